/*
 * Builds the bundle for a new-follower push, pointing at FriendActivity with the signed-in user's
 * id and the type "fans". It consults the Personalization singleton first, so a bundle exists only
 * for an authorised user with auth info; otherwise null is returned. The notification is handed to
 * MessageUtil.
 */
package com.telrotro.jinghan.ui.dispatcher.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.telrotro.jinghan.dto.PushMsg;
import com.telrotro.jinghan.dto.UserAuthInfo;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.ui.dispatcher.BaseDispatcher;
import com.telrotro.jinghan.ui.dispatcher.MessageUtil;
import com.telrotro.jinghan.ui.personal.FriendActivity;

import de.greenrobot.event.EventBus;

public class FansDispatcher extends BaseDispatcher {

    private Intent promotion;

    public FansDispatcher(Context mContext, PushMsg pushMsg) {
        super(mContext,pushMsg);
    }


    @Override
    protected Bundle getMsgDataForActivity() {
        // Stays null unless the user is authorised and has auth info, so callers of this method
        // must handle a null bundle.
        Bundle bundle = null;
        if (Personalization.get().isAuthorized()){
            UserAuthInfo userAuthInfo = Personalization.get().getUserAuthInfo();
            if (userAuthInfo != null){
                bundle = new Bundle();
                bundle.putString("activity", FriendActivity.class.getName());
                if(!TextUtils.isEmpty(toActivity)){
                    bundle.putString("activity",toActivity);
                }
                if(pushMsg != null) {
                    bundle.putString("action", "com.gallabex.me" + pushMsg.getId());
                }
                // owner_user_id is taken from the signed-in user's auth info, not from the push
                // message.
                bundle.putInt("owner_user_id", userAuthInfo.getId());
                bundle.putString("type", "fans");
            }
        }
        return bundle;
    }

    @Override
    protected void sendNotification(int is_notify_foreground, EventBus eventBus) {
        MessageUtil.sendNewMsgNotification(pushMsg, is_notify_foreground);
    }
}
