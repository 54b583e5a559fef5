package com.telrotro.jinghan.util;

import android.os.SystemClock;

/**
 * Tells a tap that comes within MIN_CLICK_DELAY_TIME of the tap before it.
 */
public class NoDoubleClickUtils {

    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private static long sLastClickTime;

    public static synchronized boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean isDouble = sLastClickTime != 0 && now - sLastClickTime < MIN_CLICK_DELAY_TIME;
        sLastClickTime = now;
        return isDouble;
    }
}
