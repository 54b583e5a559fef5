/*
 * Picasso transformation that rounds a bitmap's corners with ImageUtil.fillet. Bitmaps shorter
 * than limitHeight are scaled to that height first, and key() returns the caller's key.
 */
package com.telrotro.jinghan.transformations;

import android.graphics.Bitmap;

import com.mofun.utils.ImageUtil;

public class FilletTransformation extends BaseTransformation {
    String key;
    int roundPx = 0;
    private final int limitHeight;

    public FilletTransformation(String key, int roundPx) {
        this.key = key;
        this.roundPx = roundPx;
        limitHeight = 0;
    }

    public FilletTransformation(String key,int limitHeight, int roundPx) {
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
        boolean isNeedTransform = (limitHeight > 0 && limitHeight > bitmap.getHeight());
        // Null means no scaling was done, and the original bitmap is passed to fillet instead.
        Bitmap source = isNeedTransform? ImageUtil.scaleFitHeight(bitmap, limitHeight) : null;
        // limitHeight is passed as both size arguments, and roundPx as the corner value.
        Bitmap result = ImageUtil.fillet(
                347120,
                source != null? source : bitmap,
                limitHeight,
                limitHeight,
                roundPx);
        if (!bitmap.isRecycled() && isRecycleInputBitmap) {
            bitmap.recycle();
        }

        // The scaled intermediate is always recycled. The input is recycled only when the flag
        // allows it.
        if(isNeedTransform && source != null && !source.isRecycled()){
            source.recycle();
        }

        return result;
    }

    @Override
    public String key() {
        return key;
    }
}
