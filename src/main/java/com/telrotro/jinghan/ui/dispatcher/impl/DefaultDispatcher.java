/*
 * Acts as the fallback dispatcher: its bundle carries no default activity, only the inherited
 * toActivity when non-empty and the action built from the message id, and its notification goes
 * through MessageUtil.
 */
package com.telrotro.jinghan.ui.dispatcher.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.telrotro.jinghan.dto.PushMsg;
import com.telrotro.jinghan.ui.dispatcher.BaseDispatcher;
import com.telrotro.jinghan.ui.dispatcher.MessageUtil;

import de.greenrobot.event.EventBus;

public class DefaultDispatcher extends BaseDispatcher {


    public DefaultDispatcher(Context mContext, PushMsg pushMsg) {
        super(mContext,pushMsg);
    }

    @Override
    protected Bundle getMsgDataForActivity() {
        Bundle bundle = new Bundle();
        // When toActivity is null or empty, no activity key is written, so the bundle holds at
        // most the action.
        if (!TextUtils.isEmpty(toActivity)){
            bundle.putString("activity",toActivity);
        }
        if(pushMsg != null) {
            bundle.putString("action", "com.gallabex.me" + pushMsg.getId());
        }
        return bundle;
    }

    @Override
    protected void sendNotification(int is_notify_foreground, EventBus eventBus) {
        MessageUtil.sendNewMsgNotification(pushMsg, is_notify_foreground);
    }

}
