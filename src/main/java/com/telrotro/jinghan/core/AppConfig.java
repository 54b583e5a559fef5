/*
 * Keeps app settings in Database's shared preferences, with built-in defaults when nothing is
 * stored. Each getter reads the preferences, and each setter commits synchronously before it
 * returns. The server host is resolved once and cached in sApiHost with a trailing slash. Every
 * server URL (the API root, web pages and shared images) is that host plus a path. Local folders
 * live under the chosen root plus the jinghan folder and are created whenever they are asked for.
 * Share templates come from the server rules that ServerConfig caches in the same preferences.
 */
package com.telrotro.jinghan.core;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.server.ServerConfig;

import java.io.File;
import java.util.concurrent.Executor;

/**
 * App-wide settings: the server's address, the local folders and a few stored switches.
 * The server address is, in this order: the one set by setApiHost, the system property
 * "jinghan.api.host", then the string resource api_host (this machine).
 */
public class AppConfig {
    public static boolean DEBUG = false;
    public static long auth_bits = 0L;
    public static final String FEEDBACK_MOFUN_NAME = "jinghan";
    public static final Executor FULL_TASK_EXECUTOR = AsyncTask.THREAD_POOL_EXECUTOR;
    public static final String API_HOST_PROPERTY = "jinghan.api.host";
    private static final String API_VERSION_PREFIX = "android_";
    private static final String APP_DIR = "jinghan";
    private static final String IMG_CACHE_PATH = APP_DIR + "/img_cache";
    private static final String MEDIA_CACHE_PATH = APP_DIR + "/media_cache";
    /**
     * Computed once, when the class is first loaded, so it reads the preferences at that point,
     * and a later setCurrentRoot does not move it.
     */
    public static final String TEST_FILE_PATH = getCurrentRoot() + "/" + APP_DIR + "/test";

    private static final String KEY_API_HOST = "AppConfig.apiHost";
    private static final String KEY_CURRENT_ROOT = "AppConfig.currentRoot";
    private static final String KEY_HOME_BG = "AppConfig.homeBg";
    private static final String KEY_NOTI = "AppConfig.noti";
    private static final String KEY_NOTI_HOUR = "AppConfig.notiHour";
    private static final String KEY_NOTI_MIN = "AppConfig.notiMin";
    private static final String KEY_CLOSE_HOME_AD = "AppConfig.closeHomeAd";
    private static final String KEY_CLOSE_DUB_AD = "AppConfig.closeDubAd";
    private static final String KEY_LIVE_VIDEO_PROGRESS = "AppConfig.liveVideoProgress";
    private static final String KEY_LIVE_AUDIO_PROGRESS = "AppConfig.liveAudioProgress";
    /**
     * A prefix: the caller's key is appended, so key "home" is stored as
     * "AppConfig.livePageOffset_home".
     */
    private static final String KEY_LIVE_PAGE_OFFSET = "AppConfig.livePageOffset_";

    /**
     * Null until the first getApiHost or setApiHost; after that it always ends with "/".
     */
    private static String sApiHost;

    private static SharedPreferences prefs() {
        return Database.getSharedPreferences();
    }

    public static synchronized String getApiHost() {
        // Once cached, later changes to the stored preference or the system property are not seen;
        // only setApiHost replaces the cached value.
        if (sApiHost == null) {
            String host = prefs().getString(KEY_API_HOST, null);
            // isEmpty counts both null and "" as unset, so an empty stored host falls through to
            // the next source.
            if (TextUtils.isEmpty(host)) {
                host = System.getProperty(API_HOST_PROPERTY);
            }
            if (TextUtils.isEmpty(host)) {
                host = MEApplication.get().getString(R.string.api_host);
            }
            sApiHost = host.endsWith("/") ? host : host + "/";
        }
        return sApiHost;
    }

    public static synchronized void setApiHost(String apiHost) {
        // apiHost must not be null. The normalised value is both cached and stored, so it also
        // wins over the other sources after a restart.
        sApiHost = apiHost.endsWith("/") ? apiHost : apiHost + "/";
        prefs().edit().putString(KEY_API_HOST, sApiHost).commit();
    }

    /**
     * Root of the API paths ("user/info", ...).
     */
    public static String getApiRoot() {
        return getApiHost() + "api/";
    }

    public static String getAPI_VERSION_PREFIX() {
        return API_VERSION_PREFIX;
    }

    public static String getAboutUrl() {
        return getApiHost() + "app/about";
    }

    public static String getTelroTroAgreementUrl() {
        return getApiHost() + "app/agreement";
    }

    public static String getTelroTroNormalProblem() {
        return getApiHost() + "app/problem";
    }

    public static String getLvDocsUrl() {
        // Ends with "?" so callers append query parameters directly.
        return getApiHost() + "app/level_docs?";
    }

    public static String getShareMofunShowUrl() {
        return getApiHost() + "app/share_mofunshow?";
    }

    public static String getShareSectionUrl() {
        return getApiHost() + "app/share_section?";
    }

    public static String getShareShowUrl() {
        return getApiHost() + "app/share_show?";
    }

    public static String getShareSignInUrl() {
        return getApiHost() + "app/share_sign_in?";
    }

