/*
 * Builds the album requests: subscribing, unsubscribing, and several paged album lists. Each
 * static method fills a RequestParams and sends it with GET through Api.createSimpleApi, returning
 * an Observable of the mapped response. Simple results map to a Class (HashMap, OwnerAlbumWrapper,
 * AlbumWrapper). The ranking and all-album lists need the generic RxBaseData<Album>, so they pass
 * a Type captured by a Gson TypeToken. Paging is always a cursor plus a count chosen by the
 * caller.
 */
package com.telrotro.jinghan.server.api3;

import com.google.gson.reflect.TypeToken;
import com.telrotro.api.Api;
import com.telrotro.jinghan.dto.card.Album;
import com.telrotro.jinghan.dto.card.AlbumWrapper;
import com.telrotro.jinghan.dto.card.OwnerAlbumWrapper;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.net.RequestParams;

import java.util.HashMap;

import rx.Observable;

/**
 * 专辑相关接口<p>
 */
public class AlbumApi {
    /**
     * Both subscription calls carry only album_id and use GET, even though they change state.
     */
    public static String API_PATH_SUBSCRIBE = "album/subscribe";
    public static String API_PATH_UN_SUBSCRIBE = "album/unsubscribe";

    /**
     * The list endpoints below all take cursor and count; none of the methods here substitutes a
     * default count.
     */
    public static String API_PATH_SUBSCRIBE_LIST = "album/subscribe_list";

    public static String API_PATH_USER_ALBUM_LIST = "album/user_album_list";

    public static String API_PATH_SUBSCRIBE_AND_PAID_LIST = "album/subscribe_paid_list";

    //所有专辑
    public static String API_PATH_ALL_ALBUM_LIST = "album/all_album_list";
    //上新专辑
    public static String API_PATH_LAST_ALBUM = "ranking/last_album";
    //经典专辑
    public static String API_PATH_CLASSIC_ALBUM = "ranking/classic_album";
    //热门专辑
    public static String API_PATH_HOT_ALBUM = "ranking/hot_album";

    /*订阅专辑*/
    public static Observable<HashMap> subscribe(String album_id) {
        // The response is kept as a raw HashMap because subscribing returns no typed body here.
        Class<HashMap> c = HashMap.class;
        RequestParams params = new RequestParams();
        params.put("album_id", album_id);
        return Api.createSimpleApi(c, API_PATH_SUBSCRIBE, Api.ReqMethodType.GET, params);
    }

    /*退阅专辑*/
    public static Observable<HashMap> unSubscribe(String album_id) {
        Class<HashMap> c = HashMap.class;
        RequestParams params = new RequestParams();
        params.put("album_id", album_id);
        return Api.createSimpleApi(c, API_PATH_UN_SUBSCRIBE, Api.ReqMethodType.GET, params);
    }

    /**
     * 获取用户订阅的专辑列表
     */
    public static Observable<OwnerAlbumWrapper> getSubscribeList(int cursor, int count) {
        Class<OwnerAlbumWrapper> c = OwnerAlbumWrapper.class;
        RequestParams params = new RequestParams();
        // cursor and count are sent as decimal text, for example cursor 20 and count 10 become
        // "20" and "10".
        params.put("cursor", String.valueOf(cursor));
        params.put("count", String.valueOf(count));
        return Api.createSimpleApi(c, API_PATH_SUBSCRIBE_LIST, Api.ReqMethodType.GET, params);
    }

    //用户订阅和购买的专辑的列表
    public static Observable<OwnerAlbumWrapper> getSubscribeAndPaidList(int cursor, int count) {
        // Same request shape as getSubscribeList, differing only in the path, which also covers
        // paid albums.
        Class<OwnerAlbumWrapper> c = OwnerAlbumWrapper.class;
        RequestParams params = new RequestParams();
        params.put("cursor", String.valueOf(cursor));
        params.put("count", String.valueOf(count));
        return Api.createSimpleApi(c, API_PATH_SUBSCRIBE_AND_PAID_LIST, Api.ReqMethodType.GET, params);
    }

    /**
     * 获取指定用户的专辑列表
     */
    public static Observable<AlbumWrapper> getUserAlbumList(long target_user_id, int cursor, int count) {
        Class<AlbumWrapper> c = AlbumWrapper.class;
        RequestParams params = new RequestParams();
        params.put("cursor", String.valueOf(cursor));
        params.put("count", String.valueOf(count));
        // The long id is put directly, while cursor and count beside it are converted to Strings
        // first.
        params.put("target_user_id",target_user_id);
        return Api.createSimpleApi(c, API_PATH_USER_ALBUM_LIST, Api.ReqMethodType.GET, params);
    }

    /**
     * 获取所有专辑
     */
    public static Observable<RxBaseData<Album>> getAlbumList(int cursor, int count){
        RequestParams params = new RequestParams();
        params.put("cursor", String.valueOf(cursor));
        params.put("count", String.valueOf(count));
        // A Class literal can't name RxBaseData<Album>, so an anonymous TypeToken subclass
        // captures the full generic type and its getType() is passed instead.
        return Api.createSimpleApi(new TypeToken<RxBaseData<Album>>() {}.getType(), API_PATH_ALL_ALBUM_LIST, Api.ReqMethodType.GET, params);
    }

    /**
     * 获取上新专辑
     */
    public static Observable<RxBaseData<Album>> getAlbumLastList(int cursor, int count){
        RequestParams params = new RequestParams();
        params.put("cursor", String.valueOf(cursor));
        params.put("count", String.valueOf(count));
        // Same as getAlbumList apart from the ranking path; the three ranking methods differ only
        // in the path they send to.
        return Api.createSimpleApi(new TypeToken<RxBaseData<Album>>() {}.getType(), API_PATH_LAST_ALBUM, Api.ReqMethodType.GET, params);
    }

    /**
     * 获取经典专辑
     */
    public static Observable<RxBaseData<Album>> getAlbumClassicList(int cursor, int count){
        RequestParams params = new RequestParams();
        params.put("cursor", String.valueOf(cursor));
        params.put("count", String.valueOf(count));
        return Api.createSimpleApi(new TypeToken<RxBaseData<Album>>() {}.getType(), API_PATH_CLASSIC_ALBUM, Api.ReqMethodType.GET, params);
    }

    /**
     * 获取热门专辑
     */
    public static Observable<RxBaseData<Album>> getAlbumHotList(int cursor, int count){
        RequestParams params = new RequestParams();
        params.put("cursor", String.valueOf(cursor));
        params.put("count", String.valueOf(count));
        return Api.createSimpleApi(new TypeToken<RxBaseData<Album>>() {}.getType(), API_PATH_HOT_ALBUM, Api.ReqMethodType.GET, params);
    }
}
