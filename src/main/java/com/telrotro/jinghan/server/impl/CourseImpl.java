/*
 * Wraps the server's course, word-lookup and dubbing endpoints for the app. Each method builds
 * request parameters, makes one authenticated call through MEAuthHttp, and parses the JSON reply
 * with Gson. Most calls are GETs; createMofunShow is a POST. An IOException from the call is
 * rethrown as MEException.MEUserFriendlyException. syncProgress differs from the rest: when there
 * is no network it queues the request with OfflineHttpManager instead of sending it. The class
 * keeps no state beyond its path constants, so calls can be made in any order.
 */
package com.telrotro.jinghan.server.impl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.telrotro.api.Api;
import com.telrotro.jinghan.core.MEException;
import com.telrotro.jinghan.dao.Course;
import com.telrotro.jinghan.dto.OfflineHttpRequest;
import com.telrotro.jinghan.dto.WordDefinition;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.ICourse;
import com.telrotro.jinghan.server.MEAuthHttp;
import com.telrotro.jinghan.server.OfflineHttpManager;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.net.RequestParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CourseImpl implements ICourse {

    /**
     * Endpoint paths relative to the base used by MEAuthHttp; the section-list and word-search
     * paths are public so other classes can reference them.
     */
    public static final String API_PATH_SECTION_LIST = "course/section/list";
    private static final String API_PATH_COURSE_BY_ID = "course/show";
    private static final String API_PATH_DUB_MAG_SEND = "mb/dub_msg_send";
    private static final String API_PATH_ADD_FAV_COURSE = "course/favcourse/add";
    private static final String API_PATH_REMOVE_FAV_COURSE = "course/favcourse/remove";
    private static final String API_PATH_SYNC_PROGRESS = "course/set/progress";
    public static final String API_PATH_SEARCH_WORD = "word/search";
    private static final String API_PATH_ADD_OVEN_WORD = "course/ovenword/add";
    private static final String API_PATH_OVEN_WORD_LIST = "course/ovenword/list";

    @Override
    public WordDefinition searchWord(String keyword) throws MEException {
        RequestParams requestParams = new RequestParams();
        requestParams.put("keyword", keyword);
        String ret;
        try {
            ret = MEAuthHttp.instance().get(API_PATH_SEARCH_WORD, requestParams);
        } catch (IOException e) {
            throw new MEException.MEUserFriendlyException(e);
        }
        JsonArray jsonArray = new JsonParser().parse(ret).getAsJsonArray();
        return jsonArray.size() > 0 ? Api.apiGson().fromJson(jsonArray.get(0).getAsJsonObject().toString(),WordDefinition.class):null;
    }

    @Override
    public int addOvenWord(long wordId,long courseId,long sectionId) throws MEException{
        int id = -1;
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", String.valueOf(wordId));
        requestParams.put("course_id", String.valueOf(courseId));
        requestParams.put("section_id", String.valueOf(sectionId));
        String ret;
        try {
            ret = MEAuthHttp.instance().get(API_PATH_ADD_OVEN_WORD, requestParams);
        } catch (IOException e) {
            throw new MEException.MEUserFriendlyException(e.getMessage());
        }
        // A null or empty reply skips parsing entirely, leaving id at -1.
        if (!TextUtils.isEmpty(ret)) {
            JsonParser jsonParser = new JsonParser();
            if (jsonParser.parse(ret) != null && jsonParser.parse(ret).getAsJsonObject() != null) {
                JsonObject jsonObject = jsonParser.parse(ret).getAsJsonObject();
                if (jsonObject != null && jsonObject.get("id") != null) {
                    id = jsonObject.get("id").getAsInt();
                }
            }
        }
        return id;
    }

    @Override
    public List<WordDefinition> getOvenWords(int count,int cursor) throws MEException {
        // A count of 0 means the default page size of 20; any other value, including a negative
        // one, is sent unchanged.
        if (count == 0) count = 20;
        List<WordDefinition> wordDefinitions = new ArrayList<WordDefinition>();
        RequestParams requestParams = new RequestParams();
        requestParams.put("count",String.valueOf(count));
        requestParams.put("cursor",String.valueOf(cursor));
        String ret;
        try {
            ret = MEAuthHttp.instance().get(API_PATH_OVEN_WORD_LIST,requestParams);
        } catch (IOException e) {
            throw new MEException.MEUserFriendlyException(e);
        }
        // The parsed list replaces the empty list created above, so the result is whatever Gson
        // builds from the reply.
        wordDefinitions = Api.apiGson().fromJson(ret, new TypeToken<List<WordDefinition>>() {}.getType());
        return wordDefinitions;
    }

    @Override
    public int addFavCourse(int course_id) throws MEException{
        RequestParams requestParams = new RequestParams();
        requestParams.put("id",String.valueOf(course_id));
        String ret;
        try {
            ret = MEAuthHttp.instance().get(API_PATH_ADD_FAV_COURSE,requestParams);
        } catch (IOException e) {
            throw new MEException.MEUserFriendlyException(e);
        }
        JsonParser jsonParser = new JsonParser();
        return jsonParser.parse(ret).getAsJsonObject().get("id").getAsInt();
    }

    @Override
    public int removeFavCourse(int course_id) throws MEException{
        RequestParams requestParams = new RequestParams();
        requestParams.put("id",String.valueOf(course_id));
        String ret;
        try {
            ret = MEAuthHttp.instance().get(API_PATH_REMOVE_FAV_COURSE,requestParams);
        } catch (IOException e) {
            throw new MEException.MEUserFriendlyException(e);
        }
        JsonParser jsonParser = new JsonParser();
        return jsonParser.parse(ret).getAsJsonObject().get("id").getAsInt();
    }

    @Override
    public int syncProgress(long course_id, long section_id, boolean section_finished) throws MEException{
        int increScore = 0;
        RequestParams requestParams = new RequestParams();
        requestParams.put("course_id", String.valueOf(course_id));
        requestParams.put("section_id", String.valueOf(section_id));
        // The boolean is sent as a number, e.g. true becomes "1" and false becomes "0".
        requestParams.put("section_finished", String.valueOf(section_finished?1:0));
        if(!NetworkUtil.isNetConnecting()){
            // queue the request to be sent once the network is back
            OfflineHttpRequest offhttp = new OfflineHttpRequest();
            offhttp.setUrl(API_PATH_SYNC_PROGRESS);
            // The parameters are stored as the Gson JSON of the RequestParams object, so the
            // queued request can be rebuilt later; method 0 and needAuth true are recorded
            // alongside it.
            offhttp.setParams(new Gson().toJson(requestParams));
            offhttp.setMethod(0);
            offhttp.setNeedAuth(true);
            OfflineHttpManager offhttpmanager = new OfflineHttpManager();
            offhttpmanager.push(offhttp);
        }else{
            String ret;
            try {
                ret = MEAuthHttp.instance().get(API_PATH_SYNC_PROGRESS, requestParams);
            } catch (IOException e) {
                throw new MEException.MEUserFriendlyException(e);
            }
            // Parse failures are only printed, so a request the server accepted still returns 0
            // instead of throwing.
            try{
                JsonParser jsonParser = new JsonParser();
                increScore = jsonParser.parse(ret).getAsJsonObject().get("inc_score").getAsInt();
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        return increScore;
    }

    @Override
    public JsonObject createMofunShow(long section_id, String msg_content,
                                      String audio_list, int allow_dubbing, long role_id,
                                      long partner_mofunshow_id, int score, String whole_audio,
                                      long expl_msg_id, int is_public) throws MEException{
        MEAuthHttp.GetParamsBuilder builder = new MEAuthHttp.GetParamsBuilder();
        builder.add("section_id", String.valueOf(section_id));
        // The user id comes from the signed-in user's stored auth info, not from a parameter.
        builder.add("user_id", String.valueOf(Personalization.get().getUserAuthInfo().getId()));
        builder.add("client_string", "android_mobile");
        builder.add("score", score + "");
        builder.add("allow_dubbing", String.valueOf(allow_dubbing));
        builder.add("is_public", String.valueOf(is_public));
        builder.add("role_id", String.valueOf(role_id));
        builder.add("partner_msg_id", String.valueOf(partner_mofunshow_id));
        // whole_audio is sent only when it is non-null and non-empty.
        if (whole_audio != null&&!whole_audio.equals("")){
            builder.add("whole_audio",whole_audio);
        }
        // An expl_msg_id of -1 means there is none, so the parameter is left out.
        if (expl_msg_id != -1){
            builder.add("expl_msg_id",String.valueOf(expl_msg_id));
        }
        RequestParams requestParams = new RequestParams();
        // String.valueOf turns a null msg_content into the text "null".
        requestParams.put("content",String.valueOf(msg_content));
        requestParams.put("audio_fragment",audio_list);
        String ret;
        try {
            ret = MEAuthHttp.instance().post(builder.build(API_PATH_DUB_MAG_SEND),requestParams);
        } catch (IOException e) {
            throw new MEException.MEUserFriendlyException(e);
        }
        JsonParser jsonParser = new JsonParser();
        return jsonParser.parse(ret).getAsJsonObject();
    }

    @Override
    public Course getCourseByid(int course_id) throws MEException{
        RequestParams requestParams = new RequestParams();
        requestParams.put("id",String.valueOf(course_id));
        String ret;
        try {
            ret = MEAuthHttp.instance().get(API_PATH_COURSE_BY_ID,requestParams);
        } catch (IOException e) {
            throw new MEException.MEUserFriendlyException(e);
        }
        return Api.apiGson().fromJson(ret, Course.class);
    }
}
