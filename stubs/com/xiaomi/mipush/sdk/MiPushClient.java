// Stand-in for Xiaomi push's client (the push service is not rebuilt): keeps the device's aliases
// in memory, and delivers a message that a caller passes in, in place of Xiaomi's servers.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MiPushClient {
    private static final Set<String> sAliases = new LinkedHashSet<String>();

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void setAlias(Context context, String alias, String category) {
        synchronized (sAliases) {
            sAliases.add(alias);
        }
    }

    public static void unsetAlias(Context context, String alias, String category) {
        synchronized (sAliases) {
            sAliases.remove(alias);
        }
    }

    public static List<String> getAllAlias(Context context) {
        synchronized (sAliases) {
            return new ArrayList<String>(sAliases);
        }
    }

    public static void subscribe(Context context, String topic, String category) {
    }

    public static void unsubscribe(Context context, String topic, String category) {
    }

    /** Hands the message to the receiver that the app registers, as a push from the server would. */
    public static void deliver(Context context, MiPushMessage message) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
