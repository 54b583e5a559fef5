/*
 * Passes each call straight to android.util.Base64 and re-exports its DEFAULT and NO_WRAP flags,
 * so callers encode and decode through one class with the platform's behaviour.
 */
package com.mofun.utils;

/**
 * Base64 with Android's flags (DEFAULT, NO_WRAP ...).
 */
public class Base64 {
    public static final int DEFAULT = android.util.Base64.DEFAULT;
    /**
     * Unlike DEFAULT, NO_WRAP leaves out the line breaks in the encoded output.
     */
    public static final int NO_WRAP = android.util.Base64.NO_WRAP;

    public static byte[] encode(byte[] input, int flags) {
        return android.util.Base64.encode(input, flags);
    }

    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }

    public static byte[] decode(byte[] input, int flags) {
        return android.util.Base64.decode(input, flags);
    }

    public static byte[] decode(String str, int flags) {
        return android.util.Base64.decode(str, flags);
    }
}
