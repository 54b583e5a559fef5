/*
 * Reads the active network from the system ConnectivityManager and answers several questions:
 * whether it is connected, whether it is Wi-Fi or mobile, and which class of connection it is, as
 * one of the TYPE_ constants. The methods that take no Context use the application context from
 * MEApplication. getWebFileCount stands apart from these: it asks a server for a file's size with
 * a HEAD request.
 */
package com.telrotro.jinghan.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.telrotro.jinghan.core.MEApplication;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Connection state from the ConnectivityManager.
 */
public class NetworkUtil {

    /**
     * The codes that getConnectedType returns and that PhoneUtil.getPhoneNetType turns into names.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_OTHER = 2;
    public static final int TYPE_2G = 3;
    public static final int TYPE_3G = 4;
    public static final int TYPE_4G = 5;

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like having no active network, so the callers
        // get false or TYPE_NONE instead of a crash.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetConnecting() {
        return isNetworkAvailable(MEApplication.get());
    }

    public static boolean isWifiConnecting() {
        NetworkInfo info = activeInfo(MEApplication.get());
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isConectMobile(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * TYPE_NONE, TYPE_WIFI, TYPE_2G, TYPE_3G or TYPE_4G for a cellular connection by its
     * generation, TYPE_OTHER for anything else.
     */
    public static int getConnectedType() {
        NetworkInfo info = activeInfo(MEApplication.get());
        // A network that exists but is not connected counts as none.
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        // Any type other than Wi-Fi and mobile.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return TYPE_OTHER;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return TYPE_4G;
            // Any mobile subtype not listed above, including unknown ones, counts as 3G.
            default:
                return TYPE_3G;
        }
    }

    /**
     * The size in bytes that the server gives for the file at url, -1 when it gives none.
     */
    public static long getWebFileCount(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // HEAD asks for the headers only, so the file body is not downloaded.
            connection.setRequestMethod("HEAD");
            // getContentLength gives an int, and -1 when the Content-Length header is absent or
            // cannot be parsed.
            return connection.getContentLength();
        } finally {
            // The connection is disconnected whether or not the request throws.
            connection.disconnect();
        }
    }
}
