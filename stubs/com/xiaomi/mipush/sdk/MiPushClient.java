// Stand-in for Xiaomi push's client (the push service is not rebuilt): keeps the device's aliases
// and topics in memory, reports each command to the app's receiver, and delivers a message that
// a caller passes in, in place of Xiaomi's servers.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";
    public static final String COMMAND_UNSET_ALIAS = "unset-alias";
    public static final String COMMAND_SUBSCRIBE_TOPIC = "subscribe-topic";
    public static final String COMMAND_UNSUBSCRIBE_TOPIC = "unsubscibe-topic";

    private static final Set<String> sAliases = new LinkedHashSet<String>();
    private static final Set<String> sTopics = new LinkedHashSet<String>();

    public static void registerPush(Context context, String appId, String appKey) {
        send(context, PushMessageReceiver.EXTRA_COMMAND, new MiPushCommandMessage(COMMAND_REGISTER, Arrays.asList(appId)));
    }

    public static void setAlias(Context context, String alias, String category) {
        synchronized (sAliases) {
            sAliases.add(alias);
        }
        send(context, PushMessageReceiver.EXTRA_COMMAND, new MiPushCommandMessage(COMMAND_SET_ALIAS, Arrays.asList(alias)));
    }

    public static void unsetAlias(Context context, String alias, String category) {
        synchronized (sAliases) {
            sAliases.remove(alias);
        }
        send(context, PushMessageReceiver.EXTRA_COMMAND, new MiPushCommandMessage(COMMAND_UNSET_ALIAS, Arrays.asList(alias)));
    }

    public static List<String> getAllAlias(Context context) {
        synchronized (sAliases) {
            return new ArrayList<String>(sAliases);
        }
    }

    public static void subscribe(Context context, String topic, String category) {
        synchronized (sTopics) {
            sTopics.add(topic);
        }
        send(context, PushMessageReceiver.EXTRA_COMMAND, new MiPushCommandMessage(COMMAND_SUBSCRIBE_TOPIC, Arrays.asList(topic)));
    }

    public static void unsubscribe(Context context, String topic, String category) {
        synchronized (sTopics) {
            sTopics.remove(topic);
        }
        send(context, PushMessageReceiver.EXTRA_COMMAND, new MiPushCommandMessage(COMMAND_UNSUBSCRIBE_TOPIC, Arrays.asList(topic)));
    }

    /** Hands the message to the receiver that the app registers, as a push from the server would. */
    public static void deliver(Context context, MiPushMessage message) {
        send(context, PushMessageReceiver.EXTRA_MESSAGE, message);
    }

    private static void send(Context context, String key, Serializable value) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(key, value);
        context.sendBroadcast(intent);
    }
}
