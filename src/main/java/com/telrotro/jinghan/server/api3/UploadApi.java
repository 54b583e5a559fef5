/*
 * Requests an upload token by always sending the fixed pair type=mfs to the token path. The reply
 * is parsed into UploadInfo, whose fields carry upload_token, upload_host, key and filename.
 */
package com.telrotro.jinghan.server.api3;

import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import rx.Observable;

public class UploadApi {

    private static String API_PATH_UPLOAD_TOKEN = "upload/get_upload_token";
    private static String API_PATH_UPLOAD_TYPE = "type";
    private static String TYPE_MFS = "mfs";
    private static String TYPE_AAC = "aac";

    public static Observable<UploadInfo> getUploadInfo() {
        RequestParams requestParams = new RequestParams();
        requestParams.put(API_PATH_UPLOAD_TYPE, TYPE_MFS);
        return Api.createSimpleApi(UploadInfo.class, API_PATH_UPLOAD_TOKEN, Api.ReqMethodType.GET, requestParams);
    }

    public class UploadInfo {
        public String upload_token;
        public String upload_host;
        public String key;
        public String filename;
    }
}
