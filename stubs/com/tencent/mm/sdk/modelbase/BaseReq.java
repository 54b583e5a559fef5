// Stand-in for the WeChat SDK's request base (sign-in, share and pay are not rebuilt).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}
