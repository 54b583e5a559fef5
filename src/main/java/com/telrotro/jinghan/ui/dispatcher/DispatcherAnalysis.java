/*
 * Turns push payloads into navigation: an action string is resolved by getMessageAction to a
 * MessageAction, and getDispatcher turns that into a BaseDispatcher whose toActivity names the
 * screen to open. Dispense handles an incoming MiPush message, either launching HomeActivity with
 * a Bundle built from the JSON data or letting the dispatcher post its own notification. getBundle
 * builds the same kind of Bundle from a URL-encoded string carrying the action JSON, which
 * getActionJSonStr cuts out first. Both Bundle paths share setBundleData, which turns numeric
 * strings into int or long extras and stores everything else as strings.
 */
package com.telrotro.jinghan.ui.dispatcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.telrotro.api.Api;
import com.telrotro.jinghan.dto.PushMsg;
import com.telrotro.jinghan.dto.UserAuthInfo;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.ui.WebViewActivity;
import com.telrotro.jinghan.ui.channel.ChannelMicroblogListActivity_7_2;
import com.telrotro.jinghan.ui.course.SectionDetailActivity;
import com.telrotro.jinghan.ui.dispatcher.impl.ActivityDispatcher;
import com.telrotro.jinghan.ui.dispatcher.impl.CommentDispatcher;
import com.telrotro.jinghan.ui.dispatcher.impl.DefaultDispatcher;
import com.telrotro.jinghan.ui.dispatcher.impl.FansDispatcher;
import com.telrotro.jinghan.ui.dispatcher.impl.InviteDispatcher;
import com.telrotro.jinghan.ui.dispatcher.impl.PraisedDispatcher;
import com.telrotro.jinghan.ui.dispatcher.impl.PrimsgDispatcher;
import com.telrotro.jinghan.ui.expl.MicroblogContentActivity;
import com.telrotro.jinghan.ui.home.HomeActivity;
import com.telrotro.jinghan.ui.microblog.AlbumMicroblogListActivity_7_2;
import com.telrotro.jinghan.ui.microblog.CommentDetailActivity;
import com.telrotro.jinghan.ui.microblog.DubbingShowActivity;
import com.telrotro.jinghan.ui.personal.FriendActivity;
import com.telrotro.jinghan.ui.personal.MessageCenterActivity;
import com.telrotro.jinghan.ui.personal.MyLiveBillboardActivity;
import com.telrotro.jinghan.ui.primsg.PriMsgsDetailsActivity;
import com.telrotro.jinghan.ui.profile.BoughtAlbumActivity;
import com.telrotro.jinghan.ui.profile.SubscribeAlbumActivity;
import com.telrotro.jinghan.ui.profile.UserProfileActivity;
import com.telrotro.jinghan.ui.square.LiveBillboardActivity;
import com.telrotro.jinghan.ui.square.SubjectDetailActivity;
import com.telrotro.jinghan.ui.star.StarVoiceActivity;
import com.telrotro.jinghan.ui.study4course.activity.CourseDetailActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class DispatcherAnalysis {
	/**
	 * Wire values of the action field; most equal the MessageAction names, but "star_voice" and
	 * "comment_item" map to start_voice and comment_detail, so lookups must go through
	 * getMessageAction rather than MessageAction.valueOf.
	 */
	public static final String ACTION_COURSE_VIEW = "course_view";
	public static final String ACTION_COURSE_GROUP = "course_group";
	public static final String ACTION_SECTION = "section";
	public static final String ACTION_NOTICE = "notice";
	public static final String ACTION_WEBVIEW = "webview";
	public static final String ACTION_MB_DUB = "mb_dub";
	public static final String ACTION_MB_EXPL = "mb_expl";
	public static final String ACTION_MB_GROUP = "mb_group";
	public static final String ACTION_HOME = "home";
	public static final String ACTION_SQUARE = "square";
	public static final String ACTION_PRIMSG_LIST = "primsg_list";
	public static final String ACTION_PRIMSG = "primsg";
	public static final String ACTION_COMMENT = "comment";
	public static final String ACTION_PRAISED = "praised";
	public static final String ACTION_FANS = "fans";
	public static final String ACTION_INVITE = "invite";
	public static final String ACTION_OTHER = "other";
	public static final String ACTION_USER = "user";
	public static final String ACTION_CHANNEL = "channel";
	public static final String ACTION_ALBUM = "album";
	public static final String ACTION_START_VOICE = "star_voice";
	public static final String ACTION_COMMENT_DETAIL = "comment_item";
	public static final String ACTION_MY = "my";

	public static final String ACTION_ALBUM_SUBSCRIBED = "album_subscribed";
	public static final String ACTION_ALBUM_PAID = "album_paid";
	public static final String ACTION_LIVE_LIST = "live_list";
	public static final String ACTION_LIVE_LIST_MY = "live_list_my";
	public static final String ACTION_COURSE_DETAIL = "course_detail";

	/**
	 * Closed set of routes; other is the fallback for any unrecognized action string, and
	 * course_view also lands in the default branch of getDispatcher with no target class.
	 */
	enum MessageAction {
		course_view, course_group, section, notice, webview, mb_dub, mb_expl, mb_group, home, square, primsg_list, primsg, comment, praised, fans, invite, user, channel, album, start_voice, comment_detail, my,
		/** 订阅专辑列表 */
		album_subscribed, album_paid, live_list, live_list_my,course_detail,

		other
	}

	/**
	 * Routes one received push. The notify_foreground extra must be present and numeric, or
	 * Integer.parseInt throws out of this method; the content is parsed with Gson into a PushMsg
	 * whose action picks the dispatcher. When the SDK reports the message as notified, the Bundle
	 * built from data is delivered to HomeActivity; otherwise the dispatcher raises its own
	 * notification, given the foreground flag and the event bus.
	 */
	public static void Dispense(@NonNull Context context,
								@NonNull MiPushMessage pushMessage, @NonNull EventBus eventBus, @NonNull String data) throws Exception {
		int is_notify_foreground = Integer.parseInt(pushMessage.getExtra().get("notify_foreground"));
		PushMsg pushMsg = Api
				.apiGson()
				.fromJson(
						pushMessage.getContent(), PushMsg.class);
		// getDispatcher assigns a dispatcher in every switch branch, unknown actions included.
		BaseDispatcher dispatcher = getDispatcher(context,pushMsg.getAction(),pushMsg);
		if (dispatcher != null) {
			if(pushMessage.isNotified()){
				Bundle bundle = getBundleByDispatcher(dispatcher,data);
				if(bundle != null){
					// NEW_TASK lets startActivity work from a non-Activity context, and CLEAR_TOP
					// brings an existing HomeActivity forward.
					Intent intent = new Intent(context, HomeActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The raw action string travels under "type" next to the data keys, and the
					// whole Bundle goes under the "bundle" extra.
					bundle.putString("type", pushMsg.getAction());
					intent.putExtra("bundle", bundle);
					context.startActivity(intent);
				}

			}else{
				dispatcher.sendNotification(is_notify_foreground,eventBus);
			}
		}
	}

	/**
	 * Builds the launch Bundle from a string that may be a URL-encoded link containing
	 * {"action":...,"data":{...}}. Returns null when no such JSON is found, the action is empty,
	 * the dispatcher offers no Bundle, or the JSON lacks a "data" object, since getJSONObject then
	 * throws and the catch resets the result. The dispatcher is created with a null PushMsg, so
	 * only its getMsgDataForActivity is used here.
	 */
	public static Bundle getBundle(@NonNull Context context,
								   @NonNull String data) {
		Bundle bundle = null;
		try {
			data = getActionJSonStr(data);
			if(!TextUtils.isEmpty(data)){
				JSONObject json = new JSONObject(data);
				String actionStr = json.optString("action");
				if(!TextUtils.isEmpty(actionStr)){
					BaseDispatcher dispatcher = getDispatcher(context,actionStr,null);
					// getDispatcher never returns null, so the call needs no guard.
					bundle = dispatcher.getMsgDataForActivity();
					if (bundle != null) {
						JSONObject key = json.getJSONObject("data");
						setBundleData(bundle, key, actionStr);
						bundle.putString("type", actionStr);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			bundle = null;
		}
		return bundle;
	}

	public static String getActionJSonStr(String url){
		String data = "";
		try {
			String s= URLDecoder.decode(url,"UTF-8");
			// Both .* parts are greedy, so if the string holds two such objects the match spans
			// from the first to the last.
			String regex = "\\{\"action\":\".*\",\"data\":\\{.*\\}\\}";
			// matches() needs the whole string, so the pattern is padded with .* to find the JSON
			// anywhere; because . does not match line breaks, text spanning several lines does not
			// match.
			boolean isHave = s.matches(".*"+regex+".*");
			if(isHave){
				data = s.replaceAll(regex,"##");
				// When the JSON opens the string, split yields an empty first piece, and replacing
				// "" with "" leaves the text unchanged; trailing empty pieces are dropped by
				// split.
				String[] strs = data.split("##");
				// Restart from the full decoded text, from which the surrounding pieces are then
				// stripped.
				data = s;
				if(strs != null && strs.length>0){
					for (String str : strs) {
						data = data.replace(str, "");
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * Used by Dispense for the data string it is handed. Unlike getBundle, a JSON failure still
	 * returns the dispatcher's Bundle with whatever keys were copied before the error, and an
	 * empty data string returns it with no keys added.
	 */
	private static Bundle getBundleByDispatcher(@NonNull BaseDispatcher dispatcher,
												@NonNull String data){
		Bundle bundle = null;
		if (dispatcher != null) {
			try{
				bundle = dispatcher.getMsgDataForActivity();
				if (bundle != null && !TextUtils.isEmpty(data)) {
					JSONObject json = new JSONObject(data);
					JSONObject key = json.getJSONObject("data");
					setBundleData(bundle, key, json.getString("action"));
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bundle;
	}

	/**
	 * Copies every key of the data object into the Bundle, choosing the type from the text of the
	 * value. Numeric user_id goes through Integer.parseInt; other numeric keys become int when
	 * they fit and long otherwise, and for the section and comment_item actions that entry is then
	 * overwritten with a long, so those actions always carry longs.
	 */
	private static void setBundleData(Bundle bundle, JSONObject json, String action)
			throws JSONException {
		if (json != null) {
			Iterator<String> iterator = json.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				String value = json.getString(key);
				// [0-9]+ with matches() demands that the whole value be ASCII digits, so negative,
				// decimal, boolean and empty values are stored as strings.
				Pattern pattern = Pattern.compile("[0-9]+");
				Matcher isNum = pattern.matcher(value);
				if (isNum.matches()) {
					if ("user_id".equals(key)) {
						// Digit strings above Integer.MAX_VALUE make parseInt throw
						// NumberFormatException, which is not a JSONException and so passes the
						// callers' handlers.
						int _value = Integer.parseInt(value);
						if (_value == 0) {
							// 0 stands for the logged-in user
							UserAuthInfo userAuthInfo = Personalization.get()
									.getUserAuthInfo();
							bundle.putInt(key, userAuthInfo.getId());
						} else {
							bundle.putInt(key, Integer.parseInt(value));
						}
					}else{
						long longValue = Long.parseLong(value);
						// Example: "42" goes in as int 42, while "3000000000" exceeds 2147483647
						// and is put as long.
						if (longValue <= Integer.MAX_VALUE) {
							bundle.putInt(key, (int) longValue);
						} else {
							bundle.putLong(key, longValue);
						}
						// Bundle keys are unique, so this putLong replaces the value put just
						// above; for action "section" with "42" the final extra is long 42.
						if ("section".equals(action)
								|| "comment_item".equals(action)) {
							bundle.putLong(key, Long.valueOf(value));
						}
					}
				} else {
					bundle.putString(key, value);
				}
			}
		}
	}

	/**
	 * Maps the action to a dispatcher and the name of the Activity it should open. Most actions
	 * get DefaultDispatcher; webview gets ActivityDispatcher, and primsg, comment, praised, fans
	 * and invite get their own dispatchers. pushMsg is null when called from getBundle.
	 * course_view, other and any unknown value leave toActivity null.
	 */
	static BaseDispatcher getDispatcher(@NonNull Context context,
												@NonNull String actionStr ,PushMsg pushMsg) {
		BaseDispatcher dispatcher;
		String className = null;
		MessageAction action = getMessageAction(actionStr);
		switch (action) {
			case course_group:
				className = HomeActivity.class.getName();
				dispatcher = new DefaultDispatcher(context,pushMsg);
				break;
			case section:
				className = SectionDetailActivity.class.getName();
				dispatcher = new DefaultDispatcher(context,pushMsg);
				break;
			case notice:
				className = MessageCenterActivity.class.getName();
				dispatcher = new DefaultDispatcher(context,pushMsg);
				break;
			case webview:
				className = WebViewActivity.class.getName();
				dispatcher = new ActivityDispatcher(context,pushMsg);
				break;
			case mb_dub:
				className = DubbingShowActivity.class.getName();
				dispatcher = new DefaultDispatcher(context,pushMsg);
				break;
			case mb_expl:
				className = MicroblogContentActivity.class.getName();
				dispatcher = new DefaultDispatcher(context,pushMsg);
				break;
			case mb_group:
				className = SubjectDetailActivity.class.getName();
				dispatcher = new DefaultDispatcher(context,pushMsg);
				break;
			case home:
				className = HomeActivity.class.getName();
				dispatcher = new DefaultDispatcher(context,pushMsg);
				break;
			case square:
				className = HomeActivity.class.getName();
				dispatcher = new DefaultDispatcher(context,pushMsg);
				break;
			case primsg_list:
				className = MessageCenterActivity.class.getName();
				dispatcher = new DefaultDispatcher(context,pushMsg);
				break;
			case primsg:
				className = PriMsgsDetailsActivity.class.getName();
				dispatcher = new PrimsgDispatcher(context,pushMsg);
				break;
			case comment:
				className = MessageCenterActivity.class.getName();
				dispatcher = new CommentDispatcher(context,pushMsg);
				break;
			case praised:
				className = MessageCenterActivity.class.getName();
				dispatcher = new PraisedDispatcher(context,pushMsg);
				break;
			case fans:
				className = FriendActivity.class.getName();
				dispatcher = new FansDispatcher(context,pushMsg);
				break;
			case invite:
				className = MessageCenterActivity.class.getName();
				dispatcher = new InviteDispatcher(context,pushMsg);
				break;
			case user:
				className = UserProfileActivity.class.getName();
				dispatcher = new DefaultDispatcher(context,pushMsg);
				break;
			case channel:
				className = ChannelMicroblogListActivity_7_2.class.getName();
				dispatcher = new DefaultDispatcher(context,pushMsg);
				break;
			case album:
				className = AlbumMicroblogListActivity_7_2.class.getName();
				dispatcher = new DefaultDispatcher(context,pushMsg);
				break;
			case start_voice:
				className = StarVoiceActivity.class.getName();
				dispatcher = new DefaultDispatcher(context,pushMsg);
				break;
			case comment_detail:
				className = CommentDetailActivity.class.getName();
				dispatcher = new DefaultDispatcher(context,pushMsg);
				break;
			case my:
				className = HomeActivity.class.getName();
				dispatcher = new DefaultDispatcher(context,pushMsg);
				break;
			case album_subscribed:
				className = SubscribeAlbumActivity.class.getName();
				dispatcher = new DefaultDispatcher(context,pushMsg);
				break;
			case album_paid:
				className = BoughtAlbumActivity.class.getName();
				dispatcher = new DefaultDispatcher(context,pushMsg);
				break;
			case live_list:
				className = LiveBillboardActivity.class.getName();
				dispatcher = new DefaultDispatcher(context,pushMsg);
				break;
			case live_list_my:
				className = MyLiveBillboardActivity.class.getName();
				dispatcher = new DefaultDispatcher(context,pushMsg);
				break;
			case course_detail:
				className = CourseDetailActivity.class.getName();
				dispatcher = new DefaultDispatcher(context,pushMsg);
				break;

			case course_view:
			case other:
			default:
				dispatcher = new DefaultDispatcher(context,pushMsg);
				break;
		}
		// Assigned after construction, so the target class is not yet set while a dispatcher
		// constructor runs.
		dispatcher.toActivity = className;
		return dispatcher;
	}

	/**
	 * Compares the wire string against each constant in turn. The constants are distinct, so at
	 * most one branch assigns; a null or unrecognized string keeps the other default, and the
	 * result is never null.
	 */
	@NonNull
	public static MessageAction getMessageAction(@NonNull String actionStr) {
		MessageAction action = MessageAction.other;
		if (ACTION_COURSE_VIEW.equals(actionStr)) {
			action = MessageAction.course_view;
		}
		if (ACTION_COURSE_GROUP.equals(actionStr)) {
			action = MessageAction.course_group;
		}
		if (ACTION_SECTION.equals(actionStr)) {
			action = MessageAction.section;
		}
		if (ACTION_NOTICE.equals(actionStr)) {
			action = MessageAction.notice;
		}
		if (ACTION_WEBVIEW.equals(actionStr)) {
			action = MessageAction.webview;
		}
		if (ACTION_MB_DUB.equals(actionStr)) {
			action = MessageAction.mb_dub;
		}
		if (ACTION_MB_EXPL.equals(actionStr)) {
			action = MessageAction.mb_expl;
		}
		if (ACTION_MB_GROUP.equals(actionStr)) {
			action = MessageAction.mb_group;
		}
		if (ACTION_HOME.equals(actionStr)) {
			action = MessageAction.home;
		}
		if (ACTION_SQUARE.equals(actionStr)) {
			action = MessageAction.square;
		}
		if (ACTION_PRIMSG_LIST.equals(actionStr)) {
			action = MessageAction.primsg_list;
		}
		if (ACTION_PRIMSG.equals(actionStr)) {
			action = MessageAction.primsg;
		}
		if (ACTION_COMMENT.equals(actionStr)) {
			action = MessageAction.comment;
		}
		if (ACTION_PRAISED.equals(actionStr)) {
			action = MessageAction.praised;
		}
		if (ACTION_FANS.equals(actionStr)) {
			action = MessageAction.fans;
		}
		if (ACTION_INVITE.equals(actionStr)) {
			action = MessageAction.invite;
		}
		if (ACTION_USER.equals(actionStr)) {
			action = MessageAction.user;
		}
		if (ACTION_ALBUM.equals(actionStr)) {
			action = MessageAction.album;
		}
		if (ACTION_CHANNEL.equals(actionStr)) {
			action = MessageAction.channel;
		}
		if (ACTION_START_VOICE.equals(actionStr)) {
			action = MessageAction.start_voice;
		}
		if (ACTION_COMMENT_DETAIL.equals(actionStr)) {
			action = MessageAction.comment_detail;
		}
		if (ACTION_MY.equals(actionStr)) {
			action = MessageAction.my;
		}
		if (ACTION_ALBUM_SUBSCRIBED.equals(actionStr)){
			action = MessageAction.album_subscribed;
		}
		if (ACTION_ALBUM_PAID.equals(actionStr)){
			action = MessageAction.album_paid;
		}
		if (ACTION_LIVE_LIST.equals(actionStr)){
			action = MessageAction.live_list;
		}
		if (ACTION_LIVE_LIST_MY.equals(actionStr)){
			action = MessageAction.live_list_my;
		}

		if(ACTION_COURSE_DETAIL.equals(actionStr)){
			action = MessageAction.course_detail;
		}

		if (ACTION_OTHER.equals(actionStr))
			action = MessageAction.other;
		return action;
	}
}