    public static String getShareExplWXImage() {
        return getApiHost() + "files/share_thumb.png";
    }

    public static String getShareExplWBImage() {
        // Weibo sharing uses the same thumbnail as WeChat.
        return getShareExplWXImage();
    }

    public static String getUserHomeBgImage() {
        return getApiHost() + "files/home_bg.png";
    }

    /**
     * The share templates by platform, from the server rules that ServerConfig keeps under its KEY_SERVER_CONFIG; null when
     * there are none.
     */
    public static String getShareTemplatesJSONStr() {
        try {
            // With nothing stored, the default "{}" has no share_templates, so the result is null.
            // Malformed text or a non-object value throws, and the catch also turns that into
            // null.
            JsonObject rule = new JsonParser().parse(prefs().getString(ServerConfig.KEY_SERVER_CONFIG, "{}")).getAsJsonObject();
            JsonElement templates = rule.get("share_templates");
            return templates == null ? null : templates.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The download folder picked in the settings (PickDirActivity), else external storage.
     */
    public static String getCurrentRoot() {
        // The external-storage path is looked up on every call, even when a root is stored.
        return prefs().getString(KEY_CURRENT_ROOT, Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    public static void setCurrentRoot(String root) {
        prefs().edit().putString(KEY_CURRENT_ROOT, root).commit();
    }

    /**
     * The mkdirs result is ignored, so the path is returned even if it could not be created. For
     * example, root "/sdcard" and name "media" give "/sdcard/jinghan/media".
     */
    private static String dir(String name) {
        File dir = new File(getCurrentRoot() + "/" + APP_DIR + "/" + name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Ends with a separator: callers append a section id.
     */
    public static String getMediaDir() {
        // Unlike the other folder getters, this one ends with a separator.
        return dir("media") + File.separator;
    }

    public static String getBufferDir() {
        return dir("buffer");
    }

    public static String getRecordDir() {
        return dir("record");
    }

    public static String getLiveDataDir() {
        return dir("live");
    }

    /**
     * Relative to the root, with no folder created; getIMG_CACHE_PATH_ALL gives the absolute path
     * and creates it.
     */
    public static String getIMG_CACHE_PATH() {
        return IMG_CACHE_PATH;
    }

    public static String getIMG_CACHE_PATH_ALL() {
        return dir("img_cache");
    }

    public static String getMEDIA_CACHE_PATH() {
        return MEDIA_CACHE_PATH;
    }

    public static File getHomePageBgImage() {
        // Only the path is built; the file itself may not exist.
        return new File(dir("img_cache"), "home_bg.jpg");
    }

    public static String getHomebg() {
        return prefs().getString(KEY_HOME_BG, null);
    }

    public static void setHomebg(String path) {
        prefs().edit().putString(KEY_HOME_BG, path).commit();
    }

    public static boolean getNoti() {
        // Notifications are on until switched off, and default to 20:00 (hour 20, minute 0).
        return prefs().getBoolean(KEY_NOTI, true);
    }

    public static void setNoti(boolean on) {
        prefs().edit().putBoolean(KEY_NOTI, on).commit();
    }

    public static int getNotiHour() {
        return prefs().getInt(KEY_NOTI_HOUR, 20);
    }

    public static void setNotiHour(int hour) {
        prefs().edit().putInt(KEY_NOTI_HOUR, hour).commit();
    }

    public static int getNotiMin() {
        return prefs().getInt(KEY_NOTI_MIN, 0);
    }

    public static void setNotiMin(int min) {
        prefs().edit().putInt(KEY_NOTI_MIN, min).commit();
    }

    public static void closeHomeAd() {
        // Nothing here sets this back to false, so once closed the ad stays closed.
        prefs().edit().putBoolean(KEY_CLOSE_HOME_AD, true).commit();
    }

    public static boolean isCloseHomeAd() {
        return prefs().getBoolean(KEY_CLOSE_HOME_AD, false);
    }

    public static void closeDubAd() {
        prefs().edit().putBoolean(KEY_CLOSE_DUB_AD, true).commit();
    }

    public static boolean isCloseDubAd() {
        return prefs().getBoolean(KEY_CLOSE_DUB_AD, false);
    }

    public static long getLiveVideoPlayProgress() {
        // 0 when no progress has been saved.
        return prefs().getLong(KEY_LIVE_VIDEO_PROGRESS, 0L);
    }

    public static void setLiveVideoPlayProgress(long progress) {
        prefs().edit().putLong(KEY_LIVE_VIDEO_PROGRESS, progress).commit();
    }

    public static long getLiveAudioPlayProgress() {
        return prefs().getLong(KEY_LIVE_AUDIO_PROGRESS, 0L);
    }

    public static void setLiveAudioPlayProgress(long progress) {
        prefs().edit().putLong(KEY_LIVE_AUDIO_PROGRESS, progress).commit();
    }

    public static String getLivePageOffset(String key) {
        // Null when no offset has been stored for that key.
        return prefs().getString(KEY_LIVE_PAGE_OFFSET + key, null);
    }

    public static void setLivePageOffset(String key, String json) {
        prefs().edit().putString(KEY_LIVE_PAGE_OFFSET + key, json).commit();
    }
}
