/*
 * Keeps failed or deferred HTTP requests in a local Sprinkles table and replays them through
 * MEAuthHttp. push() stores a request. sync() loads the queue on a background DataFetcher and
 * sends each entry, oldest first, deleting it only after its call returns without an exception.
 */
package com.telrotro.jinghan.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.dto.OfflineHttpRequest;
import com.telrotro.jinghan.provider.DataFetcher;
import com.telrotro.net.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import se.emilsjolander.sprinkles.Query;

public class OfflineHttpManager {
    /**
     * Rows are sorted by descending id, so the oldest request is at the end of the list. A null
     * query result yields an empty list.
     */
    public LinkedList<OfflineHttpRequest> getOfflineReqQueue() {
        LinkedList<OfflineHttpRequest> requests = new LinkedList<>();
        List<OfflineHttpRequest> query = Query.where(OfflineHttpRequest.class)
                .orderBy("id", Query.SortOrder.DESC).find();
        if(query != null)
            requests.addAll(query);
        return requests;
    }

    public void sync(){
        DataFetcher<Integer> dataFetcher = new DataFetcher<Integer>(){
            @Override
            protected Integer doInBackground(Integer... params) {
                LinkedList<OfflineHttpRequest> reqs = getOfflineReqQueue();

                // Walking from the last index replays requests in ascending id order, which is the
                // order they were saved in.
                for (int i = reqs.size() - 1; i >= 0; i--) {
                    try {
                        OfflineHttpRequest req = reqs.get(i);
                        JsonParser parser = new JsonParser();
                        RequestParams requestParams = new RequestParams();
                        // The params column holds a JSON object, and each of its values is sent as
                        // a string.
                        if(req.getParams() != null && req.getParams().length() > 0) {
                            JsonElement jsonElement = parser.parse(req.getParams());
                            for (Map.Entry<String, JsonElement> entry : jsonElement.getAsJsonObject().entrySet()) {
                                requestParams.put(entry.getKey(), entry.getValue() != null ? entry.getValue().getAsString() : "");
                            }
                        }
                        // 1 表示 POST 请求
                        if(req.getMethod() == 1){
                            MEAuthHttp.instance().post(req.getUrl(), requestParams);
                        }else {
                            MEAuthHttp.instance().get(req.getUrl(), requestParams);
                        }
                        // Reached only after the call returns without an exception. A failed entry
                        // stays stored for the next sync, and its error is reported to Umeng
                        // analytics.
                        req.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(MEApplication.get(), e);
                    }
                }
                return 0;
            }
        };
        dataFetcher.execute();
    }

    public void push(OfflineHttpRequest offlineHttpRequest){
        offlineHttpRequest.save();
    }
}
