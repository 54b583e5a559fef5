package com.telrotro.jinghan.util;

import android.util.Log;

import com.telrotro.jinghan.core.AppConfig;

/**
 * Logs only in debug builds (AppConfig.DEBUG).
 */
public class LogUtil {

    public static void eWhenDebug(String tag, String msg) {
        if (AppConfig.DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void dWhenDebug(String tag, String msg) {
        if (AppConfig.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
