package com.telrotro.jinghan.dto.home;

import com.google.gson.JsonObject;
import com.telrotro.jinghan.devices.DisplayAdapter;

/**
 * A banner: its image by size and the target it opens (action and data, as JSON).
 */
public class BannerItem {
    public int id;
    public String title;
    public JsonObject thumbnail;
    private JsonObject target;

    public String getThumbnail_720x405() {
        return DisplayAdapter.getThumbnailBySize(thumbnail, "720x405");
    }

    public JsonObject getTarget() {
        return target;
    }
}
