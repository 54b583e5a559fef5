/*
 * Movie clip with a JSON thumbnail and a subtitle video file; the two getters pass fixed size keys
 * to DisplayAdapter for the thumbnail lookup.
 */
package com.telrotro.jinghan.dto.common;

import com.google.gson.JsonObject;
import com.telrotro.jinghan.devices.DisplayAdapter;

public class MovieClip {

    public int movie_clip_id;
    public String movie_name;
    public JsonObject thumbnail;
    public FileInfo video_subtitle_mp4;

    public String getThumbnail_128x80() {
        return DisplayAdapter.getThumbnailBySize(thumbnail, "128x80");
    }

    public String getThumbnail_660x370() {
        return DisplayAdapter.getThumbnailBySize(thumbnail, "660x370");
    }
}
