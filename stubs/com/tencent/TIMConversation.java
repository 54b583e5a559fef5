// Stand-in for the Tencent IM SDK (live rooms' chat is not rebuilt on Tencent's servers): messages
// and groups live in this process's memory and pass between the app's own objects.
package com.tencent;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /**
     * Stamps the message with the logged-in sender and the time and hands it to every message
     * listener of the process.
     */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callBack) {
        final TIMManager manager = TIMManager.getInstance();
        if (manager.getLoginUser() == null) {
            msg.status = TIMMessageStatus.SendFail;
            manager.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onError(6014, "not logged in");
                }
            });
            return;
        }
        msg.conversation = this;
        msg.sender = manager.getLoginUser();
        msg.timestamp = System.currentTimeMillis() / 1000;
        msg.status = TIMMessageStatus.SendSucc;
        manager.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(msg);
                manager.deliver(msg);
            }
        });
    }
}
