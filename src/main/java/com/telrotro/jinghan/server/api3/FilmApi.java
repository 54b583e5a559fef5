/*
 * Builds the film-related server requests. Each static method fills a fresh RequestParams, pairs
 * it with a fixed path and the response type to decode, and passes all three to
 * Api.createSimpleApi as a GET, returning the resulting Observable. No state is shared, so the
 * calls can be made in any order. getAllFilter returns the same List<FilmCategory> type that
 * getFilmList takes as its heads.
 */
package com.telrotro.jinghan.server.api3;

import com.google.gson.reflect.TypeToken;
import com.telrotro.api.Api;
import com.telrotro.jinghan.dto.common.Film;
import com.telrotro.jinghan.dto.common.FilmCategory;
import com.telrotro.jinghan.dto.section.SectionWrapper;
import com.telrotro.net.RequestParams;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class FilmApi {

    // 电影详情
    public static final String API_PATH_FILM_SHOW = "film/show";
    // 电影筛选分类
    public final static String API_PATH_ALL_FILTER = "section/allfilter";
    // 电影列表
    public final static String API_PATH_FILM_LIST = "section/list";

    /**
     * Ranking paths used by getFilmListNew and getFilmListHot; both send only the cursor and count
     * paging parameters.
     */
    public final static String API_PATH_FILM_LIST_NEW = "ranking/last_section";
    public final static String API_PATH_FILM_LIST_HOT = "ranking/hot_section";


    public static Observable<List<FilmCategory>> getAllFilter() {
        // The anonymous TypeToken subclass keeps the generic List<FilmCategory> type, which
        // erasure would otherwise lose, so the reply can be decoded as a typed list.
        Type type = new TypeToken<List<FilmCategory>>() {
        }.getType();
        RequestParams params = new RequestParams();
        return Api.createSimpleApi(type, API_PATH_ALL_FILTER, Api.ReqMethodType.GET, params);
    }

    /**
     * Filter selection is positional: selected is keyed by each head's index in heads. Each
     * matching pair adds the head's name as the parameter name and the chosen category's key as
     * its value.
     */
    public static Observable<SectionWrapper> getFilmList( int cursor, int count, List<FilmCategory> heads, HashMap<Integer, FilmCategory.Category> selected){
        RequestParams params = new RequestParams();
        // With heads null or empty, or selected null, the loop is skipped and only cursor and
        // count are sent.
        if (heads != null && heads.size() > 0 && selected != null) {
            for (int i = 0; i < heads.size(); i++) {
                // selected.get(i) boxes i to an Integer, and an index with no entry gives null, so
                // that head is skipped. For example, heads year and area with selected holding
                // only index 1 sends the area key plus cursor and count.
                FilmCategory.Category category = selected.get(i);
                FilmCategory head = heads.get(i);
                if (category != null && head != null) {
                    params.put(head.name, category.key);
                }
            }
        }
        params.put("cursor", cursor);
        params.put("count", count);

        return Api.createSimpleApi(SectionWrapper.class, API_PATH_FILM_LIST, Api.ReqMethodType.GET, params);
    }

    public static Observable<SectionWrapper> getFilmListNew(int cursor, int count) {
        RequestParams params = new RequestParams();
        params.put("cursor", cursor);
        params.put("count", count);
        return Api.createSimpleApi(SectionWrapper.class, API_PATH_FILM_LIST_NEW, Api.ReqMethodType.GET, params);
    }

    public static Observable<SectionWrapper> getFilmListHot(int cursor, int count) {
        RequestParams params = new RequestParams();
        params.put("cursor", cursor);
        params.put("count", count);
        return Api.createSimpleApi(SectionWrapper.class, API_PATH_FILM_LIST_HOT, Api.ReqMethodType.GET, params);
    }


    public static Observable<Film> getFilmById( int film_id){
        RequestParams params = new RequestParams();
        params.put("film_id", film_id);
        return Api.createSimpleApi(Film.class, API_PATH_FILM_SHOW, Api.ReqMethodType.GET, params);
    }
}
