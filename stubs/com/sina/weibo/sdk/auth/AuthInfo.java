// Stand-in for the Sina Weibo SDK's app registration (Weibo sign-in is not rebuilt).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
