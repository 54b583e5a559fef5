/*
 * Picks a share template for a platform and fills its placeholder tags. Templates are parsed from
 * the JSON in AppConfig once per lowercased platform and kept in a static Hashtable. When none can
 * be picked, a default is built from string resources using the {course_name} and {user_name}
 * tags, which fillShareTemplate later replaces in all four text fields.
 */
package com.telrotro.jinghan.provider;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.dto.ShareTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ShareTemplateManager {

    public final static String TAG_COURSE_NAME = "{course_name}";
    public final static String TAG_USER_NAME = "{user_name}";

    /**
     * Keyed by the lowercased platform; the parsed lists stay for the life of the process.
     */
    static Hashtable<String, List<ShareTemplate>> shareTemplatesMap = new Hashtable<>();
    /**
     * The fixed seed 100 gives the same sequence of picks each time the class loads.
     */
    private static Random sRandom = new Random(100);

    static public ShareTemplate randomShareTemplate(String platform) {
        ShareTemplate shareTemplate = null;
        String jsonStr = AppConfig.getShareTemplatesJSONStr();
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                List<ShareTemplate> tempShareTemplates = new ArrayList<>();
                // Parses only on a cache miss. A platform missing from the JSON yields a null
                // list, which Hashtable.put rejects with an exception caught below, so the default
                // is used and nothing is cached.
                if (shareTemplatesMap.get(platform.toLowerCase()) == null) {
                    JsonParser jsonParser = new JsonParser();
                    JsonElement jsonElement = jsonParser.parse(jsonStr);
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    tempShareTemplates = Api.apiGson().fromJson(jsonObject.getAsJsonArray(platform.toLowerCase()),
                            new TypeToken<List<ShareTemplate>>() {
                            }.getType());
                    shareTemplatesMap.put(platform.toLowerCase(), tempShareTemplates);
                }
                tempShareTemplates = shareTemplatesMap.get(platform.toLowerCase());
                if (tempShareTemplates.size() > 0) {
                    // nextInt() % size lies between -(size-1) and size-1, and the next line flips
                    // the sign, so -7 % 3 = -1 gives index 1.
                    int tIndex = sRandom.nextInt() % tempShareTemplates.size();
                    tIndex = tIndex > 0 ? tIndex : tIndex * -1;
                    return tempShareTemplates.get(tIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached only when no template was returned above.
        if(shareTemplate == null){
            shareTemplate = new ShareTemplate();
            shareTemplate.setRepostTitle(TAG_COURSE_NAME + " " + MEApplication.get().getString(R.string.share_repost_title));
            shareTemplate.setTitle(TAG_COURSE_NAME + " 【" + TAG_USER_NAME + " " + MEApplication.get().getString(R.string.share_title) + "】");
            shareTemplate.setContent(TAG_USER_NAME + " " + MEApplication.get().getString(R.string.share_user_name));
            shareTemplate.setRepostContent(MEApplication.get().getString(R.string.share_repost_content));
        }
        return shareTemplate;
    }

    public static void fillShareTemplate(ShareTemplate shareTemplate, HashMap<String, String> tagsMap) {
        // A null template is ignored. Each tag is applied in map iteration order to every field,
        // and null fields become "".
        if (shareTemplate != null) {
            for (Map.Entry<String, String> tagEntry : tagsMap.entrySet()) {
                shareTemplate.setTitle(replaceTag(shareTemplate.getTitle(), tagEntry.getKey(), tagEntry.getValue()));
                shareTemplate.setContent(replaceTag(shareTemplate.getContent(), tagEntry.getKey(), tagEntry.getValue()));
                shareTemplate.setRepostTitle(replaceTag(shareTemplate.getRepostTitle(), tagEntry.getKey(), tagEntry.getValue()));
                shareTemplate.setRepostContent(replaceTag(shareTemplate.getRepostContent(), tagEntry.getKey(), tagEntry.getValue()));
            }
        }
    }

    public static String replaceTag(String source, String tagName, String tagValue) {
        if (source == null) {
            return "";
        }
        // Literal and replaces all occurrences: "{user_name} & {user_name}" with value "X" becomes
        // "X & X".
        return source.replace(tagName, tagValue);
    }

}
