/*
 * Posts a report to feedback/report. Each report names the reported user and the target's type and
 * id, and may add text, audio and, in the second overload, an image. Both overloads build a fresh
 * RequestParams for each call.
 */
package com.telrotro.jinghan.server.api3;

import android.text.TextUtils;

import com.telrotro.net.RequestParams;

import java.util.HashMap;

import rx.Observable;

import static com.telrotro.api.Api.ReqMethodType;
import static com.telrotro.api.Api.createSimpleApi;

public class ReportApi {

    public static final String API_PATH_report = "feedback/report";

    /**
     * Codes that callers pass as target_type, telling the server what kind of item target_id
     * refers to.
     */
    public static final int REPORT_COMMENT_TYPE = 1;
    public static final int REPORT_PRIMSG_TYPE = 2;
    public static final int REPORT_MSG_TYPE = 3;
    public static final int REPORT_USER_TYPE = 4;
    public static final int REPORT_PHOTO_TYPE = 5;

    /**
     * content and audio are added only when non-empty, so report(5, REPORT_USER_TYPE, 5, "", null)
     * sends just the three ids.
     */
    public static Observable<HashMap> report(int reported_user_id, int target_type, int target_id,
                                               String content, String audio) {
        RequestParams params = new RequestParams();
        params.put("reported_user_id", reported_user_id);
        params.put("target_type", target_type);
        params.put("target_id", target_id);
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        if (!TextUtils.isEmpty(audio)) {
            params.put("audio", audio);
        }
        return createSimpleApi(HashMap.class, API_PATH_report, ReqMethodType.POST, params);
    }

    /**
     * Works like the five-argument report, plus an optional image that is likewise skipped when
     * null or empty.
     */
    public static Observable<HashMap> report(int reported_user_id, int target_type, int target_id,
                                             String content, String audio, String image) {
        RequestParams params = new RequestParams();
        params.put("reported_user_id", reported_user_id);
        params.put("target_type", target_type);
        params.put("target_id", target_id);
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        if (!TextUtils.isEmpty(audio)) {
            params.put("audio", audio);
        }
        if (!TextUtils.isEmpty(image)) {
            params.put("image", image);
        }
        return createSimpleApi(HashMap.class, API_PATH_report, ReqMethodType.POST, params);
    }
}
