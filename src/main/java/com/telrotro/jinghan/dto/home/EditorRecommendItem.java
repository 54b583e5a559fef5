/*
 * Editor-recommended course entry. Thumbnail stays a raw JSON object, and each getter reads one
 * size key, throwing if thumbnail is null or lacks that key.
 */
package com.telrotro.jinghan.dto.home;

import com.google.gson.JsonObject;

public class EditorRecommendItem {
    public String group_name;
    public String name;
    public int course_id;
    public int multi_role;
    public int bg_audio;
    public JsonObject thumbnail;

    public String getThumbnail_300x170() {
        return thumbnail.get("300x170").getAsString();
    }

    public String getThumbnail_590x332() {
        return thumbnail.get("590x332").getAsString();
    }
}
