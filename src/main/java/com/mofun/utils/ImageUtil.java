package com.mofun.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Bitmap scaling and rounding; each returns a new bitmap and leaves the input as it is.
 */
public class ImageUtil {

    public static Bitmap scaleTo(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, Math.max(width, 1), Math.max(height, 1), true);
    }

    /**
     * Scales to the given height, keeping the aspect ratio.
     */
    public static Bitmap scaleFitHeight(Bitmap bitmap, int height) {
        int width = Math.round(bitmap.getWidth() * (height / (float) bitmap.getHeight()));
        return scaleTo(bitmap, width, height);
    }

    /**
     * The bitmap cropped to a centred square and drawn as a circle (roundPx 0: the largest
     * circle).
     */
    public static Bitmap cutToCircle(Bitmap bitmap, int roundPx) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        float radius = roundPx > 0 ? roundPx : size / 2f;
        return rounded(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size, radius);
    }

    /**
     * The bitmap with rounded corners (radius roundPx), centre-cropped to width x height (0: the
     * bitmap's own size). type is kept for the callers' corner selection; all corners are rounded.
     */
    public static Bitmap fillet(int type, Bitmap bitmap, int width, int height, int roundPx) {
        int w = width > 0 ? Math.min(width, bitmap.getWidth()) : bitmap.getWidth();
        int h = height > 0 ? Math.min(height, bitmap.getHeight()) : bitmap.getHeight();
        return rounded(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h, roundPx);
    }

    private static Bitmap rounded(Bitmap bitmap, int left, int top, int width, int height, float radius) {
        Bitmap output = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setTranslate(-left, -top);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return output;
    }
}
