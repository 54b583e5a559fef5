/*
 * Creates dubs, loads the dub home data, and pages through more course albums. createDub splits
 * its data two ways. Ids, flags and optional file details go into the query string through
 * MEAuthHttp.GetParamsBuilder. The content text and audio fragments go into the POST body.
 * Optional fields are added only when they hold a non-default value. The other two methods are
 * plain GET calls through Api.createSimpleApi.
 */
package com.telrotro.jinghan.server.api3;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telrotro.api.Api;
import com.telrotro.jinghan.dto.card.Album;
import com.telrotro.jinghan.provider.MofunShowUploader;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.MEAuthHttp;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.net.RequestParams;

import rx.Observable;

/**
 * 为配音所写的API
 */
public class DubApi {

    private static final String API_PATH_DUB_MAG_SEND = "mb/dub_msg_send";
    private static final String API_PATH_DUB_HOME = "dub/dub_home_data";
    private static final String API_PATH_COURSE_DATA_MORE = "dub/course_data_more";



    /**
     * create a dub
     *
     * @param dubCreateParams
     */
    public static Observable<JsonObject> createDub(MofunShowUploader.DubCreateParams dubCreateParams) {
        //需要动态拼装的参数，根据类型，已最大的参数类型位准备
        MEAuthHttp.GetParamsBuilder getParamsBuilder = new MEAuthHttp.GetParamsBuilder();
        // These query parameters are built into the URL by getParamsBuilder.build(path) at the
        // end. They are not part of the POST body.
        getParamsBuilder.add("section_id", String.valueOf(dubCreateParams.section_id));
        // The user id comes from the current auth info in Personalization, not from the create
        // params. This call therefore needs a logged-in user to exist.
        getParamsBuilder.add("user_id", String.valueOf(Personalization.get().getUserAuthInfo().getId()));//userid
        getParamsBuilder.add("client_string", "android_mobile");//clientString

        // score, allow_dubbing, is_public, role_id and partner_msg_id are always sent.
        // partner_msg_id takes its value from partner_mofunshow_id.
        getParamsBuilder.add("score", "" + dubCreateParams.score);
        getParamsBuilder.add("allow_dubbing", String.valueOf(dubCreateParams.allow_dubbing));
        getParamsBuilder.add("is_public", String.valueOf(dubCreateParams.is_public));
        getParamsBuilder.add("role_id", String.valueOf(dubCreateParams.role_id));
        getParamsBuilder.add("partner_msg_id", String.valueOf(dubCreateParams.partner_mofunshow_id));
        // whole_audio is sent only when it is non-null and non-empty.
        if (dubCreateParams.whole_audio != null && !dubCreateParams.whole_audio.equals("")) {
            getParamsBuilder.add("whole_audio", dubCreateParams.whole_audio);
        }
        // -1 means there is no explanation message. Any other value, including 0, is sent as
        // expl_msg_id.
        if (dubCreateParams.explMsgId != -1) {
            getParamsBuilder.add("expl_msg_id", String.valueOf(dubCreateParams.explMsgId));
        }

        if (dubCreateParams.video_file != null && !dubCreateParams.video_file.equals("")) {
            getParamsBuilder.add("video_file", dubCreateParams.video_file);
        }
        // video_size and video_time_length are left out when they are 0, so a zero value cannot be
        // reported.
        if (dubCreateParams.video_size != 0) {
            getParamsBuilder.add("video_size", String.valueOf(dubCreateParams.video_size));
        }
        if (dubCreateParams.video_time_length != 0) {
            getParamsBuilder.add("video_time_length", String.valueOf(dubCreateParams.video_time_length));
        }

        //POST传递的数据
        RequestParams postParams = new RequestParams();
        // The content goes through String.valueOf, so a null msg_content is sent as the text
        // "null". audio_list is put in the body as given.
        postParams.put("content", String.valueOf(dubCreateParams.msg_content));
        postParams.put("audio_fragment", dubCreateParams.audio_list);

        // The path passed here already carries the query string, so both GET-style and POST data
        // reach mb/dub_msg_send in one POST request.
        return Api.createSimpleApi(JsonObject.class, getParamsBuilder.build(API_PATH_DUB_MAG_SEND), Api.ReqMethodType.POST, postParams);
    }




    /**
     * 配音主页得到数据
     */
    public static Observable<JsonObject> dubHome() {
        RequestParams postParams = new RequestParams();

        // Although the variable is named postParams, this is a parameterless GET.
        return Api.createSimpleApi(JsonObject.class, API_PATH_DUB_HOME, Api.ReqMethodType.GET, postParams);
    }

    /**
     * 新的横幅列表加载更多的话，调用这个借口
     */
    public static Observable<RxBaseData<Album>> getCoursDataMore(int count, int cursor) {
        RequestParams postParams = new RequestParams();
        // Unlike the discovery calls, cursor and count go in as ints and a count of 0 is not
        // replaced with a default.
        postParams.put("cursor", cursor);
        postParams.put("count", count);
        return Api.createSimpleApi(new TypeToken<RxBaseData<Album>>(){}.getType(),
                                   API_PATH_COURSE_DATA_MORE,Api.ReqMethodType.GET, postParams);
    }

}
