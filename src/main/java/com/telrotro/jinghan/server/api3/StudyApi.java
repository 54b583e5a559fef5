/*
 * Builds the client requests for courses, lessons, collections, course comments, daily sign-in,
 * learning goals and a hot dubbing feed. Each static method fills a fresh RequestParams, picks one
 * of the path constants and an HTTP method, and passes them with the expected response type to
 * Api.createSimpleApi. The resulting Observable is returned without subscribing, so callers
 * subscribe to get the parsed reply. Apart from the public hot_type table, the methods share no
 * state and can be called in any order. List-like replies are parsed as RxBaseData, and the rest
 * as a plain DTO or a raw HashMap.
 */
package com.telrotro.jinghan.server.api3;

import com.google.gson.reflect.TypeToken;
import com.telrotro.api.Api;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.dto.section.SectionDetail;
import com.telrotro.jinghan.dto.study.StudyCollection;
import com.telrotro.jinghan.dto.study.StudyComment;
import com.telrotro.jinghan.dto.study.StudyComplete;
import com.telrotro.jinghan.dto.study.StudyCourse;
import com.telrotro.jinghan.dto.study.StudyLession;
import com.telrotro.jinghan.dto.study.StudySignResult;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.net.RequestParams;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class StudyApi {
    /**
     * Relative request paths handed to Api.createSimpleApi. None of them includes a host.
     */
    public static final String API_PATH_SECTION_COLLECTIONS = "section/collections";
    public static final String API_PATH_COURSE_UPDATE_NOTIFY = "course/update_notify";
    public static final String API_PATH_COURSE_SECTION_PROGRESS = "section/progress";
    public static final String API_PATH_COURSE_COMMENT = "course/comment";
    public static final String API_PATH_COURSE_COMMENT_LIST = "course/comment_list";
    public static final String API_PATH_LESSON_DETAIL = "section/info";
    public static final String API_PATH_COURSE_SHOW = "course/show";
    public static final String API_PATH_SECTION_LISTS = "section/lists";
    public static final String API_PATH_SECTION_COLLECTION_DETAIL = "section/collection_detail";
    public static final String API_PATH_LEARN_SIGN = "user/clock_off";
    /**
     * Holds the same value as API_PATH_SECTION_LISTS, so sectionListSort and sectionList reach one
     * endpoint and differ only in the parameters they send.
     */
    public static final String API_PATH_COURSE_COMMENT_LIST_SORT = "section/lists";
    public static final String API_PATH_GET_LEARNING_TIME = "user/get_learning_goal";
    public static final String API_PATH_GET_LEARNING_TIME_LIST = "user/get_learning_goal_list";
    public static final String API_PATH_SET_LEARNING_TIME = "user/set_learning_goal";

    /**
     * Requests the collections of one section. The id goes out as the section_id parameter in
     * decimal text, so 42 becomes "42", and the reply is parsed as RxBaseData of StudyCollection.
     */
    public static Observable<RxBaseData<StudyCollection>> getCollections(long section_id) {
        RequestParams params = new RequestParams();
        params.put("section_id", section_id + "");
        return Api.createSimpleApi(new TypeToken<RxBaseData<StudyCollection>>() {
        }.getType(), API_PATH_SECTION_COLLECTIONS, Api.ReqMethodType.GET, params);
    }


    /**
     * Sends no parameters, but an empty RequestParams is still passed to createSimpleApi.
     */
    public static Observable<RxBaseData<StudyLession>> updateNotify() {
        RequestParams params = new RequestParams();
        return Api.createSimpleApi(new TypeToken<RxBaseData<StudyLession>>() {
        }.getType(), API_PATH_COURSE_UPDATE_NOTIFY, Api.ReqMethodType.GET, params);
    }

    /**
     * Sends collection_id to the progress path. The reply is kept as a raw HashMap because no DTO
     * is bound to it.
     */
    public static Observable<HashMap> recordProgress(long collection_id) {
        RequestParams params = new RequestParams();
        params.put("collection_id", collection_id + "");
        return Api.createSimpleApi(HashMap.class, API_PATH_COURSE_SECTION_PROGRESS, Api.ReqMethodType.GET, params);
    }

    /**
     * Fetches the sections of a course with no ordering or paging parameters. sectionListSort
     * sends the paged form to the same path.
     */
    public static Observable<RxBaseData<StudyLession>> sectionList(long course_id) {
        RequestParams params = new RequestParams();
        params.put("course_id", course_id + "");
        return Api.createSimpleApi(new TypeToken<RxBaseData<StudyLession>>() {
        }.getType(), API_PATH_SECTION_LISTS, Api.ReqMethodType.GET, params);
    }

    /**
     * Values that sectionListSort sends as the order parameter.
     */
    public static final String ASC = "asc";
    public static final String DESC = "desc";

    /**
     * Paged, ordered variant of sectionList. cursor is passed through as its decimal string, while
     * all is put as an int rather than a string.
     */
    public static Observable<RxBaseData<StudyLession>> sectionListSort(long course_id, int order, int pageSize, int cursor, int all) {
        RequestParams params = new RequestParams();
        params.put("course_id", course_id + "");
        // Only 0 selects ascending. Any other order value, including a negative one, sends desc.
        if (order == 0) {
            params.put("order", ASC);
        } else {
            params.put("order", DESC);
        }
        params.put("all", all);
        // A pageSize of 0 falls back to 20. So sectionListSort(5, 0, 0, 0, 1) asks for 20 items,
        // while a pageSize of 10 asks for 10.
        params.put("count", pageSize == 0 ? "20" : String.valueOf(pageSize));
        params.put("cursor", String.valueOf(cursor));
        return Api.createSimpleApi(new TypeToken<RxBaseData<StudyLession>>() {
        }.getType(), API_PATH_COURSE_COMMENT_LIST_SORT, Api.ReqMethodType.GET, params);
    }

    /**
     * Details of one collection, parsed straight into SectionDetail with no RxBaseData wrapper.
     */
    public static Observable<SectionDetail> getCollectionDetail(long collection_id) {
        RequestParams params = new RequestParams();
        params.put("collection_id", collection_id + "");
        return Api.createSimpleApi(SectionDetail.class, API_PATH_SECTION_COLLECTION_DETAIL, Api.ReqMethodType.GET, params);
    }

    /**
     * Course details. The parameter key here is id, not the course_id used by the other course
     * calls.
     */
    public static Observable<StudyCourse> getCourseDetail(long id) {
        RequestParams params = new RequestParams();
        params.put("id", id + "");
        return Api.createSimpleApi(StudyCourse.class, API_PATH_COURSE_SHOW, Api.ReqMethodType.GET, params);
    }

    /**
     * Comment list for a course, wrapped in RxBaseData. No paging parameters are sent.
     */
    public static Observable<RxBaseData<StudyComment>> getCourseComments(long course_id) {
        RequestParams params = new RequestParams();
        params.put("course_id", course_id + "");
        return Api.createSimpleApi(new TypeToken<RxBaseData<StudyComment>>() {
        }.getType(), API_PATH_COURSE_COMMENT_LIST, Api.ReqMethodType.GET, params);
    }

    /**
     * Posts a course rating. star and content go into RequestParams, but course_id does not.
     */
    public static Observable<HashMap> commentCourse(String course_id, String content, int star) {
        RequestParams params = new RequestParams();
        params.put("star", star + "");
        params.put("content", content);
        // course_id is joined onto the path as a query string exactly as given, so a value of "7"
        // yields course/comment?course_id=7.
        return Api.createSimpleApi(HashMap.class, API_PATH_COURSE_COMMENT + "?course_id=" + course_id, Api.ReqMethodType.POST, params);
    }

    /**
     * Daily learning sign-in. It sends no parameters and the reply is parsed as StudySignResult.
     */
    public static Observable<StudySignResult> sign() {
        Class<StudySignResult> c = StudySignResult.class;
        RequestParams params = new RequestParams();
        return Api.createSimpleApi(c, API_PATH_LEARN_SIGN, Api.ReqMethodType.GET, params);
    }

    /**
     * Lesson detail by section id. Unlike the other ids in this class, the int is put without
     * first turning it into a string.
     */
    public static Observable<StudyLession> getLessionDetail(int id) {
        RequestParams params = new RequestParams();
        params.put("section_id", id);
        return Api.createSimpleApi(StudyLession.class, API_PATH_LESSON_DETAIL, Api.ReqMethodType.GET, params);
    }

    /**
     * Sends sec unchanged as learning_goals, and this write goes out as a GET.
     */
    public static Observable<HashMap> setLearningGoal(String sec) {
        RequestParams params = new RequestParams();
        params.put("learning_goals", sec);
        return Api.createSimpleApi(HashMap.class, API_PATH_SET_LEARNING_TIME, Api.ReqMethodType.GET, params);
    }

    /**
     * Reads the current learning-goal state as a single StudyComplete.
     */
    public static Observable<StudyComplete> getLearningGoal() {
        Class<StudyComplete> c = StudyComplete.class;
        RequestParams params = new RequestParams();
        return Api.createSimpleApi(c, API_PATH_GET_LEARNING_TIME, Api.ReqMethodType.GET, params);
    }

    /**
     * Learning-goal records for one month, parsed as a bare list rather than RxBaseData. year and
     * month are put as ints.
     */
    public static Observable<List<StudyComplete>> getLearningGoalList(int year, int month) {
        RequestParams params = new RequestParams();
        params.put("year", year);
        params.put("month", month);
        return Api.createSimpleApi(new TypeToken<List<StudyComplete>>() {
        }.getType(), API_PATH_GET_LEARNING_TIME_LIST, Api.ReqMethodType.GET, params);
    }


    /**
     * Sub values for getSquareDetailRx, indexed by its type argument. getSquareDetailRx never
     * reads index 0, because type 0 skips the sub parameter.
     */
    public static String[] hot_type = {"", "child", "middle", "university", "work"};
    public static final String API_PATH_MB_HOT_SUB_DUB = "mb/hot_sub_dub";

    /**
     * Hot dubbing feed, paged like sectionListSort. A pageSize of 0 becomes 20, and cursor is sent
     * as its decimal string.
     */
    public static Observable<RxBaseData<MicroBlogDetail>> getSquareDetailRx(int type, int pageSize, int cursor) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("count", pageSize == 0 ? "20" : String.valueOf(pageSize));
        requestParams.put("cursor", String.valueOf(cursor));
        // type 2 sends sub=middle and type 4 sends sub=work. A type outside 0 to 4 throws
        // ArrayIndexOutOfBoundsException before createSimpleApi is called.
        if (type != 0) {
            requestParams.put("sub", hot_type[type]);
        }
        return Api.createSimpleApi(new TypeToken<RxBaseData<MicroBlogDetail>>() {
        }.getType(), API_PATH_MB_HOT_SUB_DUB, Api.ReqMethodType.GET, requestParams);
    }


}
