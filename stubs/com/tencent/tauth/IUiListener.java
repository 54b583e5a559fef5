// Stand-in for Tencent QQ connect's callback interface (QQ sign-in and share are not rebuilt).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
