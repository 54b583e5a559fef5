/*
 * Groups endpoints that fit nowhere else: creating and removing message favourites, removing fan
 * notices, reporting video playback statistics, and a share callback. Each method fills a
 * RequestParams and sends a GET through Api.createSimpleApi. sendVideoPlayRecord derives timing
 * and size fields from the timestamps and sizes held in a StatVideo.
 */
package com.telrotro.jinghan.server.api3;

import com.telrotro.api.Api;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.devices.HardwareAdapter;
import com.telrotro.jinghan.dto.statistics.StatVideo;
import com.telrotro.net.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashMap;

import rx.Observable;

/**
 * 某些不定的接口
 */
public class CommonApi {
    public static final String API_PATH_CREATE_FAV = "mb/msg_fav_create";
    public static final String API_PATH_CANCEL_FAV = "mb/msg_fav_remove";
    public static final String API_PATH_REMOVE_FANS_NOTICE = "mb/notice/remove";
    public static final String API_STAT_VIDEO_BUFFER = "stat/video_buffer";
    public static final String API_SHARE_CALL_BACK = "course/share";

    public static Observable<HashMap> createMsgFav(int msg_id, int attachment_type) {
        RequestParams params = new RequestParams();
        // msg_id is sent as a string, while attachment_type is passed as an int.
        params.put("msg_id", String.valueOf(msg_id));
        params.put("attachment_type", attachment_type);
        return Api.createSimpleApi(HashMap.class, API_PATH_CREATE_FAV, Api.ReqMethodType.GET, params);
    }

    public static Observable<HashMap> removeMsgFav(int msg_id) {
        RequestParams params = new RequestParams();
        params.put("msg_id", String.valueOf(msg_id));
        return Api.createSimpleApi(HashMap.class, API_PATH_CANCEL_FAV, Api.ReqMethodType.GET, params);
    }

    public static Observable<HashMap> removeFansNotice(int type) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        return Api.createSimpleApi(HashMap.class, API_PATH_REMOVE_FANS_NOTICE, Api.ReqMethodType.GET, params);
    }

    /**
     * 视频播放统计上报
     */
    public static Observable<Boolean> sendVideoPlayRecord(StatVideo statVideo) {
        RequestParams params = new RequestParams();
        // The "android" client value and a version string are added to each report so the server
        // can tell app versions apart. The version string is the API version prefix followed by
        // the package versionName.
        params.put("client", "android");
        params.put("version", AppConfig.getAPI_VERSION_PREFIX() + MEApplication.get().getPackageInfo().versionName);
        params.put("user_id", statVideo.getUser_id());
        // The ip and buffer_times values are fixed placeholders sent on every report.
        params.put("ip", "0");
        params.put("item_id", statVideo.getItem_id());
        // init_time is the buffer start minus the init timestamp, with no clamp. For example, init
        // 1000 and buffer start 1300 give "300", and a reversed order gives a negative value.
        params.put("init_time", (statVideo.getBuffer_begin_timestamp() - statVideo.getInit_timestamp()) + "");
        // first_buffer_time is the play time minus the buffer start, floored at "0". For example,
        // buffer start 1300 and play 1800 give "500", and play at or before 1300 gives "0".
        if (statVideo.getPlay_timestamp() - statVideo.getBuffer_begin_timestamp() > 0) {
            params.put("first_buffer_time", (statVideo.getPlay_timestamp() - statVideo.getBuffer_begin_timestamp()) + "");
        } else {
            params.put("first_buffer_time", "0");
        }
        // buffer_play_time is also measured from the buffer start, here up to play completion, and
        // is floored at "0" in the same way.
        if (statVideo.getPlay_complete_timestamp() - statVideo.getBuffer_begin_timestamp() > 0) {
            params.put("buffer_play_time", (statVideo.getPlay_complete_timestamp() - statVideo.getBuffer_begin_timestamp()) + "");
        } else {
            params.put("buffer_play_time", "0");
        }
        params.put("video_len", statVideo.getVideo_length());
        params.put("buffer_times", "0");
        try {
            // The device model is URL-encoded as UTF-8. If the encoding throws, no "model" key is
            // added at all.
            params.put("model", URLEncoder.encode(HardwareAdapter.getBuildModel(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = null;
        // Only a non-empty URL is encoded. A null URL reaches the put below as null and is sent as
        // "".
        if (statVideo.getVideo_url() != null && !statVideo.getVideo_url().equals("")) {
            try {
                url = URLEncoder.encode(statVideo.getVideo_url(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            url = statVideo.getVideo_url();
        }
        params.put("url", url == null ? "" : url);
        DecimalFormat df = new DecimalFormat("#.00");
        // The size is divided by 1024 twice before formatting. The "#.00" pattern always prints
        // two decimals and drops a leading zero, so 3 becomes "3.00" and 0.5 becomes ".50".
        params.put("size", df.format(statVideo.getVideo_size() / 1024 / 1024));
        return Api.createSimpleApi(Boolean.class, API_STAT_VIDEO_BUFFER, Api.ReqMethodType.GET, params);
    }


    /**
     * 就是请求一下后台，更新自己的接口
     */
    public static Observable<HashMap> shareCallBack(long section_id) {
        // Only section_id is sent. The reply is returned as a raw HashMap.
        RequestParams params = new RequestParams();
        params.put("section_id", section_id);
        return Api.createSimpleApi(HashMap.class, API_SHARE_CALL_BACK, Api.ReqMethodType.GET, params);
    }
}
