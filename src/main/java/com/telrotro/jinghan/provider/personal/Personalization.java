package com.telrotro.jinghan.provider.personal;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telrotro.api.Api;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.dto.UserAuthInfo;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.server.api3.UserApi;

import rx.Observable;
import rx.functions.Action1;

/**
 * The signed-in user on this device: the stored auth info (kept in preferences), the last loaded
 * profile, the word box and a few per-user flags.
 */
public class Personalization {
    private static final String PREFS = "Personalization";
    private static final String KEY_AUTH_INFO = "authInfo";
    private static final String KEY_FIRST_OPEN = "firstOpen";
    private static final String KEY_LATEST_ATTENTION_MFS_ID = "latestAttentionMFSId";

    private static Personalization sInstance;

    private UserAuthInfo mAuthInfo;
    private UserInfo mUserInfo;
    private WordBox mWordBox;

    public static synchronized Personalization get() {
        if (sInstance == null) {
            sInstance = new Personalization();
        }
        return sInstance;
    }

    private Personalization() {
        String json = prefs().getString(KEY_AUTH_INFO, null);
        if (!TextUtils.isEmpty(json)) {
            mAuthInfo = Api.apiGson().fromJson(json, UserAuthInfo.class);
        }
    }

    private static SharedPreferences prefs() {
        return MEApplication.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Never null: with nobody signed in this is a blank record (id 0, no token) that a sign-in
     * fills and updateAuthInfo() stores.
     */
    public synchronized UserAuthInfo getAuthInfo() {
        if (mAuthInfo == null) {
            mAuthInfo = new UserAuthInfo();
        }
        return mAuthInfo;
    }

    public UserAuthInfo getUserAuthInfo() {
        return getAuthInfo();
    }

    /**
     * Replaces and stores the auth info; null signs out (the profile is dropped as well).
     */
    public synchronized void setAuthInfo(UserAuthInfo authInfo) {
        mAuthInfo = authInfo;
        if (authInfo == null) {
            mUserInfo = null;
            prefs().edit().remove(KEY_AUTH_INFO).commit();
        } else {
            updateAuthInfo();
        }
    }

    /**
     * Stores the current auth info after its fields were changed.
     */
    public synchronized void updateAuthInfo() {
        prefs().edit().putString(KEY_AUTH_INFO, Api.apiGson().toJson(getAuthInfo())).commit();
    }

    public boolean isAuthorized() {
        UserAuthInfo authInfo = getAuthInfo();
        return authInfo.getId() > 0 && !TextUtils.isEmpty(authInfo.getToken());
    }

    /**
     * The signed-in user's profile, loaded from the server; it is kept as the current profile.
     */
    public Observable<UserInfo> getUserInfo() {
        return UserApi.getUserInfo(getAuthInfo().getId(), false).doOnNext(new Action1<UserInfo>() {
            @Override
            public void call(UserInfo userInfo) {
                mUserInfo = userInfo;
            }
        });
    }

    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }

    public boolean isFirstOpen() {
        return prefs().getBoolean(KEY_FIRST_OPEN, true);
    }

    public void setFirstOpened() {
        prefs().edit().putBoolean(KEY_FIRST_OPEN, false).commit();
    }

    public int getLatestAttentionMFSId() {
        return prefs().getInt(KEY_LATEST_ATTENTION_MFS_ID + getAuthInfo().getId(), 0);
    }

    public void setLatestAttentionMFSId(int msgId) {
        prefs().edit().putInt(KEY_LATEST_ATTENTION_MFS_ID + getAuthInfo().getId(), msgId).commit();
    }

    public synchronized WordBox getWordBox() {
        if (mWordBox == null) {
            mWordBox = new WordBox();
        }
        return mWordBox;
    }
}
