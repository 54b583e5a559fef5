/*
 * Builds the launch bundle for a push that opens a web page, and shows the new-message
 * notification for it. The target defaults to WebViewActivity unless the inherited toActivity is
 * non-empty, and the url is copied from the message data.
 */
package com.telrotro.jinghan.ui.dispatcher.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.dto.PushMsg;
import com.telrotro.jinghan.ui.WebViewActivity;
import com.telrotro.jinghan.ui.dispatcher.BaseDispatcher;
import com.telrotro.jinghan.ui.dispatcher.MessageUtil;

import de.greenrobot.event.EventBus;

public class ActivityDispatcher extends BaseDispatcher {


    public ActivityDispatcher(Context mContext, PushMsg pushMsg) {
        super(mContext,pushMsg);
    }

    @Override
    protected Bundle getMsgDataForActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("activity", WebViewActivity.class.getName());
        // A non-empty toActivity replaces the default because both are written under the same
        // activity key.
        if (!TextUtils.isEmpty(toActivity)){
            bundle.putString("activity", toActivity);
        }
        if(pushMsg != null) {
            // The action is the prefix followed by the message id, so id 42 gives
            // "com.gallabex.me42".
            bundle.putString("action", "com.gallabex.me" + pushMsg.getId());
            // Only the url entry of the message data is passed on, read as a string.
            bundle.putString("url", pushMsg.getData().get("url").getAsString());
        }
        // The title comes from the act_more_info string resource and is set whether or not a
        // message is present.
        bundle.putString("Title", MEApplication.get().getString(R.string.act_more_info));
        return bundle;
    }

    @Override
    protected void sendNotification(int is_notify_foreground, EventBus eventBus) {
        // Delegates to MessageUtil with the message and the foreground flag exactly as received.
        MessageUtil.sendNewMsgNotification(pushMsg, is_notify_foreground);
    }
}
