// Stand-in for Umeng analytics (analytics, not rebuilt): events and errors are only logged.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "Umeng";

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, eventId + "=" + label);
    }

    public static void reportError(Context context, Throwable e) {
        Log.w(TAG, "error", e);
    }
}
