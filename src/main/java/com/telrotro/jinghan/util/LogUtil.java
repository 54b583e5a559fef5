package com.telrotro.jinghan.util;

import android.util.Log;

import com.telrotro.jinghan.core.AppConfig;

/**
 * Logs only in debug builds (AppConfig.DEBUG).
 */
public class LogUtil {

    /**
     * @param tag a tag, or the object that logs (its class name is the tag)
     * @param msg the message, or an object such as an exception
     */
    public static void eWhenDebug(Object tag, Object msg) {
        if (AppConfig.DEBUG) {
            Log.e(tag(tag), String.valueOf(msg));
        }
    }

    public static void dWhenDebug(Object tag, Object msg) {
        if (AppConfig.DEBUG) {
            Log.d(tag(tag), String.valueOf(msg));
        }
    }

    private static String tag(Object tag) {
        return tag instanceof String || tag == null ? String.valueOf(tag) : tag.getClass().getSimpleName();
    }
}
