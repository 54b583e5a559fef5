/*
 * Picasso transformation that scales a bitmap to the screen width and keeps its aspect ratio.
 */
package com.telrotro.jinghan.transformations;

import android.graphics.Bitmap;

import com.mofun.utils.ImageUtil;
import com.telrotro.jinghan.devices.DisplayAdapter;

public class ScaleFitWidthTransformation extends BaseTransformation {

    private String key;

    public ScaleFitWidthTransformation(String key){
        this.key = key;
    }

    @Override
    public Bitmap transform(Bitmap bitmap, boolean isRecycleInputBitmap) {
        int mSourceWidth = bitmap.getWidth();
        int mSourceHeight = bitmap.getHeight();
        int mScreenWidth = DisplayAdapter.getWidthPixels();

        int width = mScreenWidth;
        // The ratio is computed in float and the result is truncated. For example, a 400x300
        // source on a 1080-pixel-wide screen gives (int)(0.75 × 1080) = 810.
        int height = (int)(mSourceHeight / (float)mSourceWidth * mScreenWidth);
        Bitmap mTransBitmap = ImageUtil.scaleTo(bitmap, width, height);
        // The input is recycled only when the flag is set, after the scaled copy exists.
        if (!bitmap.isRecycled() && isRecycleInputBitmap) {
            bitmap.recycle();
        }
        return mTransBitmap;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        return transform(source, true);
    }

    @Override
    public String key(){
        return key;
    }
}
