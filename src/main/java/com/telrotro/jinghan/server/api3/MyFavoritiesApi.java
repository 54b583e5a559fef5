/*
 * Builds Rx Observables for favorites requests: paged list fetches for sections, dubs,
 * explanations and words, plus calls that remove or create favorites. Every method fills a fresh
 * RequestParams and returns what createSimpleApi gives for a path constant and HTTP method, so no
 * state is shared between calls. The list methods send user_id, count and cursor, with a count of
 * 0 replaced by 20. Several of them come in pairs that differ only in the response type,
 * MyFavoriteWrapper or a RxBaseData<MyFavorite> built from a Gson TypeToken. All requests here use
 * GET.
 */
package com.telrotro.jinghan.server.api3;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.telrotro.jinghan.dao.MyFavorite;
import com.telrotro.jinghan.dao.MyFavoriteWrapper;
import com.telrotro.jinghan.dto.WordDefinition;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.net.RequestParams;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

import static com.telrotro.api.Api.ReqMethodType;
import static com.telrotro.api.Api.createSimpleApi;

public class MyFavoritiesApi {

    public static final String API_PATH_FAV_SECTION_LIST = "section/fav_list";
    /**
     * Holds the same path string as API_PATH_OVEN_MSG_REMOVE; removeMsgFavs uses this one and
     * removeFavMsg the other.
     */
    public static final String API_PATH_FAVMSG_REMOVE = "mb/msg_fav_remove";
    public static final String API_PATH_FAV_SECTIONLIST = "course/list_fav";
    /**
     * Default endpoint for removeFavs when the caller passes a null or empty path.
     */
    public static final String API_PATH_FAV_REMOVE = "section/fav_remove";
    public static final String API_PATH_FAV_CREATE = "course/fav/section/create";
    private static final String API_PATH_FAV_EXPL_LIST = "mb/msg_fav_expl_list";
    private static final String API_PATH_FAV_DUB_LIST = "mb/msg_fav_dub_list";
    private static final String API_PATH_OVEN_WORD_LIST = "course/oven_word_list";
    private static final String API_PATH_OVEN_WORD_REMOVE = "course/ovenword/remove";
    private static final String API_PATH_OVEN_SECTION_REMOVE = "course/fav/section/remove";
    private static final String API_PATH_OVEN_MSG_REMOVE = "mb/msg_fav_remove";

    /**
     * Pages through API_PATH_FAV_SECTIONLIST. Cursor is sent as given, and count falls back to 20
     * only when it is exactly 0, so getSectionList(7, 0, 40) sends count "20" and cursor "40",
     * while a negative count is sent unchanged.
     */
    public static Observable<MyFavoriteWrapper> getSectionList(int user_id, int count, int cursor) {
        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        params.put("count", count == 0 ? "20" : String.valueOf(count));
        params.put("cursor", String.valueOf(cursor));
        return createSimpleApi(MyFavoriteWrapper.class, API_PATH_FAV_SECTIONLIST, ReqMethodType.GET, params);
    }

    /**
     * Takes the same parameters and the same count default as getSectionList, but calls
     * API_PATH_FAV_SECTION_LIST.
     */
    public static Observable<MyFavoriteWrapper> getNewSectionList(int user_id, int count, int cursor) {
        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        params.put("count", count == 0 ? "20" : String.valueOf(count));
        params.put("cursor", String.valueOf(cursor));
        return createSimpleApi(MyFavoriteWrapper.class, API_PATH_FAV_SECTION_LIST, ReqMethodType.GET, params);
    }

    /**
     * Rx-typed twin of getNewSectionList, with the same path and parameters but a different
     * response type.
     */
    public static Observable<RxBaseData<MyFavorite>> getNewSectionListRx(int user_id, int count, int cursor) {
        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        params.put("count", count == 0 ? "20" : String.valueOf(count));
        params.put("cursor", String.valueOf(cursor));
        // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson can
        // decode RxBaseData<MyFavorite>; a plain class literal would lose MyFavorite.
        return createSimpleApi(new TypeToken<RxBaseData<MyFavorite>>(){}.getType(),
                API_PATH_FAV_SECTION_LIST, ReqMethodType.GET, params);
    }

    /**
     * Dub favorites list with the shared paging rules, decoded as MyFavoriteWrapper.
     */
    public static Observable<MyFavoriteWrapper> getFavDubList(int user_id, int count, int cursor) {
        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        params.put("count", count == 0 ? "20" : String.valueOf(count));
        params.put("cursor", String.valueOf(cursor));
        return createSimpleApi(MyFavoriteWrapper.class, API_PATH_FAV_DUB_LIST, ReqMethodType.GET, params);
    }

