// Stand-in for Xiaomi statistics (analytics, not rebuilt): events are only logged.
package com.xiaomi.mistatistic.sdk;

import android.util.Log;

public class MiStatInterface {
    private static final String TAG = "MiStat";

    public static void recordCountEvent(String category, String key) {
        Log.d(TAG, category + "/" + key);
    }

    public static void recordCalculateEvent(String category, String key, long value) {
        Log.d(TAG, category + "/" + key + "=" + value);
    }
}
