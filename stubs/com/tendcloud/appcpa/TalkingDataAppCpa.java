// Stand-in for TalkingData's ad attribution (analytics, not rebuilt): events are only logged.
package com.tendcloud.appcpa;

import android.util.Log;

public class TalkingDataAppCpa {
    private static final String TAG = "TalkingData";

    public static void onRegister(String accountId) {
        Log.d(TAG, "register " + accountId);
    }

    public static void onLogin(String accountId) {
        Log.d(TAG, "login " + accountId);
    }
}
