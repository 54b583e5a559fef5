/*
 * Builds the course endpoints: the catalog of groups, course lists within a group, section
 * details, explanation lists for a section, a course by id, its sections, and clearing learning
 * records. Each method fills a RequestParams and calls Api.createSimpleApi with GET. For generic
 * results such as List<Course> or RxBaseData<Section>, it passes a Gson TypeToken type so the
 * element type survives erasure. Paged methods replace a count of 0 with a default page size.
 */
package com.telrotro.jinghan.server.api3;

import com.google.gson.reflect.TypeToken;
import com.telrotro.api.Api;
import com.telrotro.jinghan.dao.Course;
import com.telrotro.jinghan.dao.course.CourseItem;
import com.telrotro.jinghan.dto.CatalogsDTO;
import com.telrotro.jinghan.dto.card.Program;
import com.telrotro.jinghan.dto.common.Section;
import com.telrotro.jinghan.dto.section.SectionDetail;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.net.RequestParams;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

/**
 * 为课程所写的API
 */
public class CourseApi {

    public static final String API_PATH_COURSE_LIST = "course/list";
    public static final String API_PATH_COURSE_REMOVE = "course_learned/all/remove";
    public static final String API_PATH_COURSE_SECTION_LIST = "course/section_list";
    public static final String API_PATH_SECTION_SHOW = "section/show";
    public static final String API_PATH_COURSE_BY_ID = "course/show";
    /**
     * Unlike the other paths in this class, this one is private and starts with "mb/".
     */
    private static final String API_PATH_COURSE_EXPL_REFERENCE = "mb/expl_list";

    public static final String API_PATH_COURSE_GROUP_LIST = "course/group/list";




    /**
     * 获取目录
     *
     * @return list
     */
    public static Observable<CatalogsDTO> getCatalogs() {

        // An empty RequestParams is sent because the group list takes no arguments.
        return Api.createSimpleApi(CatalogsDTO.class,
                API_PATH_COURSE_GROUP_LIST, Api.ReqMethodType.GET, new RequestParams());
    }

    /**
     * 获取某分类下的课程列表
     * @param group_id
     * @param count
     * @param cursor
     * @param sortByTime
     */
    public static Observable<List<Course>> getCourses(int group_id, int count, int cursor, boolean sortByTime) {
        RequestParams requestParams = new RequestParams();
        // A count of 0 is sent as "20". Any other count, including a negative one, is sent as
        // given.
        requestParams.put("count", count == 0 ? "20" : String.valueOf(count));
        requestParams.put("cursor", String.valueOf(cursor));
        requestParams.put("group_id", String.valueOf(group_id));
        // Leaving out "order" lets the server use its default ordering. Passing false for
        // sortByTime asks for "hot" ordering instead.
        if (!sortByTime) {
            requestParams.put("order", "hot");
        }

        // The anonymous TypeToken subclass captures List<Course> so the response can be parsed
        // into a typed list rather than raw maps.
        return Api.createSimpleApi(new TypeToken<List<Course>>() {}.getType(), API_PATH_COURSE_LIST, Api.ReqMethodType.GET, requestParams);
    }

    /**
     * 获取sectiondetail
     *
     * @param section_id
     */
    public static Observable<SectionDetail> getSectionDetail(long section_id, boolean trigger_user) {
        RequestParams params = new RequestParams();
        params.put("section_id", String.valueOf(section_id));
        // When trigger_user is false, "trigger_remove=true" is added. When it is true, the request
        // is identical to the one-argument overload below.
        if (!trigger_user){
            params.put("trigger_remove", "true");
        }
        return Api.createSimpleApi(SectionDetail.class, API_PATH_SECTION_SHOW, Api.ReqMethodType.GET, params);
    }

    /**
     * 获取该section下的解析
     * @param section_id
     * @param cursor
     * @param count
     */
    public static Observable<RxBaseData<Program>> getSectionExplReference(long section_id, int cursor, int count) {
        RequestParams requestParams = new RequestParams();
        // This endpoint defaults to 10 items when count is 0, unlike the 20 used by the other
        // paged calls here.
        requestParams.put("count", count == 0 ? "10" : String.valueOf(count));
        requestParams.put("cursor", String.valueOf(cursor));
        requestParams.put("section_id", String.valueOf(section_id));

        return Api.createSimpleApi(new TypeToken<RxBaseData<Program>>() {}.getType(), API_PATH_COURSE_EXPL_REFERENCE, Api.ReqMethodType.GET, requestParams);
    }



    /**
     * 获取sectiondetail
     *
     * @param section_id
     */
    public static Observable<Section> getSectionDetail(long section_id) {
        // This overload hits the same section/show path as the one above but parses the reply as
        // Section instead of SectionDetail, so the caller picks the result type by choosing the
        // overload.
        RequestParams params = new RequestParams();
        params.put("section_id", String.valueOf(section_id));
        return Api.createSimpleApi(Section.class, API_PATH_SECTION_SHOW, Api.ReqMethodType.GET, params);
    }


    /**
     * 通过课程的ID获取课程
     * @param mCourseId
     */
    public static Observable<CourseItem> getCourseById(long mCourseId) {
        RequestParams requestParams = new RequestParams();
        // The course id is sent under the plain key "id" and as a long, not a string.
        requestParams.put("id", mCourseId);
        return Api.createSimpleApi(CourseItem.class,API_PATH_COURSE_BY_ID, Api.ReqMethodType.GET, requestParams);
    }


    /**
     * 获取某课程ID下的section数据
     * @param mCourseId
     * @param cursor
     * @param count
     */
    public static Observable<RxBaseData<Section>> getSectionsById(long mCourseId, int cursor, int count) {
        RequestParams requestParams = new RequestParams();
        // Paging follows the same rule as getCourses: a count of 0 becomes "20".
        requestParams.put("count", count == 0 ? "20" : String.valueOf(count));
        requestParams.put("cursor", String.valueOf(cursor));
        requestParams.put("course_id", mCourseId);

        return Api.createSimpleApi(new TypeToken<RxBaseData<Section>>() {}.getType(), API_PATH_COURSE_SECTION_LIST, Api.ReqMethodType.GET, requestParams);
    }




    /**
     * 清除学习记录
     *
     * @param user_id
     */
    public static Observable<HashMap> removeLearingRecord(int user_id) {
        // The user_id is sent as an int, unlike the long ids used elsewhere.
        RequestParams requestParams = new RequestParams();
        requestParams.put("user_id", user_id);
        return Api.createSimpleApi(HashMap.class, API_PATH_COURSE_REMOVE, Api.ReqMethodType.GET, requestParams);
    }
}
