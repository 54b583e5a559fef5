/*
 * Issues two question requests through createSimpleApi. fetchQuestions GETs by question_id into a
 * QuestionsWrapper, and addQuestion POSTs the given content and yields an untyped HashMap.
 */
package com.telrotro.jinghan.server.api3;

import com.telrotro.jinghan.dto.question.QuestionsWrapper;
import com.telrotro.net.RequestParams;

import java.util.HashMap;

import rx.Observable;

import static com.telrotro.api.Api.ReqMethodType;
import static com.telrotro.api.Api.createSimpleApi;

public class QuestionApi {

    public static final String API_PATH_QUESTIONS = "";
    public static final String API_PATH_NEW_QUESTION = "";

    /**
     * The int id is the only parameter sent.
     */
    public static Observable<QuestionsWrapper> fetchQuestions(int questionId) {
        RequestParams params = new RequestParams();
        params.put("question_id", questionId);
        return createSimpleApi(QuestionsWrapper.class, API_PATH_QUESTIONS, ReqMethodType.GET, params);
    }

    /**
     * content is sent as given, whether null or empty.
     */
    public static Observable<HashMap> addQuestion(String content) {
        RequestParams params = new RequestParams();
        params.put("content", content);
        return createSimpleApi(HashMap.class, API_PATH_NEW_QUESTION, ReqMethodType.POST, params);
    }
}
