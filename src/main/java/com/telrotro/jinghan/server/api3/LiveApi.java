/*
 * Wraps the live-course endpoints: each static method builds a fresh RequestParams, picks a path
 * constant and a response type, and returns the Observable from Api.createSimpleApi. No state is
 * shared between calls. Paged lists take cursor and count, while detail, order, status and log
 * calls take live, section or message ids. Generic replies are described with Gson TypeToken
 * types, and untyped replies come back as HashMap.
 */
package com.telrotro.jinghan.server.api3;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.telrotro.api.Api;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.live.Courseware;
import com.telrotro.jinghan.dto.live.Live;
import com.telrotro.jinghan.dto.live.LiveOrderWrapper;
import com.telrotro.jinghan.dto.live.LiveWrapper;
import com.telrotro.jinghan.dto.live.TodayLiveSimple;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.net.RequestParams;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class LiveApi {
    public final static String API_PATH_LIVE_DETAIL = "live/live_detail";
    public final static String API_PATH_LIVE_PAY = "live/pay_v8";
    public final static String API_PATH_USER_MINI_INFO = "user/fetch_many";
    public final static String API_PATH_COURSEWARE = "courseware/detail";
    public final static String API_PATH_SCHEDULE = "live/within_schedule";
    /**
     * Payment gateway identifiers as strings; getOrder forwards its first type argument unchanged
     * as the gateway parameter.
     */
    public final static String ALI_PAY = "alipay";
    public final static String WX_PAY = "wechat";
    public final static String MOBI_PAY = "mobi";
    public final static String API_PATH_LIVE_STATUS_END = "live/live_end";
    public final static String API_PATH_LIVE_STATUS_START = "live/live_start";
    private final static String API_PATH_USER_SIGN = "tencent_im/signature";
    /**
     * Status codes for updateLiveStatus, which checks only LIVE_STATUS_START, so any other value,
     * including 0 or -1, selects the end path.
     */
    public final static int LIVE_STATUS_START = 1;
    public final static int LIVE_STATUS_END = 2;
    private final static String API_PATH_LIVE_LOG = "live/log";
    private final static String API_PATH_LIVE_LIST = "live/live_list";
    private final static String API_PATH_MY_OWN_LIVE = "live/my_own_list";
    private final static String API_PATH_TODAY_LIVE = "live/my_recent_live";
    private final static String API_PATH_NOW_LIVING = "live/my_living_live";
    private final static String API_PATH_MY_BOUGHT_LIVE = "live/my_bought_list";
    public final static String API_PATH_MSG_LIVE_DETAIL = "live/msg_live_detail";

    /**
     * The caller's type string and the section id are sent unchanged, and the reply is left as an
     * untyped HashMap.
     */
    public static Observable<HashMap> liveLog(String type, long liveSectionId) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("live_section_id", liveSectionId);
        return Api.createSimpleApi(HashMap.class, API_PATH_LIVE_LOG, Api.ReqMethodType.GET, params);
    }

    /**
     * Sends an empty parameter set and returns the raw reply as a HashMap, so the caller must pick
     * out its fields.
     */
    public static Observable<HashMap> fetchUserSign() {
        RequestParams params = new RequestParams();
        return Api.createSimpleApi(HashMap.class, API_PATH_USER_SIGN, Api.ReqMethodType.GET, params);
    }

    /**
     * For example, status 1 calls live/live_start, while status 2, or any value other than 1,
     * calls live/live_end. Both send live_id and section_id.
     */
    public static Observable<HashMap> updateLiveStatus(int status, long liveId, long sectionId) {
        String api;
        if (status == LIVE_STATUS_START)
            api = API_PATH_LIVE_STATUS_START;
        else api = API_PATH_LIVE_STATUS_END;
        RequestParams params = new RequestParams();
        params.put("live_id", liveId);
        params.put("section_id", sectionId);
        return Api.createSimpleApi(HashMap.class, api, Api.ReqMethodType.GET, params);
    }

    public static Observable<Courseware> fetchCourseware(long id) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        return Api.createSimpleApi(Courseware.class, API_PATH_COURSEWARE, Api.ReqMethodType.GET, params);
    }

    /**
     * The ids are joined with commas into one ids value, so ["3", "7"] becomes "3,7", and sent as
     * a POST. The int overload below sends a single id as a GET to the same path.
     */
    public static Observable<List<UserInfo>> fetchUserMiniInfo(List<String> ids) {
        Type type = new TypeToken<List<UserInfo>>() {
        }.getType();
        RequestParams params = new RequestParams();
        params.put("ids", TextUtils.join(",", ids));
        return Api.createSimpleApi(type, API_PATH_USER_MINI_INFO, Api.ReqMethodType.POST, params);
    }

    public static Observable<List<UserInfo>> fetchUserMiniInfo(int ids) {
        Type type = new TypeToken<List<UserInfo>>() {
        }.getType();
        RequestParams params = new RequestParams();
        params.put("ids", ids);
        return Api.createSimpleApi(type, API_PATH_USER_MINI_INFO, Api.ReqMethodType.GET, params);
    }

    /**
     * The three paged live lists differ only in path: each sends cursor and count and decodes the
     * reply into RxBaseData<Live> through a TypeToken type.
     */
    public static Observable<RxBaseData<Live>> getHomeLiveList(int cursor, int count) {
        Type type = new TypeToken<RxBaseData<Live>>() {
        }.getType();
        RequestParams params = new RequestParams();
        params.put("cursor", cursor);
        params.put("count", count);
        return Api.createSimpleApi(type, API_PATH_LIVE_LIST, Api.ReqMethodType.GET,params);
    }

    public static Observable<RxBaseData<Live>> getMyBoughtLiveList(int cursor, int count) {
        Type type = new TypeToken<RxBaseData<Live>>() {
        }.getType();
        RequestParams params = new RequestParams();
        params.put("cursor", cursor);
        params.put("count", count);
        return Api.createSimpleApi(type, API_PATH_MY_BOUGHT_LIVE, Api.ReqMethodType.GET,params);
    }

    public static Observable<RxBaseData<Live>> getMyOwnLiveList(int cursor, int count) {
        Type type = new TypeToken<RxBaseData<Live>>() {
        }.getType();
        RequestParams params = new RequestParams();
        params.put("cursor", cursor);
        params.put("count", count);
        return Api.createSimpleApi(type, API_PATH_MY_OWN_LIVE, Api.ReqMethodType.GET,params);
    }

    /**
     * Looks a live up by its id; getMsgLiveDetail below reaches a LiveWrapper from a message id
     * through a separate path.
     */
    public static Observable<LiveWrapper> getLiveDetial(int liveId) {
        RequestParams params = new RequestParams();
        params.put("live_id", liveId);
        return Api.createSimpleApi(LiveWrapper.class, API_PATH_LIVE_DETAIL, Api.ReqMethodType.GET, params);
    }

    public static Observable<LiveWrapper> getMsgLiveDetail(long msgId) {
        RequestParams params = new RequestParams();
        params.put("msg_id", msgId);
        return Api.createSimpleApi(LiveWrapper.class, API_PATH_MSG_LIVE_DETAIL, Api.ReqMethodType.GET, params);
    }

    /**
     * type is varargs, so the gateway is optional. With no argument or a null array, no gateway
     * parameter is sent, and with several only the first is used. For example, getOrder(12,
     * ALI_PAY) sends live_id=12 and gateway=alipay.
     */
    public static Observable<LiveOrderWrapper> getOrder(long liveId, String... type) {
        RequestParams params = new RequestParams();
        params.put("live_id", liveId);
        if (type != null && type.length > 0) {
            params.put("gateway", type[0]);
        }
        return Api.createSimpleApi(LiveOrderWrapper.class, API_PATH_LIVE_PAY, Api.ReqMethodType.GET, params);
    }

    /**
     * Today's lives and the currently running lives are fetched the same way, with empty
     * parameters and a List<TodayLiveSimple> reply; the two differ only in path.
     */
    public static Observable<List<TodayLiveSimple>> getTodayLiveData() {
        return Api.createSimpleApi(
                new TypeToken<List<TodayLiveSimple>>() {
                }.getType(),
                API_PATH_TODAY_LIVE,
                Api.ReqMethodType.GET,
                new RequestParams()
        );
    }

    public static Observable<List<TodayLiveSimple>> getNowLiveData() {
        return Api.createSimpleApi(
                new TypeToken<List<TodayLiveSimple>>() {
                }.getType(),
                API_PATH_NOW_LIVING,
                Api.ReqMethodType.GET,
                new RequestParams()
        );
    }

    /**
     * Sends only section_id and decodes the reply into ScheduleBean.
     */
    public static Observable<ScheduleBean> checkWithinSchedule(long sectionId) {
        RequestParams params = new RequestParams();
        params.put("section_id", sectionId);
        return Api.createSimpleApi(ScheduleBean.class, API_PATH_SCHEDULE, Api.ReqMethodType.GET, params);
    }

    /**
     * Response shape for checkWithinSchedule: a single integer status field filled from the reply.
     */
    public class ScheduleBean {
        public int status;
    }
}
