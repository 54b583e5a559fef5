// Stand-in for the Sina Weibo SDK's error (Weibo sign-in is not rebuilt).
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
