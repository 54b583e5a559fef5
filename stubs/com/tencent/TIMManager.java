// Stand-in for the Tencent IM SDK (live rooms' chat is not rebuilt on Tencent's servers): messages
// and groups live in this process's memory and pass between the app's own objects.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Callbacks run on the main thread, after the call returns, as the SDK's do.
 */
public class TIMManager {
    private static final TIMManager sInstance = new TIMManager();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<TIMMessageListener> mListeners = new ArrayList<TIMMessageListener>();
    private final Map<String, TIMConversation> mConversations = new HashMap<String, TIMConversation>();
    private volatile String mLoginUser;

    public static TIMManager getInstance() {
        return sInstance;
    }

    /** Any user with an identifier and a non-empty signature from the app's server is let in. */
    public void login(int sdkAppId, final TIMUser user, final String userSig, final TIMCallBack callBack) {
        post(new Runnable() {
            @Override
            public void run() {
                if (user == null || user.getIdentifier() == null || user.getIdentifier().length() == 0
                        || userSig == null || userSig.length() == 0) {
                    callBack.onError(70001, "user or signature missing");
                    return;
                }
                mLoginUser = user.getIdentifier();
                callBack.onSuccess();
            }
        });
    }

    /** The identifier of the logged-in user, or null. */
    public String getLoginUser() {
        return mLoginUser;
    }

    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation conversation = mConversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            mConversations.put(key, conversation);
        }
        return conversation;
    }

    public synchronized void addMessageListener(TIMMessageListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void removeMessageListener(TIMMessageListener listener) {
        mListeners.remove(listener);
    }

    void deliver(TIMMessage msg) {
        List<TIMMessageListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<TIMMessageListener>(mListeners);
        }
        List<TIMMessage> msgs = new ArrayList<TIMMessage>();
        msgs.add(msg);
        for (TIMMessageListener listener : listeners) {
            if (listener.onNewMessages(msgs)) {
                break;
            }
        }
    }

    void post(Runnable runnable) {
        mHandler.post(runnable);
    }
}
