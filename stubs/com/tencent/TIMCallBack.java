// Stand-in for the Tencent IM SDK (live rooms' chat is not rebuilt on Tencent's servers): messages
// and groups live in this process's memory and pass between the app's own objects.
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
