// Stand-in for the share kit's QQ share (QQ sharing is not rebuilt): there is no QQ on this
// device, so every share ends as cancelled by the user, through the listener.
package com.sharekit.smartkit.core;

import android.app.Activity;

import com.sharekit.smartkit.params.QQParams;
import com.tencent.tauth.Tencent;

public class QQ {

    public QQ(Activity activity, String appId, String appName) {
    }

    public void shareQQ(QQParams params, int type, BaseIUListener listener) {
        Tencent.cancelLater(listener);
    }

    public void shareQQZone(QQParams params, int type, BaseIUListener listener) {
        Tencent.cancelLater(listener);
    }
}
