/*
 * Turns URLs raised from web pages into native screen launches. handleJsCall URL-decodes the text,
 * lets DispatcherAnalysis build a Bundle, and starts the activity named in its "activity" entry.
 * handleJsCallOld instead parses the decoded text as JSON with a method name and a data object,
 * and maps known methods to profile or dubbing-show screens. The two buildMFAttachParams methods
 * build a query suffix of user id, app version and token for page URLs.
 */
package com.telrotro.jinghan.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.dto.UserAuthInfo;
import com.telrotro.jinghan.parser.GsonHelper;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.ui.dispatcher.DispatcherAnalysis;
import com.telrotro.jinghan.ui.microblog.DubbingShowActivity;
import com.telrotro.jinghan.ui.profile.UserProfileActivity;

import java.net.URLDecoder;

public class JsCallUtil {
    public static boolean handleJsCall(String url, Context context) {
        boolean isHandleSuccess = false;
        try {
            // Percent-decoding comes first so the dispatcher sees the raw text; malformed escapes
            // throw and end in the catch, which returns false.
            String result = URLDecoder.decode(url, "UTF-8");
            Bundle bundle = DispatcherAnalysis.getBundle(context, result);
            if (null != bundle) {
                String clazz = bundle.getString("activity");
                String action = bundle.getString("action");

                // An empty or missing activity name returns false before anything is launched.
                if (TextUtils.isEmpty(clazz)) {
                    return isHandleSuccess;
                }
                // Class.forName throws for an unknown class name, which the catch turns into
                // false.
                Intent intent = new Intent(context, Class.forName(clazz));
                if (!TextUtils.isEmpty(action))
                    intent.setAction(action);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
            // Also reached when the dispatcher returns null, so a URL that yields no bundle still
            // returns true.
            isHandleSuccess = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isHandleSuccess;

    }

    public static boolean handleJsCallOld(String url, Context context) {
        // Starts true so each recognised method counts as handled; only the final else and the
        // catch make it false.
        boolean isHandleSuccess = true;
        try {
            String result = URLDecoder.decode(url, "UTF-8");
            JsonParser parser = new JsonParser();
            JsonObject jo = parser.parse(result).getAsJsonObject();
            String method = GsonHelper.getAsString(jo, "method");
            JsonObject data = GsonHelper.getAsJsonObject(jo, "data");

            if ("fansEnterHome".equals(method)) {
                int user_id = GsonHelper.getAsInt(data, "fans_user_id");

                Intent intent = new Intent(context, UserProfileActivity.class);
                intent.putExtra("user_id", user_id);
                context.startActivity(intent);
            } else
            if ("upEnterDetail".equals(method)) {
                int mofunshow_id = GsonHelper.getAsInt(data, "up_mofunshow_id");

                Intent intent = new Intent(context, DubbingShowActivity.class);
                intent.putExtra("mofunshow_id", mofunshow_id);
                context.startActivity(intent);
            } else
            if ("enterSectionList".equals(method)) {
                // enterSectionList reads the course id but launches nothing, yet still returns
                // true.
                GsonHelper.getAsInt(data, "new_course_id");

            } else
            if ("inviteEnterDetail".equals(method)) {
                int mofunshow_id = GsonHelper.getAsInt(data, "dubbing_mofunshow_id");

                Intent intent = new Intent(context, DubbingShowActivity.class);
                intent.putExtra("mofunshow_id", mofunshow_id);
                context.startActivity(intent);
            } else
            if ("dubEnterDetail".equals(method)) {
                int mofunshow_id = GsonHelper.getAsInt(data, "dubbed_mofunshow_id");

                Intent intent = new Intent(context, DubbingShowActivity.class);
                intent.putExtra("mofunshow_id", mofunshow_id);
                context.startActivity(intent);
            } else {
                // unknown method is not handled
                isHandleSuccess = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Bad JSON or a non-object root throws during parsing and reports false.
            return false;
        }

        return isHandleSuccess;
    }

    /**
     * Example: user id 42, version name x.y and token abc give
     * "&user_id=42&v=android_x.y&token=abc". The leading ampersand means the suffix is appended to
     * a URL that already has a query.
     */
    public static String buildMFAttachParams() {
        UserAuthInfo userAuth = Personalization.get().getUserAuthInfo();
        return "&user_id=" + userAuth.getId() + "&v=android_" + MEApplication.getPackageInfo().versionName
                + "&token=" + userAuth.getToken();
    }

    /**
     * Builds the same suffix but uses the caller's user id in place of the signed-in one; the
     * token still comes from the stored auth info.
     */
    public static String buildMFAttachParams(String userId) {
        UserAuthInfo userAuth = Personalization.get().getUserAuthInfo();
        return "&user_id=" + userId + "&v=android_" + MEApplication.getPackageInfo().versionName
                + "&token=" + userAuth.getToken();
    }

}
