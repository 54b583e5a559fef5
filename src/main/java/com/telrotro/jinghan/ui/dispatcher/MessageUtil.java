/*
 * Shows Android notifications for incoming messages and invitations and refreshes unread message
 * counts. Both send methods build a PendingIntent toward MessageCenterActivity keyed by the push
 * id, post a notification through notify, then call refreshNotification, which fetches counts
 * through MessageNotifier and posts a MessageReceivedEvent on the MessageService bus when a
 * relevant count is positive. Every method is static, taking its Context from MEApplication or the
 * caller.
 */
package com.telrotro.jinghan.ui.dispatcher;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.Database;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.dto.PushMsg;
import com.telrotro.jinghan.provider.MessageNotifier;
import com.telrotro.jinghan.server.IUser;
import com.telrotro.jinghan.ui.MessageService;
import com.telrotro.jinghan.ui.microblog.DubbingShowActivity;
import com.telrotro.jinghan.ui.personal.MessageCenterActivity;

import java.util.Date;

public class MessageUtil {

	/**
	 * The action embeds the push id so intents for different messages differ under
	 * Intent.filterEquals; with the fixed request code in getPendingIntent, this keeps each
	 * message's PendingIntent separate.
	 */
	private static Intent getCmtsActivityIntent(Context context, int pushMsgId) {
		Intent intent = new Intent(context, MessageCenterActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setAction("com.gallabex.me" + pushMsgId);
		return intent;
	}
	

	/**
	 * mofunshow_id must be a decimal integer string, or Integer.valueOf throws
	 * NumberFormatException; it is stored as an Integer extra under msg_id.
	 */
	private static Intent getMofunshowActivityIntent(Context context, int pushMsgId, String mofunshow_id) {
		Intent intent = new Intent(context, DubbingShowActivity.class);
		intent.putExtra("msg_id", Integer.valueOf(mofunshow_id));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setAction("com.gallabex.me" + pushMsgId);
		return intent;
	}


	/**
	 * Posts the system notification only when is_notify_foreground is non-zero, but always
	 * refreshes counts and marks notifyState and notify_primsg_state as "new" in shared
	 * preferences; commit writes synchronously, so the flags are stored before returning.
	 */
	public static void sendNewMsgNotification(PushMsg pushMsg, int is_notify_foreground) {
		Context context = MEApplication.get();
		PendingIntent pendingIntent = getPendingIntent(context, pushMsg.getId());
		getRemoteViews(context, pushMsg.getContent());

		if(is_notify_foreground != 0){
			notify(context, pushMsg, true, true, pendingIntent);
		}
		refreshNotification();

		SharedPreferences notifyState = Database.getSharedPreferences();
		SharedPreferences.Editor editorNotifyState = notifyState.edit();
		editorNotifyState.putString("notifyState", "new");
		editorNotifyState.putString("notify_primsg_state", "new");
		editorNotifyState.commit();
	}

	/**
	 * Unlike sendNewMsgNotification, shows the notification unconditionally and leaves the
	 * shared-preference flags untouched.
	 */
	public static void sendNewInviteNotification(PushMsg pushMsg) {
		Context context = MEApplication.get();
		PendingIntent pendingIntent = getPendingIntent(context, pushMsg.getId());
		getRemoteViews(context, pushMsg.getContent());
		notify(context, pushMsg, true, true, pendingIntent);

		refreshNotification();
	}

	public static void refreshNotification() {
		MessageNotifier fetcher = new MessageNotifier() {
			@Override
			protected void onPostExecute(JsonArray jsonElements) {
				if (jsonElements != null) {
					// Only MofunShowCmt, SysNotice1 or NewDM with a count above zero set the flag;
					// the event then carries the whole array, other types included, and a null
					// result posts nothing.
					boolean flag = false;
					for (JsonElement ele : jsonElements) {
						int msgType = ele.getAsJsonObject().get("type").getAsInt();
						int msgCount = ele.getAsJsonObject().get("count").getAsInt();
						if ((msgType == IUser.MsgType.MofunShowCmt.toInt() || msgType == IUser.MsgType.SysNotice1.toInt() || msgType == IUser.MsgType.NewDM.toInt()) && msgCount > 0) {
							flag = true;
						}
					}
					if (flag) {
						MessageService.MessageReceivedEvent event = new MessageService.MessageReceivedEvent();
						event.arg = jsonElements;
						MessageService.getEventBus().post(event);
						Log.d("MessageService", "MessageService:" + jsonElements.toString());

					}
				}
			}
		};
		fetcher.fetch();
		Log.d("MessageService", "taskToFetchMsgCounts" + new Date());
	}

	/**
	 * The notification id is the push id, so a later push with the same id replaces the earlier
	 * notification. Auto-cancel removes it when tapped, the LED blinks green 300 ms on and 1000 ms
	 * off, and when both flags are false no defaults are set.
	 */
	public static void notify(Context context, PushMsg pushMsg, boolean needSound, boolean needVibrate, PendingIntent contentIntent) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setAutoCancel(true);
		builder.setSmallIcon(R.drawable.ic_launcher);
		builder.setContentTitle(pushMsg.getTitle());
		builder.setContentText(pushMsg.getContent());
		builder.setLights(Color.GREEN, 300, 1000);
		builder.setContentIntent(contentIntent);
		if (needSound && needVibrate) {
			builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
		} else if (needSound) {
			builder.setDefaults(Notification.DEFAULT_SOUND);
		} else if (needVibrate) {
			builder.setDefaults(Notification.DEFAULT_VIBRATE);
		}
		notificationManager.notify(pushMsg.getId(), builder.build());
	}

	private static PendingIntent getPendingIntent(Context context, int pushMsgId) {
		Intent intent = getCmtsActivityIntent(context, pushMsgId);
		// FLAG_ONE_SHOT lets the PendingIntent fire only once.
		return PendingIntent.getActivity(context, R.string.app_name, intent, PendingIntent.FLAG_ONE_SHOT);
	}

	/**
	 * Html.fromHtml interprets markup in the push text before it is placed in the
	 * notification_mofun_course layout.
	 */
	private static RemoteViews getRemoteViews(Context context, String content) {
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_mofun_course);
		remoteViews.setImageViewResource(R.id.notification_icon, R.drawable.ic_launcher);
		remoteViews.setTextViewText(R.id.notification_content, Html.fromHtml(content));
		return remoteViews;
	}

}
