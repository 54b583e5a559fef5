package com.telrotro.jinghan.ui;

import android.app.NotificationManager;
import android.content.Context;

import com.google.gson.JsonArray;
import com.telrotro.jinghan.core.MEApplication;

import de.greenrobot.event.EventBus;

/**
 * The app's channel for unread-message notices: MessageReceivedEvent carries the server's counts
 * (an array of {"type", "count"}) to the screens that show badges.
 */
public class MessageService {

    private static final EventBus sEventBus = new EventBus();

    public static class MessageReceivedEvent {
        public JsonArray arg;
    }

    public static EventBus getEventBus() {
        return sEventBus;
    }

    /**
     * Takes the message notifications off the status bar once everything has been read.
     */
    public static void clearUnreadCount() {
        NotificationManager manager = (NotificationManager) MEApplication.get().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
