/*
 * Builds the bundle for a praise push so it opens MessageCenterActivity unless toActivity
 * overrides it, and shows the new-message notification. Besides the action, it passes the whole
 * message content under KEY_PUSH_JSON.
 */
package com.telrotro.jinghan.ui.dispatcher.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.telrotro.jinghan.dto.PushMsg;
import com.telrotro.jinghan.ui.dispatcher.BaseDispatcher;
import com.telrotro.jinghan.ui.dispatcher.MessageUtil;
import com.telrotro.jinghan.ui.personal.MessageCenterActivity;

import de.greenrobot.event.EventBus;

public class PraisedDispatcher extends BaseDispatcher {


    public PraisedDispatcher(Context mContext, PushMsg pushMsg) {
        super(mContext,pushMsg);
    }

    @Override
    protected Bundle getMsgDataForActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("activity", MessageCenterActivity.class.getName());
        if (!TextUtils.isEmpty(toActivity)){
            bundle.putString("activity", toActivity);
        }
        if (pushMsg != null) {
            bundle.putString("action", "com.gallabex.me" + pushMsg.getId());
            // The content is passed as-is under KEY_PUSH_JSON, rather than as single fields picked
            // out of the data as some other dispatchers do.
            bundle.putString("KEY_PUSH_JSON", pushMsg.getContent());
        }
        return bundle;
    }

    @Override
    protected void sendNotification(int is_notify_foreground, EventBus eventBus) {
        MessageUtil.sendNewMsgNotification(pushMsg, is_notify_foreground);
    }
}
