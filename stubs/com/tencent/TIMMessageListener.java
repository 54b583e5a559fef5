// Stand-in for the Tencent IM SDK (live rooms' chat is not rebuilt on Tencent's servers): messages
// and groups live in this process's memory and pass between the app's own objects.
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    /** Returns true when the listener has consumed the messages. */
    boolean onNewMessages(List<TIMMessage> msgs);
}
