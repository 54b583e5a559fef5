package com.telrotro.jinghan.provider;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.server.MEAuthHttp;
import com.telrotro.net.RequestParams;

/**
 * Fetches the signed-in user's unread message counts in the background: a JSON array of
 * {"type": IUser.MsgType number, "count": n}. Subclasses read it in onPostExecute.
 */
public class MessageNotifier extends DataFetcher<JsonArray> {
    public static final String API_PATH_NOTICE_COUNT = "mb/notice/count";

    public void fetch() {
        executeOnExecutor(AppConfig.FULL_TASK_EXECUTOR);
    }

    @Override
    protected JsonArray doInBackground(Integer... params) {
        try {
            RequestParams requestParams = new RequestParams();
            requestParams.put("trigger_remove", "true");
            return new JsonParser().parse(MEAuthHttp.instance().get(API_PATH_NOTICE_COUNT, requestParams)).getAsJsonArray();
        } catch (Exception e) {
            exceptionInDoBackground = e;
            return null;
        }
    }
}
