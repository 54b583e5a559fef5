package com.telrotro.jinghan.core;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.telrotro.jinghan.server.ServerConfig;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The application: holds the single instance that MEApplication.get() hands out, the app-wide
 * playback state that list screens share, and at start sets up the image pipeline, the database
 * and push.
 */
public class MEApplication extends Application {

    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String MIPUSH_APP_ID = "YOUR_MIPUSH_APP_ID";
    private static final String MIPUSH_APP_KEY = "YOUR_MIPUSH_APP_KEY";

    private static MEApplication instance;
    private static IWXAPI weixinApi;

    /** Position of the list item whose video is to restart on return; -1 when none. */
    public long gSelectedItemPosition = -1;

    /** Ids of the sections previewed in the current list. */
    public final List<Long> gPreviewedSections = new ArrayList<Long>();

    public static MEApplication get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Fresco.initialize(this);
        // Opens the Sprinkles database with the serializers of Database.
        Database.get();
        MiPushClient.registerPush(this, MIPUSH_APP_ID, MIPUSH_APP_KEY);
        // The server rules (share templates) that AppConfig reads from ServerConfig's cache.
        ServerConfig.init();
    }

    /**
     * The WeChat handle of the app, registered under its app id on first use.
     */
    public static synchronized IWXAPI getWeixinApi() {
        if (weixinApi == null) {
            weixinApi = WXAPIFactory.createWXAPI(instance, WECHAT_APP_ID, false);
            weixinApi.registerApp(WECHAT_APP_ID);
        }
        return weixinApi;
    }

    /**
     * This app's package info; null only when the package manager does not know the package.
     */
    public static PackageInfo getPackageInfo() {
        try {
            return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The value of a meta-data entry of the application element, or "" when there is none.
     */
    public String getAppMetaData(String key) {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getResourceString(int resId) {
        return getResources().getString(resId);
    }

    /**
     * The locale as language and country, e.g. "zh-CN", "zh-TW" or "en-US".
     */
    public String getCountry() {
        Locale locale = getResources().getConfiguration().locale;
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    public boolean isChinaSimplified() {
        return "zh-CN".equals(getCountry());
    }

    public String getDeviceId_2() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Forgets the list item whose video was to restart.
     */
    public void resetGlobalVideoVal() {
        gSelectedItemPosition = -1;
    }
}
