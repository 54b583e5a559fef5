/*
 * Builds the bundle for an invitation push, defaulting to DubbingShowActivity and passing along
 * the id from the message data when one is present. The notification goes through MessageUtil like
 * the other dispatchers.
 */
package com.telrotro.jinghan.ui.dispatcher.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.telrotro.jinghan.dto.PushMsg;
import com.telrotro.jinghan.ui.dispatcher.BaseDispatcher;
import com.telrotro.jinghan.ui.dispatcher.MessageUtil;
import com.telrotro.jinghan.ui.microblog.DubbingShowActivity;

import de.greenrobot.event.EventBus;

public class InviteDispatcher extends BaseDispatcher {


    public InviteDispatcher(Context mContext, PushMsg pushMsg) {
        super(mContext,pushMsg);
    }

    @Override
    protected Bundle getMsgDataForActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("activity", DubbingShowActivity.class.getName());
        if (!TextUtils.isEmpty(toActivity)){
            bundle.putString("activity", toActivity);
        }
        if (pushMsg !=null){
            bundle.putString("action", "com.gallabex.me" + pushMsg.getId());
            // msg_id is set only when the data object exists and has an id key. The id is read as
            // a string and converted, so "15" becomes 15, and a non-numeric value makes
            // Integer.valueOf throw NumberFormatException.
            if (pushMsg.getData() != null && pushMsg.getData().has("id")){
                bundle.putInt("msg_id", Integer.valueOf(pushMsg.getData().get("id").getAsString()));
            }
        }
        return bundle;
    }

    @Override
    protected void sendNotification(int is_notify_foreground, EventBus eventBus) {
        MessageUtil.sendNewMsgNotification(pushMsg, is_notify_foreground);
    }

}
