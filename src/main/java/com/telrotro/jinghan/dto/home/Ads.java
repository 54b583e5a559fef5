package com.telrotro.jinghan.dto.home;

import com.google.gson.JsonObject;
import com.telrotro.jinghan.devices.DisplayAdapter;

/**
 * An ad card: its image by size and the target it opens (action and data, as JSON).
 */
public class Ads {
    public int id;
    public String title;
    public JsonObject thumbnail;
    public JsonObject target;

    public String getThumbnail_1242x700() {
        return DisplayAdapter.getThumbnailBySize(thumbnail, "1242x700");
    }
}
