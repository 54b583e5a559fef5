/*
 * Typed get and set helpers over one private SharedPreferences file named "PlaySettings_", plus
 * key constants that callers pass to the generic accessors. Each write is committed synchronously.
 * Besides plain bool, int and string values, it tracks the last daily sign-in date as yyyy-MM-dd
 * text and keeps the list of logged-in users as Gson JSON. `get()` creates a new wrapper on every
 * call, but all wrappers read the same file, so they share state.
 */
package com.telrotro.jinghan.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.telrotro.api.Api;
import com.telrotro.jinghan.dto.UserAuthInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GlobalSettings {
    public static final String USE_MP4 = "use_mp4";
    public static final String CAN_PUSH_NEW_DUB_INVITE = "canPushNewDubInvite";
    public static final String CAN_PUSH_NEW_PRIVATE_MSG = "canPushNewPrivateMsg";
    public static final String CAN_PUSH_NEW_COURSE = "canPushNewCourse";
    public static final String SPLASH_AD_CONFIG = "SPLASH_AD_CONFIG";
    public static final String SPLASH_AD_COUNT_CONFIG = "SPLASH_AD_COUNT_CONFIG7.1.1";
    public static final String DUB_INVITE_RECEIVE_RANGE = "dubInviteReceiveRange";
    public static final String PRIVATE_MSG_RECEIVE_RANGE = "privateMsgReceiveRange";
    public static final String CAN_PUSH_NEW_FANS = "canPushNewFans";
    public static final String CAN_PUSH_NEW_DIG = "canPushNewDig";
    public static final String CAN_PUSH_NEW_CMTS = "canPushNewCmts";
    public static final String CAN_PUSH_NEW_SUBSCRIBE = "canPushNewSubscribe";
    public static final String EXPL_PUB_NOTICE = "EXPL_PUB_NOTICE";
    public static final String DATA_KEY_ROOT = "PlaySettings_";

    public static final String IS_SHOW_LOCATION_TIPS = "is_show_location_tips";
    public static final String DAILY_SIGN_IN = "daily_sign_in";

    /**
     * Not a singleton, since each call constructs a new object; only the underlying preferences
     * file is shared.
     */
    public static GlobalSettings get() {
        return new GlobalSettings();
    }

    private SharedPreferences dataSource;

    private GlobalSettings() {
        dataSource = MEApplication.get().getSharedPreferences(DATA_KEY_ROOT, Context.MODE_PRIVATE);
    }

    /**
     * 播放音频时，默认显示字幕种类
     */
    public enum PlayLrcType {
        ZhEng, Eng
    }

    public static final String DATA_KEY_PLAY_LRC_TYPE = "PlaySettings.PlayLrcType";

    public boolean isDisplayChinese() {
        // Stored as a plain boolean that defaults to true, even though the key is named after the
        // PlayLrcType enum.
        return dataSource.getBoolean(DATA_KEY_PLAY_LRC_TYPE, true);
    }

    public void setDisplayChinese(boolean isDisplay) {
        dataSource.edit().putBoolean(DATA_KEY_PLAY_LRC_TYPE, isDisplay).commit();
    }

    private static final String DATA_KEY_RECEIVE_COURSE_PUSH = "allowReceiveCoursePush";

    public boolean allowReceiveCoursePush() {
        return dataSource.getBoolean(DATA_KEY_RECEIVE_COURSE_PUSH, true);
    }

    public void setAllowReceiveCoursePush(boolean allow) {
        dataSource.edit().putBoolean(DATA_KEY_RECEIVE_COURSE_PUSH, allow).commit();
    }

    /**
     * 通用的获取Bool设置项值算法
     *
     * @param settingKey 设置项Key
     * @return 是否是开启的
     */
    public boolean getBoolSetting(String settingKey) {
        // A key that has never been written reads as true, so an unset switch counts as on.
        return dataSource.getBoolean(settingKey, true);
    }

    public boolean getBoolSetting(String settingKey, boolean defValue) {
        return dataSource.getBoolean(settingKey, defValue);
    }

    public void setBoolSetting(String settingKey, boolean settingValue) {
        // `commit()` writes to disk before returning and blocks the calling thread, unlike
        // `apply()`.
        dataSource.edit().putBoolean(settingKey, settingValue).commit();
    }

    public int getIntSetting(String settingKey, int defValue) {
        return dataSource.getInt(settingKey, defValue);
    }

    public void setIntSetting(String settingKey, int settingValue) {
        dataSource.edit().putInt(settingKey, settingValue).commit();
    }

    public void setStringSetting(String settingKey, String settingValue) {
        dataSource.edit().putString(settingKey, settingValue).commit();
    }

    public String getStringSetting(String settingKey, String defValue) {
        return dataSource.getString(settingKey, defValue);
    }

    public void setSignIn() {
        // Keeps only the day, formatted in the default time zone; the time of sign-in is lost.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        String datetime = formatter.format(curDate);
        dataSource.edit().putString(DAILY_SIGN_IN, datetime).commit();
    }

    /**
     * Returns true only when a sign-in date is stored and at least 24 hours (86,400,000 ms) have
     * passed since local midnight of that day. The stored day parses as midnight, so a sign-in at
     * 23:00 gives true from 00:00 the next day. With nothing stored, or with text that fails to
     * parse, the result stays false.
     */
    public boolean getSignIn() {
        boolean result = false;
        String datetime = dataSource.getString(DAILY_SIGN_IN, "");
        if (!TextUtils.isEmpty(datetime)) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date curDate = new Date(System.currentTimeMillis());
            try {
                Date lastTime = formatter.parse(datetime);
                result = (curDate.getTime() - lastTime.getTime() >= 1000 * 60 * 60 * 24);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private static final String KEY_LOGINED_USER_LIST = "logined_user_list";

    public void setLoginUserList(List<UserAuthInfo> userLists) {
        // The whole list is rewritten as one JSON string under a single key, replacing any earlier
        // list.
        String users = Api.apiGson().toJson(userLists);
        dataSource.edit().putString(KEY_LOGINED_USER_LIST, users).commit();
    }

    public List<UserAuthInfo> getLoginUserList() {
        // The TypeToken keeps the generic element type, so the elements come back as UserAuthInfo
        // objects rather than generic maps. With nothing stored, the empty default string is what
        // reaches Gson, not an empty list.
        return Api.apiGson().fromJson(dataSource.getString(KEY_LOGINED_USER_LIST, ""), new TypeToken<List<UserAuthInfo>>() {
        }.getType());
    }
}
