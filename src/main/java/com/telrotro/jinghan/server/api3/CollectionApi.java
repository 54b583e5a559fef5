/*
 * Builds and sends the two collection requests: a paged list and a single collection by id. Each
 * method puts its arguments into a RequestParams and hands the path, the expected result class and
 * GET to Api.createSimpleApi, which returns an Observable of the parsed result.
 */
package com.telrotro.jinghan.server.api3;

import com.telrotro.api.Api;
import com.telrotro.jinghan.dto.collection.CollectionWrapper;
import com.telrotro.jinghan.dto.common.Collection;
import com.telrotro.net.RequestParams;

import rx.Observable;

/**
 * 为合集所写的API
 */
public class CollectionApi {

    public static final String API_PATH_COLLECTION_LIST = "collection/list";
    public static final String API_PATH_COLLECTION_SHOW = "collection/show";

    /**
     * 获取合集列表
     * @param cursor
     * @param count
     */
    public static Observable<CollectionWrapper> getCollectionList(int cursor, int count) {
        // The cursor and count are passed through unchanged, so paging depends on the caller
        // sending back the cursor for the next page.
        RequestParams params = new RequestParams();
        params.put("cursor", cursor);
        params.put("count", count);
        return Api.createSimpleApi(CollectionWrapper.class, API_PATH_COLLECTION_LIST, Api.ReqMethodType.GET, params);
    }

    /**
     *获取单个合集的数据
     * @param collection_id
     */
    public static Observable<Collection> getCollectionById(int collection_id) {
        RequestParams params   = new RequestParams();
        // The server looks the collection up by this single "collection_id" key, and the reply is
        // parsed straight into Collection instead of a wrapper.
        params.put("collection_id", collection_id);
        return Api.createSimpleApi(Collection.class, API_PATH_COLLECTION_SHOW, Api.ReqMethodType.GET, params);
    }


}
