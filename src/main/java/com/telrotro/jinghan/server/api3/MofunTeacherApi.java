/*
 * Fetches teacher-side data: two paged comment lists chosen by a type code, and two queries with
 * no parameters. Each method builds a fresh RequestParams and returns the Observable from
 * Api.createSimpleApi, decoded into the named card type.
 */
package com.telrotro.jinghan.server.api3;

import com.telrotro.api.Api;
import com.telrotro.jinghan.dto.card.SysTaskInfo;
import com.telrotro.jinghan.dto.card.TeacherCommentInfo;
import com.telrotro.jinghan.dto.card.TeacherCommentInfoWrapper;
import com.telrotro.net.RequestParams;

import rx.Observable;

public class MofunTeacherApi {
    public static final String COMMENT = "teacher/comment_list";
    public static final String UNCOMMENT = "teacher/uncomment_list";
    public static final String SYSTASK = "teacher/sys_task_info";
    public static final String AUTOCOMMENT = "teacher/get_auto_invite";

    /**
     * A count of 0 is sent as 20. Type 0 requests the uncomment list and type 1 the comment list.
     * Any other type returns null instead of an Observable, so callers must check the result
     * before subscribing.
     */
    public static Observable<TeacherCommentInfoWrapper> getTeacherCommentData(int type, int count, int cursor) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("count", count == 0 ? "20" : String.valueOf(count));
        requestParams.put("cursor", String.valueOf(cursor));

        if (type == 0) {
            return Api.createSimpleApi(TeacherCommentInfoWrapper.class, UNCOMMENT, Api.ReqMethodType.GET, requestParams);
        }
        if (type == 1) {
            return Api.createSimpleApi(TeacherCommentInfoWrapper.class, COMMENT, Api.ReqMethodType.GET, requestParams);
        }
        return null;
    }

    public static Observable<SysTaskInfo> getSysTaskInfo() {
        RequestParams requestParams = new RequestParams();
        return Api.createSimpleApi(SysTaskInfo.class, SYSTASK, Api.ReqMethodType.GET, requestParams);
    }

    public static Observable<TeacherCommentInfo> getSysTaskCommentInfo() {
        RequestParams requestParams = new RequestParams();
        return Api.createSimpleApi(TeacherCommentInfo.class, AUTOCOMMENT, Api.ReqMethodType.GET, requestParams);

    }
}
