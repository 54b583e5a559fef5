/*
 * Activity entry kept as raw Gson JSON objects, with getters that each pick one thumbnail size.
 */
package com.telrotro.jinghan.dto.home;

import com.google.gson.JsonObject;

public class ActivityItem {
    JsonObject target;
    JsonObject thumbnail;

    public JsonObject getTarget() {
        return target;
    }

    public void setTarget(JsonObject target) {
        this.target = target;
    }

    /**
     * Needs thumbnail to be set and to hold this key; otherwise the call throws.
     */
    public String getThumbnail_1200x270() {
        return thumbnail.get("1200x270").getAsString();
    }

    public String getThumbnail_680x150() {
        return thumbnail.get("680x150").getAsString();
    }
}
