/*
 * Fetches the discovery page data. Two calls take no arguments and return an untyped JsonObject:
 * the recommend summary and the recommend list. Four paged calls return typed RxBaseData pages of
 * articles, albums, dubs and boutiques. Each paged call sends cursor and count, sends "20" when
 * count is 0, and sends a GET through Api.createSimpleApi with a TypeToken type so the generic
 * element type is kept.
 */
package com.telrotro.jinghan.server.api3;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telrotro.api.Api;
import com.telrotro.jinghan.dto.card.Album;
import com.telrotro.jinghan.dto.card.Program;
import com.telrotro.jinghan.dto.home.Boutiques;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.net.RequestParams;

import rx.Observable;

/**
 * 为发现页所写的API
 */

public class DiscoveryApi {

    /**
     * These path fields are static but not final, so any code that reassigns one changes the path
     * for every later call.
     */
    public static String API_PATH_DISCOVERY_RECOMMEND = "discovery/recommend";
    public static String API_PATH_DISCOVERY_RECOMMEND_ARTICLE = "discovery/recommend_article";
    public static String API_PATH_DISCOVERY_RECOMMEND_ALBUM = "discovery/recommend_album";
    public static String API_PATH_DISCOVERY_RECOMMEND_DUB = "discovery/recommend_dub";
    public static String API_PATH_DISCOVERY_RECOMMEND_BOUTIQUE = "discovery/recommend_boutique";
    public static String API_PATH_DISCOVERY_RECOMMEND_GET_LIST = "recommend/get_list";


    /**
     * 获取推荐信息
     */
    public static Observable<JsonObject> discoveryRecommend() {
        // An empty RequestParams is sent. The reply is kept as a raw JsonObject for the caller to
        // pick apart.
        RequestParams params = new RequestParams();

        return Api.createSimpleApi(JsonObject.class, API_PATH_DISCOVERY_RECOMMEND, Api.ReqMethodType.GET, params);
    }


    /**
     * 获取发现的新闻
     *
     * @param count
     * @param cursor
     */
    public static Observable<RxBaseData<Program>> discoveryRecommendArticle(int count, int cursor) {
        RequestParams params = new RequestParams();
        // A count of 0 becomes "20". Unlike DubApi.getCoursDataMore, both values are sent as
        // strings.
        params.put("count", count == 0 ? "20" : String.valueOf(count));
        params.put("cursor", String.valueOf(cursor));

        // Articles are parsed into the same RxBaseData<Program> type that CourseApi uses for
        // section explanations.
        return Api.createSimpleApi(new TypeToken<RxBaseData<Program>>() {}.getType(), API_PATH_DISCOVERY_RECOMMEND_ARTICLE, Api.ReqMethodType.GET, params);
    }

    /**
     * 获取发现的专辑
     *
     * @param count
     * @param cursor
     */
    public static Observable<RxBaseData<Album>> discoveryRecommendAlbum(int count, int cursor) {
        RequestParams params = new RequestParams();
        params.put("count", count == 0 ? "20" : String.valueOf(count));
        params.put("cursor", String.valueOf(cursor));

        return Api.createSimpleApi(new TypeToken<RxBaseData<Album>>() {}.getType(), API_PATH_DISCOVERY_RECOMMEND_ALBUM, Api.ReqMethodType.GET, params);
    }


    /**
     * 获取发现的配音
     *
     * @param count
     * @param cursor
     */
    public static Observable<RxBaseData<MicroBlogDetail>> discoveryRecommendDub(int count, int cursor) {
        RequestParams params = new RequestParams();
        params.put("count", count == 0 ? "20" : String.valueOf(count));
        params.put("cursor", String.valueOf(cursor));

        // Each dub item is parsed as a MicroBlogDetail.
        return Api.createSimpleApi(new TypeToken<RxBaseData<MicroBlogDetail>>() {}.getType(), API_PATH_DISCOVERY_RECOMMEND_DUB, Api.ReqMethodType.GET, params);
    }



    /**
     * 获取发现的精选
     *
     * @param count
     * @param cursor
     */
    public static Observable<RxBaseData<Boutiques>> discoveryRecommendBoutique(int count, int cursor) {
        RequestParams params = new RequestParams();
        params.put("count", count == 0 ? "20" : String.valueOf(count));
        params.put("cursor", String.valueOf(cursor));

        return Api.createSimpleApi(new TypeToken<RxBaseData<Boutiques>>() {}.getType(), API_PATH_DISCOVERY_RECOMMEND_BOUTIQUE, Api.ReqMethodType.GET, params);
    }


    /**
     * 推荐list
     */
    public static Observable<JsonObject> getRecommendist() {
        // Like discoveryRecommend, this takes no parameters and returns a raw JsonObject.
        RequestParams params = new RequestParams();
        return Api.createSimpleApi(JsonObject.class, API_PATH_DISCOVERY_RECOMMEND_GET_LIST, Api.ReqMethodType.GET, params);
    }



}
