package com.telrotro.jinghan.transformations;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.telrotro.jinghan.R;
import com.squareup.picasso.Transformation;

public abstract class BaseTransformation implements Transformation {
    public Bitmap transform(Resources res, int resId) {
        Bitmap bitmap = ((BitmapDrawable)res.getDrawable(resId)).getBitmap();
        // Uses the bitmap of the given resource. Passing false keeps that resource-owned bitmap
        // from being recycled.
        return transform(bitmap, false);
    }

    public abstract Bitmap transform(Bitmap bitmap, boolean isRecycleInputBitmap);
}
