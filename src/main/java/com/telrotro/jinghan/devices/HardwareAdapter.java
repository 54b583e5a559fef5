/*
 * Describes the device as its manufacturer and model joined by a space.
 */
package com.telrotro.jinghan.devices;

import android.os.Build;

/**
 * The device's hardware description.
 */
public class HardwareAdapter {
    public static String getBuildModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
