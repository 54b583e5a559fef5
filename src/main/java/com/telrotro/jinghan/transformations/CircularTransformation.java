/*
 * Picasso transformation that crops a bitmap to a circle with ImageUtil.cutToCircle. A bitmap
 * shorter than limitHeight is scaled to that height first, and key() returns the caller's key for
 * caching.
 */
package com.telrotro.jinghan.transformations;

import android.graphics.Bitmap;

import com.mofun.utils.ImageUtil;

public class CircularTransformation extends BaseTransformation {
    String key;
    /**
     * Passed to cutToCircle as its second argument.
     */
    int roundPx = 0;
    private final int limitHeight;

    public CircularTransformation(String key, int roundPx) {
        this.key = key;
        this.roundPx = roundPx;
        limitHeight = 0;
    }

    public CircularTransformation(String key,int limitHeight, int roundPx) {
        this.key = key;
        this.roundPx = roundPx;
        this.limitHeight = limitHeight;
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        return transform(bitmap, true);
    }

    @Override
    public Bitmap transform(Bitmap bitmap, boolean isRecycleInputBitmap) {
        // For example, limitHeight 200 scales a 120-pixel-high bitmap but uses a 300-pixel one as
        // is. A limitHeight of 0 turns scaling off.
        boolean isNeedTransform = (limitHeight > 0 && limitHeight > bitmap.getHeight());
        Bitmap source = isNeedTransform? ImageUtil.scaleFitHeight(bitmap, limitHeight) : bitmap;
        Bitmap result = ImageUtil.cutToCircle(source, roundPx);
        if (!bitmap.isRecycled() && isRecycleInputBitmap) {
            bitmap.recycle();
        }

        // The scaled copy belongs only to this call, so it is recycled whatever the flag says.
        if(isNeedTransform && !source.isRecycled()){
            source.recycle();
        }

        return result;
    }

    @Override
    public String key() {
        return key;
    }
}
