/*
 * Adds a user to the block list, removes one, or fetches the list. Each static method builds a
 * RequestParams and issues a GET through Api.createSimpleApi. Add and delete return a raw HashMap;
 * the list call returns a BlackUserWrapper.
 */
package com.telrotro.jinghan.server.api3;

import com.telrotro.api.Api;
import com.telrotro.jinghan.dto.BlackUserWrapper;
import com.telrotro.net.RequestParams;

import java.util.HashMap;

import rx.Observable;

/**
 * 黑名单相关接口
 */
public class BlackListApi {
    /**
     * All three paths are sent with GET, including the two that change the list.
     */
    public static final String API_PATH_BALCKLIST_ADD = "blacklist/add";
    public static final String API_PATH_BALCKLIST_DELETE = "blacklist/delete";
    public static final String API_PATH_BALCKLIST_USER_LIST = "blacklist/user/list";

    /**
     * 加入黑名单
     */
    public static Observable<HashMap> add(int target_user_id){
        Class<HashMap> c = HashMap.class;
        RequestParams params = new RequestParams();
        // The int id is put without converting it to text. delete sends the same single field to
        // its own path.
        params.put("target_user_id", target_user_id);
        return Api.createSimpleApi(c, API_PATH_BALCKLIST_ADD, Api.ReqMethodType.GET, params);
    }

    /**
     * 取消黑名单
     */
    public static Observable<HashMap> delete(int target_user_id){
        Class<HashMap> c = HashMap.class;
        RequestParams params = new RequestParams();
        params.put("target_user_id", target_user_id);
        return Api.createSimpleApi(c, API_PATH_BALCKLIST_DELETE, Api.ReqMethodType.GET, params);
    }

    /**
     * 获取黑名单列表
     */
    public static Observable<BlackUserWrapper> list() {
        Class<BlackUserWrapper> c = BlackUserWrapper.class;
        RequestParams params = new RequestParams();
        // Sends an empty parameter set: no cursor or count, so the list call has no paging.
        return Api.createSimpleApi(c, API_PATH_BALCKLIST_USER_LIST, Api.ReqMethodType.GET, params);
    }
}
