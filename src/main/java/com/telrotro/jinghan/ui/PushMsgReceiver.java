package com.telrotro.jinghan.ui;

import android.content.Context;

import com.telrotro.jinghan.ui.dispatcher.DispatcherAnalysis;
import com.telrotro.jinghan.util.LogUtil;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import de.greenrobot.event.EventBus;

/**
 * Receives the pushed messages: each goes to DispatcherAnalysis, which notifies (through the
 * new-message bus that the study screens listen to) or, for a tapped notification, opens its
 * screen.
 */
public class PushMsgReceiver extends PushMessageReceiver {

    private static final String TAG = "PushMsgReceiver";
    private static final EventBus sNewPrimsgEventBus = new EventBus();

    public static EventBus getNewPrimsgEventBus() {
        return sNewPrimsgEventBus;
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        dispense(context, message);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        dispense(context, message);
    }

    private void dispense(Context context, MiPushMessage message) {
        try {
            DispatcherAnalysis.Dispense(context, message, sNewPrimsgEventBus, message.getContent());
        } catch (Exception e) {
            LogUtil.eWhenDebug(TAG, String.valueOf(e));
        }
    }
}
