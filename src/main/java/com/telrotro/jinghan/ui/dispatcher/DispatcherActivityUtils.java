/*
 * Turns a launch intent or an action string into an activity launch. startMsgActivity stores the
 * user's id in mUserId and then takes the push path when the intent has no scheme, reading a
 * Bundle from the "bundle" extra, or the scheme path otherwise. Both paths and
 * startActivityForData end in startActivity, which launches only when the bundle's activity
 * matches its dispatcher's toActivity. The scheme path also reports outside opens to CollectorApi
 * with mUserId, so startMsgActivity must set it first.
 */
package com.telrotro.jinghan.ui.dispatcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.CollectorApi;
import com.telrotro.jinghan.ui.WebViewActivity;
import com.telrotro.jinghan.ui.course.LearningActivity;
import com.telrotro.jinghan.ui.microblog.DubbingShowActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DispatcherActivityUtils {
    public static final String TYPE = "type";
    public static final String ACTION = "action";
    public static final String TOACTIVITY = "activity";
    /**
     * Static and shared by every call; only startMsgActivity sets it, and the collection records
     * read it.
     */
    private static int mUserId;

    public static void startMsgActivity(final Activity context) {
        Intent intent = context.getIntent();
        mUserId = Personalization.get().getUserAuthInfo().getId();    //用户id
        if (TextUtils.isEmpty(intent.getScheme())) { //判断是否是 schema 跳转
            startActivityForPushMsg(context, intent);
        } else {
            startActivityForScheme(context, intent);
        }
    }

    public static void startActivityForData(Context context, String action) {
        // A null bundle launches nothing.
        Bundle bundle = DispatcherAnalysis.getBundle(context, action);
        if (bundle != null) {
            startActivity(context, bundle);
        }
    }

    private static void startActivityForPushMsg(Context context, Intent intent) {
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle == null) return;
        startActivity(context, bundle);
    }

    private static void startActivityForScheme(Context context, Intent intent) {
        String scheme = intent.getScheme();
        if (!TextUtils.isEmpty(scheme)) {
            String id = "";
            String target_type = "";
            List<String> mCollectionDatas = new ArrayList<>();


            Intent inte = null;
            // The scheme checks run one after another, and a match assigns inte; mofunshowsection
            // and mofunshowwebview open their screens without extras.
            if ("mofunshowsection".equals(scheme)) {   //判断 scheme == mofunshowsection
                inte = new Intent(context, LearningActivity.class);
            }
            if ("mofunshow".equals(scheme)) {      //判断 scheme == mofunshow
                // When the link carries an action JSON string, the launch goes through the bundle
                // and the report is built from the action; without one, the link's msg_id opens
                // DubbingShowActivity directly.
                String data = DispatcherAnalysis.getActionJSonStr(intent.getData().toString());
                if (!TextUtils.isEmpty(data)) {
                    Bundle bundle = DispatcherAnalysis.getBundle(context, data);
                    if (bundle == null) return;
                    sendCollectionData(id, target_type, mCollectionDatas, data, bundle);
                    startActivity(context, bundle);
                } else {
                    String msg_id = intent.getData().getQueryParameter("msg_id");
                    inte = new Intent(context, DubbingShowActivity.class);
                    // Only an all-digit msg_id is passed on, so a missing, empty or signed value
                    // opens the screen without an id.
                    if (msg_id != null && msg_id.matches("[0-9]+")) {   //整型
                        inte.putExtra("msg_id", Integer.parseInt(msg_id));     //发布详情的 id
                    }
                    // The timestamp is in whole seconds, e.g. 12345678 ms / 1000 = 12345.
                    String data_str = CollectorApi.makeData("from_outside", "" + mUserId, "" + System.currentTimeMillis() / 1000, "dub", "" + msg_id, "");
                    mCollectionDatas.add(data_str);
                }
                CollectorApi.sendData(mCollectionDatas);
            }
            if ("mofunshowwebview".equals(scheme)) { //判断 scheme == mofunshowwebview
                inte = new Intent(context, WebViewActivity.class);  //打开网页
            }


            // inte stays null on the JSON path of mofunshow, which launches through startActivity,
            // and for any scheme not listed here.
            if (inte != null) {
                context.startActivity(inte);
            }
        }
    }

    /**
     * The action picks the record: mb_dub and mb_expl read msg_id as an int and section reads
     * section_id as a long, each -1 when absent; the record is sent unless id is -1, and malformed
     * JSON is only logged.
     */
    private static void sendCollectionData(String id, String target_type, List<String> mCollectionDatas, String data, Bundle bundle) {
        String actionStr;
        try {
            actionStr = new JSONObject(data).optString(ACTION);
            if ("mb_dub".equals(actionStr)) {
                id = "" + bundle.getInt("msg_id", -1);
                target_type = "dub";
            }
            if ("section".equals(actionStr)) {
                id = "" + bundle.getLong("section_id", -1);
                target_type = "section";
            }
            if ("mb_expl".equals(actionStr)) {
                id = "" + bundle.getInt("msg_id", -1);
                target_type = "expl";
            }
            if (!"-1".equals(id)) { //不为 -1
                mCollectionDatas.add(CollectorApi.makeData("from_outside", "" + mUserId,
                        "" + System.currentTimeMillis() / 1000, target_type, id, ""));
                CollectorApi.sendData(mCollectionDatas);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The bundle's activity name must be non-empty and equal the toActivity of the dispatcher
     * built for the bundle's type; it must be a fully qualified class name for Class.forName, an
     * unknown name is only logged, and the whole bundle is passed on as extras.
     */
    private static void startActivity(@NonNull Context context, @NonNull Bundle bundle) {
        String activityName = bundle.getString(TOACTIVITY);
        String action = bundle.getString(ACTION);
        try {
            if (!TextUtils.isEmpty(activityName)
                    && activityName.equals(DispatcherAnalysis.getDispatcher(context, bundle.getString(TYPE, ""), null).toActivity)) {
                Intent intent = new Intent(context, Class.forName(activityName));
                // The action is set only when the bundle has one, so the target can tell how it
                // was opened.
                if (!TextUtils.isEmpty(action)) {
                    intent.setAction(action);
                }

                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
