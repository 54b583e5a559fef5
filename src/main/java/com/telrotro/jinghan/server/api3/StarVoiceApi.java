/*
 * Calls three star endpoints, each with GET. sendStarVoice sends a file value and gets back a
 * StarResult with an id. getStarVoiceScore requests a score by a task id, and getStarVoiceDialogue
 * fetches a dialogue with no params. The inner classes are the result shapes: StarScoreResult
 * holds a list of StarScoreItem, each linking to a StarInfo whose thumbnail is read by size key.
 */
package com.telrotro.jinghan.server.api3;

import com.google.gson.JsonObject;
import com.telrotro.api.Api;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.net.RequestParams;

import java.util.List;

import rx.Observable;

public class StarVoiceApi {
    public static final String API_PATH_STAR_SEND = "star/send"; //模仿
    public static final String API_PATH_STAR_SCORE 	= "star/score"; //模仿得分
    public static final String API_PATH_STAR_DIALOGUE 	= "star/dialogue"; //模仿对白

    /**
     * 模仿明星
     */
    public static Observable<StarResult> sendStarVoice(String file) {
        RequestParams requestParams = new RequestParams();
        // The file value is sent as a request param, and a null file becomes the text "null"
        // through the "" concatenation.
        requestParams.put("file", "" + file);

        return Api.createSimpleApi(StarResult.class, API_PATH_STAR_SEND, Api.ReqMethodType.GET, requestParams);
    }

    /**
     * 模仿的结果
     */
    public static Observable<StarScoreResult> getStarVoiceScore(String task_id) {
        RequestParams requestParams = new RequestParams();
        // The method parameter is task_id, but the request key is id.
        requestParams.put("id", "" + task_id);

        return Api.createSimpleApi(StarScoreResult.class, API_PATH_STAR_SCORE, Api.ReqMethodType.GET, requestParams);
    }

    /**
     * 模仿对白
     */
    public static Observable<Dialogue> getStarVoiceDialogue() {
        RequestParams requestParams = new RequestParams();
        return Api.createSimpleApi(Dialogue.class, API_PATH_STAR_DIALOGUE, Api.ReqMethodType.GET, requestParams);
    }


    public class StarScoreResult {
        public String task_id;
        public String user_voice;
        public long user_id;
        public String create_time;
        public UserInfo user_info;
        public List<StarScoreItem> result;
    }

    public class StarScoreItem  {
        public String score;
        public long  star_id;
        public StarInfo star_info;
    }

    public class StarInfo {
        public long id;
        public String actor_name;
        public String role_name;
        public String weibo_name;
        public String time;
        public int gender;
        public String audio;
        /**
         * Kept as a raw JsonObject and read by size key in the getters below rather than mapped to
         * fields.
         */
        JsonObject thumbnail;
        /**
         * Looks up the "100x100" member and throws NullPointerException if thumbnail is null or
         * lacks that key, since JsonObject.get returns null for a missing member; getThum160x160
         * behaves the same for "160x160".
         */
        public String getThum100x100() {
            return thumbnail.get("100x100").getAsString();
        }

        public String getThum160x160() {
            return thumbnail.get("160x160").getAsString();
        }

    }

    public class StarResult {
        public String id;
    }

    public class Dialogue {
        public String actor_name;
        public String sentence;
        public String from;
    }
}
