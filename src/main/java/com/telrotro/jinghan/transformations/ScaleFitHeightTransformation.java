/*
 * Picasso transformation that scales a bitmap up to limitHeight when it is shorter than that.
 * Otherwise it returns the input bitmap object itself.
 */
package com.telrotro.jinghan.transformations;

import android.graphics.Bitmap;

import com.mofun.utils.ImageUtil;

public class ScaleFitHeightTransformation extends BaseTransformation{
    String key;
    private final int limitHeight;

    public ScaleFitHeightTransformation(String key) {
        this.key = key;
        limitHeight = 0;
    }

    public ScaleFitHeightTransformation(String key, int limitHeight) {
        this.key = key;
        this.limitHeight = limitHeight;
    }

    @Override
    public Bitmap transform(Bitmap bitmap, boolean isRecycleInputBitmap) {
        // For example, with limitHeight 200 a 150-pixel-high bitmap is scaled and a 250-pixel one
        // is returned unchanged. The one-argument constructor sets 0, which turns scaling off.
        boolean isNeedTransform = (limitHeight > 0 && limitHeight > bitmap.getHeight());
        Bitmap source = isNeedTransform? ImageUtil.scaleFitHeight(bitmap, limitHeight) : bitmap;
        // the input is only recycled when a scaled copy replaces it
        if (isNeedTransform && !bitmap.isRecycled() && isRecycleInputBitmap) {
            bitmap.recycle();
        }
        // Either the scaled copy, or the unchanged input when no scaling applied.
        return source;
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        return transform(bitmap, true);
    }

    @Override
    public String key() {
        return key;
    }
}
