// Stand-in for the Sina Weibo SDK's token (Weibo sign-in is not rebuilt): reads the values that
// an authorization hands back.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private String mUid = "";
    private String mToken = "";
    private long mExpiresTime;

    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        if (values != null) {
            token.mUid = values.getString("uid", "");
            token.mToken = values.getString("access_token", "");
            try {
                token.mExpiresTime = System.currentTimeMillis()
                        + Long.parseLong(values.getString("expires_in", "0")) * 1000;
            } catch (NumberFormatException e) {
                token.mExpiresTime = 0;
            }
        }
        return token;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(mToken) && mExpiresTime > System.currentTimeMillis();
    }

    public String getToken() {
        return mToken;
    }

    public String getUid() {
        return mUid;
    }
}
