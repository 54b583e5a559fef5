// Stand-in for the share kit's base listener (a wrapper over the QQ, WeChat and Weibo share
// SDKs, which are not rebuilt): the base reactions only log.
package com.sharekit.smartkit.core;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class BaseIUListener implements IUiListener {
    private static final String TAG = "ShareKit";

    @Override
    public void onComplete(Object response) {
        Log.d(TAG, "share complete");
    }

    @Override
    public void onError(UiError error) {
        Log.d(TAG, "share error: " + (error == null ? null : error.errorMessage));
    }

    @Override
    public void onCancel() {
        Log.d(TAG, "share cancelled");
    }
}
