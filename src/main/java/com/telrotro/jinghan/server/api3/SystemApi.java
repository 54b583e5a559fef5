/*
 * Fetches the system rules and the share configuration, reports learning seconds to the server,
 * keeps a running local learning-time total and queries a customer config URL. The network methods
 * each build a RequestParams and return the Observable from Api.createSimpleApi. addLearnTime is
 * the only one that subscribes itself. The local total lives in shared preferences under
 * FLAG_LEARN_TIME. addLocalTimeByMillisecond adds to it, getLocalTime reads it and clearLocalTime
 * sets it back to 0.
 */
package com.telrotro.jinghan.server.api3;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telrotro.api.Api;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.core.Database;
import com.telrotro.jinghan.dto.activity.Target;
import com.telrotro.net.RequestParams;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class SystemApi {
    public static final String API_PATH_GET_RULE = "rule/show";
    public static final String API_PATH_GET_SHARE_CONFIG = "config/get_activity_list";

    /**
     * 用户服务协议以及系统配置信息
     */
    public static Observable<SystemConfig> getRules() {
        Class<SystemConfig> c = SystemConfig.class;
        RequestParams requestParams = new RequestParams();
        return Api.createSimpleApi(c, API_PATH_GET_RULE, Api.ReqMethodType.GET, requestParams);
    }

    /**
     * Configuration returned by getRules. welcome_page nests a WelcomeData object.
     */
    public static class SystemConfig {
        public int ios_ad;
        public String expl_pub_notice;
        public int max_votes;
        public String web_mofunshow_url;
        public String share_expl_thumbnail;
        public WelcomeData welcome_page;
    }

    /**
     * Welcome-page entry held inside SystemConfig. image stays a raw JsonObject instead of a typed
     * class.
     */
    public static class WelcomeData {
        public int id;
        public int show_count;
        public String expire_time;
        public JsonObject image;
        public Target target;
        public boolean clickable;
        public boolean skipped;
        public int show_seconds;
    }

    public static String API_PATH_ADD_LEARN_TIME = "user/inc_learn_second";


    /**
     * 上传学习时光返回值
     */
    public class AddStatus {
        public String status;
    }

    /**
     * 上传时光
     */
    public static Observable<AddStatus> sendLearnTime(int second) {
        // second is sent as a decimal string with no cap applied here. addLearnTime converts and
        // caps the value before calling this.
        RequestParams params = new RequestParams();
        params.put("second", second + "");
        return Api.createSimpleApi(AddStatus.class, API_PATH_ADD_LEARN_TIME, Api.ReqMethodType.GET, params);
    }

    /**
     * 直接发送学习时光到服务器
     */
    public static void addLearnTime(long millisecond) {
        // Dividing by 1000f and casting truncates toward zero, so 2500 ms gives 2 seconds and 999
        // ms gives 0.
        int second = (int) (millisecond / 1000f);
        // Only the top is bounded. 1,500,000 ms becomes 1500 and is cut to 1000, while a negative
        // input stays negative.
        if (second > 1000) { //设定最高为1000秒
            second = 1000;
        }
        // The reply is observed on the main thread and every callback is empty, so both the
        // returned status and any error are dropped.
        sendLearnTime(second).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<AddStatus>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(AddStatus addStatus) {

            }
        });
    }

    public static String FLAG_LEARN_TIME = "FLAG_LEARN_TIME";

    /**
     * 获取本地保存的学习时光
     */
    public static int getLocalTime() {
        // Returns 0 when nothing has been stored yet or after clearLocalTime.
        return Database.getSharedPreferences().getInt(FLAG_LEARN_TIME, 0);
    }


    /**
     * 保存学习时光到本地
     */
    public static void addLocalTimeByMillisecond(long millisecond) {
        // Applies the same truncation and the same 1000-second cap per call as addLearnTime, but
        // the stored total itself has no cap.
        int second = (int) (millisecond / 1000f);
        if (second > 1000) { //设定最高为1000秒
            second = 1000;
        }
        // Reads the stored value, adds to it and writes the sum back with commit(). For example, a
        // stored 900 plus 2500 ms gives 902.
        Database.getSharedPreferences().edit().putInt(FLAG_LEARN_TIME, Database.getSharedPreferences().getInt(FLAG_LEARN_TIME, 0) + second).commit();
    }

    /**
     * 本地时间置0
     */
    public static void clearLocalTime() {
        Database.getSharedPreferences().edit().putInt(FLAG_LEARN_TIME, 0).commit();
    }

    /**
     * 获取分享配置数据
     */
    public static Observable<List<ShareConfigItem>> getShareConfig() {
        RequestParams requestParams = new RequestParams();
        return Api.createSimpleApi(new TypeToken<List<ShareConfigItem>>() {
        }.getType(), API_PATH_GET_SHARE_CONFIG, Api.ReqMethodType.GET, requestParams);
    }

    /**
     * Entry of the share configuration from getShareConfig, whose reply is a bare list rather than
     * RxBaseData.
     */
    public static class ShareConfigItem {
        public int active;
        public String text;
        public String create_time;
        public String expire_time;
        public int id;
        public JsonObject image;
        public Target target;
    }


    public class Status {
        private String msg;
        private String status;

        /**
         * True only when status equals ok. A null or empty status makes both isOK and isErr return
         * false.
         */
        public boolean isOK() {
            return TextUtils.isEmpty(status) ? false : status.equals("ok");
        }

        public boolean isErr() {
            return TextUtils.isEmpty(status) ? false : status.equals("err");
        }

        public String getErrMsg() {
            return msg;
        }
    }

    public static Observable<Status> getCustomerConfig(String url, int msg_id) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("msg_id", msg_id);
        // A url with neither scheme anywhere in it is prefixed with AppConfig.getApiHost(), so
        // cs/config becomes the API host followed by cs/config. A url containing either scheme is
        // used as given.
        if (!url.contains("http://") && !url.contains("https://")) {
            url = AppConfig.getApiHost() + url;
        }
        return Api.createSimpleApi(Status.class, url, Api.ReqMethodType.GET, requestParams);
    }
}
