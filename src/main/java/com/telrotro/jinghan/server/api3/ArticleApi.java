/*
 * Fetches pages of articles in three rankings: hot, recommended and classic. Each method builds
 * cursor and count parameters and sends a GET through Api.createSimpleApi. The response type is
 * RxBaseData<Program>, captured by a Gson TypeToken. A page size of 0 becomes a count of 20; in
 * the hot and classic calls, -1 leaves count out entirely.
 */
package com.telrotro.jinghan.server.api3;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.telrotro.api.Api;
import com.telrotro.jinghan.dto.card.Program;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.net.RequestParams;

import rx.Observable;

public class ArticleApi {

    public static final String API_PATH_ARTICLE_HOT = "article/hot";
    public static final String API_PATH_ARTICLE_RECOMMEND = "article/recommend";
    public static final String API_PATH_ARTICLE_CLASSIC = "article/classic";

    //热门文章
    public static Observable<RxBaseData<Program>> articleHot(int pageSize, int cursor) {

        // Logs every call at error level, including normal ones.
        Log.e("ArticleApi", "articleHot: cursor=" + cursor);
        RequestParams requestParams = new RequestParams();
        // Example: pageSize -1 sends no count key, 0 sends "20", and 15 sends "15". The cursor is
        // always sent.
        if (pageSize != -1){
            requestParams.put("count", pageSize == 0 ? "20" : String.valueOf(pageSize));
        }
        requestParams.put("cursor",String.valueOf(cursor));
        return Api.createSimpleApi(new TypeToken<RxBaseData<Program>>() {}.getType(),
                API_PATH_ARTICLE_HOT,
                Api.ReqMethodType.GET,
                requestParams);
    }

    public static Observable<RxBaseData<Program>> articleRecommend(int pageSize, int cursor){
        RequestParams requestParams = new RequestParams();
        // This method has no -1 check, so pageSize -1 is sent as count "-1" instead of being
        // omitted.
        requestParams.put("count", pageSize == 0 ? "20" : String.valueOf(pageSize));
        requestParams.put("cursor", String.valueOf(cursor));

        return Api.createSimpleApi(new TypeToken<RxBaseData<Program>>() {}.getType(),
                API_PATH_ARTICLE_RECOMMEND,
                Api.ReqMethodType.GET,
                requestParams);
    }

    public static Observable<RxBaseData<Program>> articleClassic(int pageSize, int cursor){
        RequestParams requestParams = new RequestParams();
        if (pageSize != -1){
            // Same count rules as articleHot: -1 omits the key and 0 becomes "20".
            requestParams.put("count", pageSize == 0 ? "20" : String.valueOf(pageSize));
        }
        requestParams.put("cursor", String.valueOf(cursor));

        return Api.createSimpleApi(new TypeToken<RxBaseData<Program>>() {}.getType(),
                API_PATH_ARTICLE_CLASSIC,
                Api.ReqMethodType.GET,
                requestParams);
    }
}
