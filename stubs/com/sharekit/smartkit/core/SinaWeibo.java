// Stand-in for the share kit's Weibo share (Weibo sharing is not rebuilt): there is no Weibo on
// this device, so every share ends as cancelled by the user, through the listener.
package com.sharekit.smartkit.core;

import android.app.Activity;
import android.content.Intent;

import com.sharekit.smartkit.params.SinaWeiboParams;
import com.tencent.tauth.Tencent;

public class SinaWeibo {

    public SinaWeibo(Activity activity, String appKey) {
    }

    public void shareSinaWeibo(SinaWeiboParams params, int type, BaseIUListener listener) {
        Tencent.cancelLater(listener);
    }

    /** Weibo hands its answer back through the activity's intent; the stand-in has none. */
    public void onNewIntent(Intent intent) {
    }
}
