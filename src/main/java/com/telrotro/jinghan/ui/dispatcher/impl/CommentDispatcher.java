/*
 * Builds the launch bundle for a comment push so that it opens MessageCenterActivity, or the
 * screen named by the inherited toActivity when that is non-empty, and raises the standard
 * new-message notification. Unlike the web-page dispatcher, it adds no url or title, only the
 * activity and action keys.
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

public class CommentDispatcher extends BaseDispatcher {


    public CommentDispatcher(Context mContext, PushMsg pushMsg) {
        super(mContext,pushMsg);
    }

    @Override
    protected Bundle getMsgDataForActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("activity", MessageCenterActivity.class.getName());
        // The override writes the same activity key, so the last value written wins.
        if (!TextUtils.isEmpty(toActivity)){
            bundle.putString("activity", toActivity);
        }
        if(pushMsg != null) {
            // The action is the prefix plus the message id, so id 7 gives "com.gallabex.me7";
            // without a message no action is set.
            bundle.putString("action", "com.gallabex.me" + pushMsg.getId());
        }
        return bundle;
    }

    @Override
    protected void sendNotification(int is_notify_foreground, EventBus eventBus) {
        MessageUtil.sendNewMsgNotification(pushMsg, is_notify_foreground);
    }
}
