/*
 * Handles a private-message push: the bundle opens PriMsgsDetailsActivity with the message
 * content. Sending the notification also posts a NewPrimsgEvent on the given EventBus carrying the
 * sid from the message data. Both methods read the sid entry, and the bundle path parses it only
 * as a check, discarding the number.
 */
package com.telrotro.jinghan.ui.dispatcher.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.telrotro.jinghan.dto.PushMsg;
import com.telrotro.jinghan.event.NewPrimsgEvent;
import com.telrotro.jinghan.ui.dispatcher.BaseDispatcher;
import com.telrotro.jinghan.ui.dispatcher.MessageUtil;
import com.telrotro.jinghan.ui.primsg.PriMsgsDetailsActivity;

import de.greenrobot.event.EventBus;

public class PrimsgDispatcher extends BaseDispatcher {


    public PrimsgDispatcher(Context mContext, PushMsg pushMsg) {
        super(mContext,pushMsg);
    }

    @Override
    protected Bundle getMsgDataForActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("activity", PriMsgsDetailsActivity.class.getName());
        if (!TextUtils.isEmpty(toActivity)){
            bundle.putString("activity", toActivity);
        }
        if (pushMsg != null) {
            // throws if the sid is missing or not numeric
            Integer.parseInt(pushMsg.getData().get("sid").getAsString());
            // An exception from the sid check ends the method before these keys are written.
            bundle.putString("action", "com.gallabex.me" + pushMsg.getId());
            bundle.putString("KEY_PUSH_JSON", pushMsg.getContent());
        }
        return bundle;
    }

    @Override
    protected void sendNotification(int is_notify_foreground, EventBus eventBus) {
        MessageUtil.sendNewMsgNotification(pushMsg, is_notify_foreground);

        // After the notification, bus subscribers get a NewPrimsgEvent whose content is the sid
        // string, such as "12" for sid 12.
        NewPrimsgEvent primsg = new NewPrimsgEvent();
        primsg.setContent(pushMsg.getData().get("sid").getAsString());
        eventBus.post(primsg);
    }
}
