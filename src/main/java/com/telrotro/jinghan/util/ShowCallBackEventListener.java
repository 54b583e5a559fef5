package com.telrotro.jinghan.util;

/**
 * Told by a dub-show card of the changes that its manage menu makes to one of the user's works.
 */
public interface ShowCallBackEventListener {
    void OnSetTop();

    void OnDeleteMyWork();

    void OnActionStart();
}
