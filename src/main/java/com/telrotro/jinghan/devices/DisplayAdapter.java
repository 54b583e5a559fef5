package com.telrotro.jinghan.devices;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telrotro.jinghan.core.MEApplication;

import java.util.Map;

/**
 * Screen sizes and the choice of image variants for them. The server gives images as maps from a
 * size ("80x80", "690x370" ...) to a URL.
 */
public class DisplayAdapter {

    private static DisplayMetrics metrics() {
        return MEApplication.get().getResources().getDisplayMetrics();
    }

    public static int getWidthPixels() {
        return metrics().widthPixels;
    }

    public static int getHeightPixels() {
        return metrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        Resources resources = MEApplication.get().getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dip2px(float dp) {
        return Math.round(dp * metrics().density);
    }

    /**
     * The view's width as it measures itself without limits.
     */
    public static int getViewMeasuredWidth(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        return view.getMeasuredWidth();
    }

    /**
     * The URL of the given size; without that size, the one whose width is nearest to it. Null
     * when there is no image.
     */
    public static String getThumbnailBySize(JsonObject thumbnail, String size) {
        if (thumbnail == null) {
            return null;
        }
        JsonElement exact = thumbnail.get(size);
        if (exact != null && exact.isJsonPrimitive()) {
            return exact.getAsString();
        }
        return nearestWidth(thumbnail, widthOf(size));
    }

    /**
     * The URL of the variant whose width is nearest to the screen's.
     */
    public static String getThumbnailByScreenFit(JsonObject image) {
        return image == null ? null : nearestWidth(image, getWidthPixels());
    }

    private static int widthOf(String size) {
        try {
            return Integer.parseInt(size.substring(0, size.indexOf('x')));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String nearestWidth(JsonObject image, int width) {
        String best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (Map.Entry<String, JsonElement> entry : image.entrySet()) {
            if (!entry.getValue().isJsonPrimitive()) {
                continue;
            }
            int distance = Math.abs(widthOf(entry.getKey()) - width);
            if (best == null || distance < bestDistance) {
                best = entry.getValue().getAsString();
                bestDistance = distance;
            }
        }
        return best;
    }

    /**
     * Keeps the screen on while the activity shows.
     */
    public static void aquireWakeLock(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void releaseWakeLock(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
