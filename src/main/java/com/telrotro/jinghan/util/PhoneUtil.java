/*
 * Gathers device facts as strings: carrier, brand, model, OS release, screen size and network
 * type. The network type comes from turning NetworkUtil.getConnectedType codes into lowercase
 * names. The telephony and display lookups go through the application context from MEApplication.
 */
package com.telrotro.jinghan.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.telrotro.jinghan.core.MEApplication;

/**
 * The device facts sent with each request.
 */
public class PhoneUtil {

    public static String getCarrierInfo() {
        TelephonyManager tm = (TelephonyManager) MEApplication.get().getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service the carrier name is an empty string rather than null.
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * "wifi", "2g", "3g", "4g", "other" or "none".
     */
    public static String getPhoneNetType() {
        switch (NetworkUtil.getConnectedType()) {
            case NetworkUtil.TYPE_WIFI:
                return "wifi";
            case NetworkUtil.TYPE_2G:
                return "2g";
            case NetworkUtil.TYPE_3G:
                return "3g";
            case NetworkUtil.TYPE_4G:
                return "4g";
            case NetworkUtil.TYPE_OTHER:
                return "other";
            // TYPE_NONE and any unknown code both read "none".
            default:
                return "none";
        }
    }

    public static String getOSBuildVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Width by height in pixels, such as "1080x1920".
     */
    public static String getPhoneResolution() {
        DisplayMetrics dm = MEApplication.get().getResources().getDisplayMetrics();
        // The display metrics follow the current orientation, so in landscape the larger number
        // comes first.
        return dm.widthPixels + "x" + dm.heightPixels;
    }
}
