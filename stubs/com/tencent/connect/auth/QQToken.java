// Stand-in for Tencent QQ connect's token holder (QQ sign-in is not rebuilt): no QQ sign-in
// completes here, so it holds no token.
package com.tencent.connect.auth;

public class QQToken {
}
