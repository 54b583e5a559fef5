/*
 * Builds the request for each section-related server call and returns it as an rx Observable from
 * Api.createSimpleApi, using the path constants below as endpoints. Each method fills a
 * RequestParams, picks the path and names the result type. The list calls page with count and
 * cursor. The two getSections overloads fall back to different default paths when api_path is
 * empty. The send and update calls put their ids into the path's query string, while title and
 * content go into the params.
 */
package com.telrotro.jinghan.server.api3;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.telrotro.api.Api;
import com.telrotro.jinghan.dto.learned.SectionLearnedOuterWrapper;
import com.telrotro.jinghan.dto.section.SectionDetail;
import com.telrotro.jinghan.dto.section.SectionParam;
import com.telrotro.jinghan.dto.section.SectionWrapper;
import com.telrotro.jinghan.dto.section.SubTitle;
import com.telrotro.net.RequestParams;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class SectionApi {
    public final static String API_PATH_SECTION_LIST = "course/section/list";//根据课程id获取章节列表
    public final static String API_PATH_COLLECTION_SECITON_LIST = "collection/section_list";//根据合集id获取章节列表
    public final static String API_PATH_FILM_SECTION_LIST = "section/list";//根据电影id获取章节列表
    public final static String API_PATH_COLLECTION_DETAIL = "section/collection_detail";//根据合集id获取合集详情
    public final static String API_PATH_PREVIEW_STAT = "course/section_preview";
    public final static String API_PATH_SUBTITLE = "course/section/dialog";
    /**
     * Also the fallback path for getSections(SectionParam, String) when no path is given, so
     * changing it changes that overload's default too.
     */
    public final static String API_PATH_LEARNED = "course_learned/course_section_list";
    public final static String API_PATH_UPDATE_SECTION = "mb/expl_msg_update";
    public final static String API_PATH_SEND_SECTION = "mb/expl_msg_send";
    public final static String API_PATH_RECOMMENDLIST = "section/recommend/list";//推荐章节列表

    /**
     * Pages through recommended sections; count and cursor become strings by concatenation with
     * "", so count 20 and cursor 0 are sent as "20" and "0".
     */
    public static Observable<SectionWrapper> getRecommandSection(int count, int cursor) {
        RequestParams params = new RequestParams();
        params.put("count", "" + count);
        params.put("cursor", "" + cursor);
        return Api.createSimpleApi(SectionWrapper.class, API_PATH_RECOMMENDLIST, Api.ReqMethodType.GET, params);
    }

    public static Observable<List<SubTitle>> getSubtitle(long section_id) {
        RequestParams params = new RequestParams();
        params.put("section_id", "" + section_id);
        // A TypeToken is needed because a class literal cannot carry the List<SubTitle> element
        // type; the anonymous subclass keeps it available at run time.
        return Api.createSimpleApi(new TypeToken<List<SubTitle>>(){}.getType(), API_PATH_SUBTITLE, Api.ReqMethodType.GET, params);
    }

    public static Observable<SectionLearnedOuterWrapper> getSectionLearned(int count, int cursor) {
        RequestParams params = new RequestParams();
        params.put("count", "" + count);
        params.put("cursor", "" + cursor);
        return Api.createSimpleApi(SectionLearnedOuterWrapper.class, API_PATH_LEARNED, Api.ReqMethodType.GET, params);
    }

    /**
     * Copies every key the SectionParam reports, in the order it gives them, and skips keys whose
     * value is null so they are not sent at all. A null or empty api_path (TextUtils.isEmpty
     * covers both) selects API_PATH_LEARNED, whereas the course overload below falls back to
     * API_PATH_SECTION_LIST.
     */
    public static Observable<SectionWrapper> getSections(SectionParam param, String api_path) {
        RequestParams requestParams = new RequestParams();
        List<String> keys = param.getKeys();
        for (String k : keys ) {
            String p = param.getParamByKey(k);
            if ( null != p) {
                requestParams.put(k, p);
            }
        }

        String api;
        if ( TextUtils.isEmpty(api_path) ) {
            api = API_PATH_LEARNED;
        } else {
            api = api_path;
        }

        return Api.createSimpleApi(SectionWrapper.class, api, Api.ReqMethodType.GET, requestParams);

    }

    //章节列表
    public static Observable<SectionWrapper> getSections(int mCourseId, int count, int cursor, String api_path) {
        // course_id is passed as an int, while count and cursor are concatenated into strings; a
        // null or empty api_path falls back to API_PATH_SECTION_LIST.
        RequestParams requestParams = new RequestParams();
        requestParams.put("course_id", mCourseId);
        requestParams.put("count", "" + count);
        requestParams.put("cursor", "" + cursor);

        String api;
        if ( TextUtils.isEmpty(api_path) ) {
            api = API_PATH_SECTION_LIST;
        } else {
            api = api_path;
        }

        return Api.createSimpleApi(SectionWrapper.class, api, Api.ReqMethodType.GET, requestParams);
    }

    /**
     * The ids go into the path's query string, not into requestParams, which carries only title
     * and content. dialog_id is appended only when mDialogId is above zero: section 12 with dialog
     * 0 gives mb/expl_msg_send?section_id=12, and with dialog 5 gives
     * mb/expl_msg_send?section_id=12&dialog_id=5.
     */
    public static Observable<HashMap> sendSection(long mSectionId, long mDialogId, String title, String content) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("title", title);
        requestParams.put("content", content);

        String path;
        if (mDialogId > 0) {
            path = API_PATH_SEND_SECTION + "?section_id=" + mSectionId +"&dialog_id=" + mDialogId;
        } else {
            path = API_PATH_SEND_SECTION + "?section_id=" + mSectionId;
        }

        return Api.createSimpleApi(HashMap.class, path, Api.ReqMethodType.POST, requestParams);
    }

    /**
     * Sends only the section id, and the result is typed as a raw HashMap, so callers read values
     * by key rather than through a DTO.
     */
    public static Observable<HashMap> sectionPreviewStat(long mSectionId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("section_id", "" + mSectionId);
        return Api.createSimpleApi(HashMap.class, API_PATH_PREVIEW_STAT, Api.ReqMethodType.GET, requestParams);

    }

    /**
     * Title and content are each left out when null or empty, so a caller can change one field
     * alone. msg_id always goes in the path's query string, so msg_id 7 gives
     * mb/expl_msg_update?msg_id=7.
     */
    public static Observable<HashMap> updateSection(long msg_id, String title, String content) {
        RequestParams requestParams = new RequestParams();
        if (!TextUtils.isEmpty(title)) {
            requestParams.put("title", title);
        }

        if (!TextUtils.isEmpty(content)) {
            requestParams.put("content", content);
        }

        String path = API_PATH_UPDATE_SECTION + "?msg_id=" + msg_id;
        return Api.createSimpleApi(HashMap.class, path, Api.ReqMethodType.POST, requestParams);
    }

    //电影章节列表接口
    public static Observable<SectionWrapper> getSectionListByFilmId(int film_id, int count, int cursor) {
        // film_id is put as an int, while count and cursor are sent as strings.
        RequestParams params = new RequestParams();
        params.put("film_id", film_id);
        params.put("count", "" + count);
        params.put("cursor", "" + cursor);
        return Api.createSimpleApi(SectionWrapper.class, API_PATH_FILM_SECTION_LIST, Api.ReqMethodType.GET, params);
    }

    //合集章节列表接口
    public static Observable<SectionWrapper> getSectionListByCollection(int collection_id, int count, int cursor) {
        RequestParams params = new RequestParams();
        params.put("collection_id", collection_id);
        params.put("count", "" + count);
        params.put("cursor", "" + cursor);
        return Api.createSimpleApi(SectionWrapper.class, API_PATH_COLLECTION_SECITON_LIST, Api.ReqMethodType.GET, params);
    }

    //获取合集详情
    public static Observable<SectionDetail> getRecommandSection(long collection_id) {
        // Shares the name getRecommandSection with the paging call above but takes a single long,
        // so the overload is chosen by argument types; this one fetches one collection's
        // SectionDetail.
        RequestParams params = new RequestParams();
        params.put("collection_id", "" + collection_id);
        return Api.createSimpleApi(SectionDetail.class, API_PATH_COLLECTION_DETAIL, Api.ReqMethodType.GET, params);
    }
}
