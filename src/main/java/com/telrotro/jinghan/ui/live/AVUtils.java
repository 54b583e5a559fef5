/*
 * Holds one public, mutable static file path string that any class can read or overwrite.
 */
package com.telrotro.jinghan.ui.live;

public class AVUtils {
    private static final String TAG = "AVUtils";

    public static String outputYuvFilePath = "/sdcard/123";
}
