/*
 * Describes one channel with a size-keyed JSON thumbnail and a tag object; it resolves a thumbnail
 * path, skipping empty values, and reads a hot number.
 */
package com.telrotro.jinghan.dto.channel;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class ChannelInfo {
    public int id;

    public String name;

    public String content;

    public JsonObject thumbnail;

    public JsonObject tag;

    public boolean isChecked;

    public String getThumbnail_135x135() {
        return getThumbnailBySize(thumbnail, "135x135");
    }

    public String getThumbnail_90x90() {
        return getThumbnailBySize(thumbnail, "90x90");
    }

    public String getThumbnail_57x57() {
        return getThumbnailBySize(thumbnail, "57x57");
    }

    /**
     * Returns 0 when tag is null or when reading "hot" throws for any reason, because the return
     * in finally discards the exception.
     */
    public int getHot() {
        int hot = 0;
        try {
            if (tag != null) {
                hot = tag.get("hot").getAsInt();
            }
        } catch (Exception ignored) {
        } finally {
            return hot;
        }
    }

    /**
     * The requested key is used only when present and non-empty; otherwise entries are scanned in
     * order and the first non-empty value wins. For example {"135x135":"","90x90":"c"} asked for
     * "135x135" gives "c". If all values are empty, the last one, "", remains.
     */
    public String getThumbnailBySize(JsonObject thumbnail, String size) {
        String path = "";
        if (thumbnail != null) {
            if (thumbnail.has(size) && !TextUtils.isEmpty(thumbnail.get(size).getAsString())) {
                path = thumbnail.get(size).getAsString();
            } else if (thumbnail.entrySet().size() > 0) {
                // fall back to the first non-empty size
                String entryKey = "";
                for(Map.Entry<String, JsonElement> entry : thumbnail.entrySet()){
                    entryKey = entry.getKey().toString();

                    path = thumbnail.get(entryKey).getAsString();
                    if (!TextUtils.isEmpty(path))
                        break;
                }

            }
        }
        return path;
    }
}
