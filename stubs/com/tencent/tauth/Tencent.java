// Stand-in for Tencent QQ connect's entry point (QQ sign-in is not rebuilt): there is no QQ on
// this device, so every authorization ends as cancelled by the user, through the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

public class Tencent {

    private final QQToken mToken;

    private Tencent(String appId) {
        mToken = new QQToken();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public QQToken getQQToken() {
        return mToken;
    }

    public void logout(Context context) {
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        cancelLater(listener);
        return 0;
    }

    public int reAuth(Activity activity, String scope, IUiListener listener) {
        cancelLater(listener);
        return 0;
    }

    /** Answers on the main thread, after the call returns, as the QQ screen would. */
    public static void cancelLater(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }
}
