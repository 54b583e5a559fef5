// Stand-in for Xiaomi market's update check (the app-store update service is not rebuilt): there
// is no store to ask, so every check answers "no update" (status 1) through the listener.
package com.xiaomi.market.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class XiaomiUpdateAgent {
    public static final int STATUS_NO_UPDATE = 1;

    private static XiaomiUpdateListener sListener;

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(XiaomiUpdateListener listener) {
        sListener = listener;
    }

    public static void update(Context context) {
        final XiaomiUpdateListener listener = sListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateReturned(STATUS_NO_UPDATE, null);
            }
        });
    }

    /** Starts the download of an update; there never is one. */
    public static void arrange() {
    }
}
