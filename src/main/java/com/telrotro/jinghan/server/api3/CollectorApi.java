/*
 * Builds usage-statistics records and sends them out. makeData joins one event into an &-separated
 * string. sendData joins a list of such strings with | and broadcasts the result in an Intent,
 * then empties the list. sendCollectionList posts a string to the stat collector URL as form field
 * "p" on an io worker and emits the raw response body once. Unlike the other api3 classes, it
 * builds its own OkHttp request and does not go through Api.createSimpleApi.
 */
package com.telrotro.jinghan.server.api3;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.telrotro.api.Api;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.core.MEApplication;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * 数据收集器
 */
public class CollectorApi {
    /**
     * 参数名
     */
    public static final String KEY_ID = "id";// 文章id（全部用section_id）、文章列表（用section_id）
    public static final String KEY_LOOP = "loop";// 是否单独循环
    /**
     * 动作类型
     */
    public static final String ACTION_SINGLE_LOOP = "single_loop";// 单独循环
    public static final String ACTION_VIDEO_PROGRESS = "video_progress";// 视频播放进度
    public static final String ACTION_USER_CACHE = "user_cache";// 缓存
    public static final String ACTION_FULL_SCREEN = "full_screen";// 全屏
    public static final String ACTION_FROM_OUTSIDE = "from_outside";// 外部跳入

    /**
     * 收集的目标类型
     */
    public static final String TARGET_SECTION = "section";// 文章
    public static final String TARGET_DUB = "dub";// 配音
    public static final String TARGET_EXPL = "expl";// 解析

    /**
     * This is a full URL, not a relative path, because sendCollectionList hands it straight to
     * OkHttp. It is built from AppConfig.getApiHost() once, when the class loads.
     */
    public static final String API_PATH_COLLECTOR = AppConfig.getApiHost() + "stat_collector.php";

    public static Observable<String> sendCollectionList(String data) {
        // The current time in milliseconds is appended so that each call gets its own tag, and the
        // unsubscribe hook cancels by that tag.
        final String tag = API_PATH_COLLECTOR + System.currentTimeMillis();

        return Observable.<String>create(subscriber -> {

            // The worker is added to the subscriber so that unsubscribing also releases the io
            // worker. The blocking execute() call below then never runs on the subscribing thread.
            Scheduler.Worker worker = Schedulers.io().createWorker();
            subscriber.add(worker);
            worker.
                    schedule(() -> {
                        // If the subscriber has already gone away, nothing is sent and nothing is
                        // emitted.
                        if (!subscriber.isUnsubscribed()) {
                            try {

                                // The whole payload travels in the single form field "p", for
                                // example p=full_screen&7&100&section&3&40 for one record made by
                                // makeData.
                                RequestBody formBody = new FormEncodingBuilder().add("p", data).build();
                                Request request = new Request.Builder()
                                        .url(API_PATH_COLLECTOR)
                                        .post(formBody)
                                        .build();

                                // execute() is synchronous, so the worker thread waits here.
                                // Network or I/O failures are thrown and then reported through
                                // onError.
                                Response mResponse = Api.getHttpClient().getOkHttpClient()
                                        .newCall(request).execute();
                                // The body is read fully as a string and emitted once, followed by
                                // onCompleted. The HTTP status code is not checked, so an error
                                // page is emitted like any other body.
                                subscriber.onNext(mResponse.body().string());
                                subscriber.onCompleted();
                            } catch (Exception e) {
                                subscriber.onError(e);
                            }
                        }
                    });
        }).onBackpressureBuffer().doOnUnsubscribe(() -> Api.getHttpClient().
                cancelRequest(tag));

    }

    /**
     * 拼接要发送的字符串
     * @param action_type 动作类型
     * @param user_id 用户ID
     * @param time 动作发生的时间
     * @param target_type 目标类型
     * @param target_id 目标ID
     * @param progress 进度
     * @return 要发送的字符串
     */
    public static String makeData(String action_type, String user_id, String time, String target_type, String target_id, String progress) {
        // Fields are joined with &. For example ("full_screen","7","100","section","3","40") gives
        // full_screen&7&100&section&3&40. A null or empty progress drops the last field.
        String data = action_type + "&" + user_id + "&" + time + "&" + target_type + "&" + target_id;
        if (!TextUtils.isEmpty(progress)) {
            data = data + "&" + progress;
        }
        return data;
    }

    /**
     * 获取tagMap
     * @param isLoop 是否单独循环
     * @param sectionId sectionId
     * @return tagMap
     */
    @NonNull
    public static HashMap<String, Object> getTagMap(boolean isLoop, String sectionId) {
        // A new map is built on each call. "id" holds the section id as given, and "loop" holds
        // the loop flag boxed as a Boolean.
        HashMap<String, Object> map = new HashMap<>();
        map.put(KEY_ID, sectionId);
        map.put(KEY_LOOP, isLoop);
        return map;
    }


    /**
     * 发送完毕之后数据需要清空
     * @param mCollectionDatas 数据源
     */
    public static void sendData(List<String> mCollectionDatas) {
        // An empty list is a no-op, so no broadcast is sent.
        if (mCollectionDatas.size() > 0) {
            // List.toString() gives "[a&1, b&2]". Dropping the brackets, turning commas into | and
            // removing spaces gives "a&1|b&2". Any spaces or commas inside an entry are rewritten
            // the same way.
            String data = mCollectionDatas.toString().replace("[","").replace("]","").replace(",","|").replace(" ","");
            // Receivers must register for this exact action string. The joined records travel in
            // the "data" extra.
            Intent intnet = new Intent("com.gallabex.me.COLLECTION_DATA_ACTION");
            intnet.putExtra("data",data);
            // The broadcast goes out through the application's base context, so it does not depend
            // on any Activity being alive.
            MEApplication.get().getBaseContext().sendBroadcast(intnet);
            if (mCollectionDatas != null) {
                // The list is cleared only after the broadcast, so the caller's list is empty when
                // this returns and the same records are not sent twice.
                mCollectionDatas.clear();
            }
        }
    }
}
