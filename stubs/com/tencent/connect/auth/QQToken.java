// Stand-in for Tencent QQ connect's token holder (QQ sign-in is not rebuilt).
package com.tencent.connect.auth;

public class QQToken {
    private String mAccessToken;
    private String mOpenId;

    public void setAccessToken(String accessToken, String openId) {
        mAccessToken = accessToken;
        mOpenId = openId;
    }

    public boolean isSessionValid() {
        return mAccessToken != null && mOpenId != null;
    }
}