    /**
     * Same request as getFavDubList, decoded as RxBaseData<MyFavorite> instead.
     */
    public static Observable<RxBaseData<MyFavorite>> getFavDubListRx(int user_id, int count, int cursor) {
        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        params.put("count", count == 0 ? "20" : String.valueOf(count));
        params.put("cursor", String.valueOf(cursor));
        return createSimpleApi(new TypeToken<RxBaseData<MyFavorite>>(){}.getType(),
                API_PATH_FAV_DUB_LIST, ReqMethodType.GET, params);
    }

    /**
     * Explanation favorites list with the shared paging rules.
     */
    public static Observable<MyFavoriteWrapper> getFavExplList(int user_id, int count, int cursor) {
        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        params.put("count", count == 0 ? "20" : String.valueOf(count));
        params.put("cursor", String.valueOf(cursor));
        return createSimpleApi(MyFavoriteWrapper.class, API_PATH_FAV_EXPL_LIST, ReqMethodType.GET, params);
    }

    /**
     * Same request as getFavExplList, with the Rx-typed response.
     */
    public static Observable<RxBaseData<MyFavorite>> getFavExplListRx(int user_id, int count, int cursor) {
        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        params.put("count", count == 0 ? "20" : String.valueOf(count));
        params.put("cursor", String.valueOf(cursor));
        return createSimpleApi(new TypeToken<RxBaseData<MyFavorite>>(){}.getType(),
                API_PATH_FAV_EXPL_LIST, ReqMethodType.GET, params);
    }

    /**
     * Decodes the body directly as a JSON array of WordDefinition, again using a TypeToken to keep
     * the element type.
     */
    public static Observable<List<WordDefinition>> getFavWordList(int user_id, int count, int cursor) {
        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        params.put("count", count == 0 ? "20" : String.valueOf(count));
        params.put("cursor", String.valueOf(cursor));
        return createSimpleApi(new TypeToken<List<WordDefinition>>(){}.getType(),
                API_PATH_OVEN_WORD_LIST, ReqMethodType.GET, params);
    }

    /**
     * Sends the word id under the key "id", not "word_id"; the response is an untyped HashMap.
     */
    public static Observable<HashMap> removeFavWord(int user_id, int word_id) {
        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        params.put("id", word_id);
        return createSimpleApi(HashMap.class, API_PATH_OVEN_WORD_REMOVE, ReqMethodType.GET, params);
    }

    /**
     * msg_id is a long here. By contrast, removeMsgFavs takes an int, sends it as a string and
     * omits user_id.
     */
    public static Observable<HashMap> removeFavMsg(int user_id, long msg_id) {
        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        params.put("msg_id", msg_id);
        return createSimpleApi(HashMap.class, API_PATH_OVEN_MSG_REMOVE, ReqMethodType.GET, params);
    }

    /**
     * Only section_id is sent. No user_id goes with it, unlike the word and message removals.
     */
    public static Observable<HashMap> removeFavSection(long section_id) {
        RequestParams params = new RequestParams();
        params.put("section_id", section_id);
        return createSimpleApi(HashMap.class, API_PATH_OVEN_SECTION_REMOVE, ReqMethodType.GET, params);
    }

    /**
     * section_ids is passed on as one string, so any joining of several ids happens at the caller.
     * path lets the caller choose another endpoint; null or empty falls back to
     * API_PATH_FAV_REMOVE.
     */
    public static Observable<HashMap> removeFavs(String section_ids, String path) {
        RequestParams params = new RequestParams();
        params.put("section_ids", section_ids);
        if (TextUtils.isEmpty(path)) {
            path = API_PATH_FAV_REMOVE;
        }
        return createSimpleApi(HashMap.class, path, ReqMethodType.GET, params);
    }

public static Observable<HashMap> removeMsgFavs(int mMsgId) {

       RequestParams params = new RequestParams();

        // The int is concatenated into a string, so a message id of 42 goes out as "42".
        params.put("msg_id", "" + mMsgId);


        return createSimpleApi(HashMap.class,
                API_PATH_FAVMSG_REMOVE, ReqMethodType.GET, params);

    }


    /**
     * section_id is a String here, while removeFavSection takes a long.
     */
    public static Observable<HashMap> createFavs(String section_id) {
        RequestParams params = new RequestParams();
        params.put("section_id", section_id);
        return createSimpleApi(HashMap.class, API_PATH_FAV_CREATE, ReqMethodType.GET, params);
    }
}
