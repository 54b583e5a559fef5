/*
 * Base for push-message handlers: each keeps its context and PushMsg, and subclasses send the
 * notification and build the activity Bundle; DispatcherActivityUtils checks toActivity before
 * launching.
 */
package com.telrotro.jinghan.ui.dispatcher;

import android.content.Context;
import android.os.Bundle;

import com.telrotro.jinghan.dto.PushMsg;

import de.greenrobot.event.EventBus;

public abstract class BaseDispatcher {
    public Context context;
    public PushMsg pushMsg;
    public String toActivity;

    public BaseDispatcher(Context context, PushMsg pushMsg) {
        this.context = context;
        this.pushMsg = pushMsg;
    }

    /**
     * 发送通知
     *
     * @param smallIconId 通知小图标 id
     * @param eventBus    发送一个eventBus通知
     */
    protected abstract void sendNotification(int smallIconId, EventBus eventBus);

    /**
     * 获得msg数据在activity的intent里面进行传递
     */
    protected abstract Bundle getMsgDataForActivity();
}
