/*
 * Pulls single named sections out of a JSON object and appends them, parsed into model types, to a
 * shared RxBaseData<Object>. Each add method walks the object's entries, skips null or empty
 * values, and on the first entry whose key it handles turns that value back into JSON text and
 * parses it with Api.apiGson() into the matching type. A non-empty result becomes one new element
 * of the target's list and raises its count by one, so list and count stay in step. The order in
 * which a caller invokes the methods sets the order of the resulting items.
 */
package com.telrotro.jinghan.ui.discovery;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telrotro.api.Api;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.dto.card.Album;
import com.telrotro.jinghan.dto.common.Section;
import com.telrotro.jinghan.dto.home.Ads;
import com.telrotro.jinghan.dto.home.BannerItem;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.ui.rx.RxBaseData;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DoDataUtil {
    /**
     * Unlike the other methods this adds only the first ad, as a single object rather than a list.
     * A null target or item returns without change.
     */
    public static void addAds(RxBaseData<Object> toRecyclerViewItem, JsonObject item) {
        if (toRecyclerViewItem == null || item == null) {
            return;
        }
        Set<Map.Entry<String, JsonElement>> sets = item.entrySet();
        if (sets == null) {
            return;
        }
        Iterator<Map.Entry<String, JsonElement>> iter = sets.iterator();
        while (iter.hasNext()) {
            // The entries hold JsonElement values; the double cast only relabels the generic type
            // so the value is handled as an Object, and nothing is converted.
            Map.Entry<String, Object> node = (Map.Entry<String, Object>) (Map.Entry) iter.next();
            if (node.getValue() == null) {
                continue;
            }
            // JsonElement.toString() gives the value's JSON text, which Gson parses a second time
            // below into the typed model.
            String value = node.getValue().toString();
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            Log.e("tag=====", node.getKey());
            // Unknown keys fall to default and the loop moves on; a matched key breaks out of the
            // switch and reaches the return below, so at most one key is processed per call.
            switch (node.getKey()) {
                case "ads":
                    // When home ads are switched off the method returns before parsing, leaving
                    // the target untouched.
                    if (AppConfig.isCloseHomeAd()) {
                        return;
                    }
                    RxBaseData<Ads> ads = Api.apiGson().fromJson(value, new TypeToken<RxBaseData<Ads>>() {
                    }.getType());
                    // An empty ad list adds nothing and leaves count unchanged.
                    if (ads.list.size() > 0) {
                        toRecyclerViewItem.list.add(ads.list.get(0));
                        toRecyclerViewItem.count++;
                    }
                    break;
                default:
                    continue;
            }
            return;
        }
    }

    /**
     * The whole parsed banner list is added as one element, so three banners raise count by one,
     * not three.
     */
    public static void addBnners(RxBaseData<Object> toRecyclerViewItem, JsonObject item) {
        if (toRecyclerViewItem == null || item == null) {
            return;
        }
        Set<Map.Entry<String, JsonElement>> sets = item.entrySet();
        if (sets == null) {
            return;
        }
        Iterator<Map.Entry<String, JsonElement>> iter = sets.iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Object> node = (Map.Entry<String, Object>) (Map.Entry) iter.next();
            if (node.getValue() == null) {
                continue;
            }
            String value = node.getValue().toString();
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            Log.e("tag=====", node.getKey());
            switch (node.getKey()) {
                case "banners":
                    RxBaseData<BannerItem> banner = Api.apiGson().fromJson(value, new TypeToken<RxBaseData<BannerItem>>() {
                    }.getType());
                    if (banner != null && banner.list.size() > 0) {
                        toRecyclerViewItem.list.add(banner.list);
                        toRecyclerViewItem.count++;
                    }
                    break;
                default:
                    continue;
            }
            return;
        }
    }

    /**
     * Parses a JSON array under section into a list, trims it to four entries and adds that list
     * as one element.
     */
    public static void addSection(RxBaseData<Object> toRecyclerViewItem, JsonObject item) {
        if (item == null) {
            return;
        }
        Set<Map.Entry<String, JsonElement>> sets = item.entrySet();
        if (sets == null) {
            return;
        }
        Iterator<Map.Entry<String, JsonElement>> iter = sets.iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Object> node = (Map.Entry<String, Object>) (Map.Entry) iter.next();
            if (node.getValue() == null) {
                continue;
            }
            String value = node.getValue().toString();
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            Log.e("tag=====", node.getKey());
            switch (node.getKey()) {
                case "section":
                    List<Section> sections = Api.apiGson().fromJson(value, new TypeToken<List<Section>>() {
                    }.getType());
                    if (sections != null && sections.size() > 0) {
                        // keep at most four sections
                        if (sections.size() > 4) {
                            // Trims from the end: for six sections i takes the values 6 and 5,
                            // removing indexes 5 and 4, and the loop stops at i = 4 with four
                            // sections left; removing the last index each time means no earlier
                            // element shifts.
                            for (int i = sections.size(); i > 4; i--) {
                                sections.remove(i - 1);
                            }
                        }
                        toRecyclerViewItem.list.add(sections);
                        toRecyclerViewItem.count++;
                    }
                    break;
                default:
                    continue;
            }
            // Reached only after the section key was handled, ending the scan whether or not
            // anything was added.
            return;
        }
    }

    /**
     * Reads mofunshow as a bare JSON array of MicroBlogDetail rather than a wrapped RxBaseData,
     * and adds the list as one element.
     */
    public static void addDubs(RxBaseData<Object> toRecyclerViewItem, JsonObject item) {
        if (toRecyclerViewItem == null || item == null) {
            return;
        }
        Set<Map.Entry<String, JsonElement>> sets = item.entrySet();
        if (sets == null) {
            return;
        }
        Iterator<Map.Entry<String, JsonElement>> iter = sets.iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Object> node = (Map.Entry<String, Object>) (Map.Entry) iter.next();
            if (node.getValue() == null) {
                continue;
            }
            String value = node.getValue().toString();
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            Log.e("tag=====", node.getKey());
            switch (node.getKey()) {
                case "mofunshow":
                    List<MicroBlogDetail> dubs = Api.apiGson().fromJson(value, new TypeToken<List<MicroBlogDetail>>() {
                    }.getType());
                    if (dubs != null && dubs.size() > 0) {
                        toRecyclerViewItem.list.add(dubs);
                        toRecyclerViewItem.count++;
                    }
                    break;
                default:
                    continue;
            }
            return;
        }
    }

    /**
     * Reads albums as an RxBaseData wrapper and adds its inner list as one element, the same shape
     * addBnners produces.
     */
    public static void addAlbums(RxBaseData<Object> toRecyclerViewItem, JsonObject item) {
        if (toRecyclerViewItem == null || item == null) {
            return;
        }
        Set<Map.Entry<String, JsonElement>> sets = item.entrySet();
        if (sets == null) {
            return;
        }
        Iterator<Map.Entry<String, JsonElement>> iter = sets.iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Object> node = (Map.Entry<String, Object>) (Map.Entry) iter.next();
            if (node.getValue() == null) {
                continue;
            }
            String value = node.getValue().toString();
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            Log.e("tag=====", node.getKey());
            switch (node.getKey()) {
                case "albums":
                    RxBaseData<Album> albums = Api.apiGson().fromJson(value, new TypeToken<RxBaseData<Album>>() {
                    }.getType());
                    // A null result or an empty album list adds nothing, so count rises only when
                    // a list is actually appended.
                    if (albums != null && albums.list.size() > 0) {
                        toRecyclerViewItem.list.add(albums.list);
                        toRecyclerViewItem.count++;
                    }
                    break;
                default:
                    continue;
            }
            return;
        }
    }
}
