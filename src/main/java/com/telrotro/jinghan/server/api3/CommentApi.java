/*
 * Wraps the comment endpoints: accepting and removing a comment, listing a user's commented items,
 * listing teachers who can be invited, and asking a teacher to comment. Each method copies its
 * arguments into RequestParams under the server's key names and sends a GET through
 * Api.createSimpleApi. Results that are only status replies are parsed into a raw HashMap for the
 * caller to read.
 */
package com.telrotro.jinghan.server.api3;

import com.telrotro.api.Api;
import com.telrotro.jinghan.dto.microblog.MicroBlogList;
import com.telrotro.jinghan.dto.teacher.TeacherWrapper;
import com.telrotro.net.RequestParams;

import java.util.HashMap;

import rx.Observable;

/**
 * 为评论所写的API
 */

public class CommentApi {

    public static final String API_PATH_DUB_LIST_COMMENTED = "mb/dub_list_commented";
    public static final String API_PATH_COMMENT_REMOVE = "mb/comment/remove";
    public static final String API_PATH_ACCEPT_COMMENT = "mb/accept_comment";
    public static final String API_PATH_INVITE_COMMENT = "teacher/invite_comment";
    public static final String API_PATH_DUB_INVITE_LIST = "teacher/invite_list";


    /**
     * 精评朗读圈
     *
     * @param user_id 当前用户的id
     * @return hashMap 调用者处理
     */
    public static Observable<HashMap> acceptComment(long user_id, long comment_id) {
        // Both ids are sent as longs under "user_id" and "comment_id". acceptComment and
        // removeComment send the same keys and differ only in the path.
        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        params.put("comment_id", comment_id);
        return Api.createSimpleApi(HashMap.class, API_PATH_ACCEPT_COMMENT, Api.ReqMethodType.GET, params);
    }

    /**
     * 去除主评或者评论
     *
     * @param user_id 当前用户的id
     * @return hashMap 调用者处理
     */
    public static Observable<HashMap> removeComment(long user_id, long comment_id) {
        // The body is parsed as an untyped HashMap, so the caller must look up any result fields
        // by name.
        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        params.put("comment_id", comment_id);
        return Api.createSimpleApi(HashMap.class, API_PATH_COMMENT_REMOVE, Api.ReqMethodType.GET, params);
    }

    /**
     * 主评与评论
     *
     * @param user_id
     */
    public static Observable<MicroBlogList> listCommented(long user_id, int cursor, int count) {
        // Unlike inviteList, this paged call is tied to a user, so it sends user_id along with
        // cursor and count.
        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        params.put("cursor", cursor);
        params.put("count", count);
        return Api.createSimpleApi(MicroBlogList.class, API_PATH_DUB_LIST_COMMENTED, Api.ReqMethodType.GET, params);
    }

    /**
     * 得到当前点赞收获邀请的老师
     *
     * @param cursor
     * @param count
     */
    public static Observable<TeacherWrapper> inviteList(int cursor, int count) {
        // No user id is sent here, so the server must work out the current user from the request
        // itself.
        RequestParams params = new RequestParams();
        params.put("cursor", cursor);
        params.put("count", count);
        return Api.createSimpleApi(TeacherWrapper.class, API_PATH_DUB_INVITE_LIST, Api.ReqMethodType.GET, params);
    }


    /**
     * 请老师点评
     * @param user_id 当前登录用户的id
     * @param teacher_user_id 老师的id
     * @param msg_id 哋所在的section_id
     * @param content 发送回去的内容
     */
    public static Observable<HashMap> inviteComment(long user_id, long teacher_user_id, long msg_id, String content) {
        // The content is sent as a GET query parameter, so long text ends up in the URL.
        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        params.put("teacher_user_id", teacher_user_id);
        params.put("msg_id", msg_id);
        params.put("content", content);
        return Api.createSimpleApi(HashMap.class, API_PATH_INVITE_COMMENT, Api.ReqMethodType.GET, params);
    }


}
