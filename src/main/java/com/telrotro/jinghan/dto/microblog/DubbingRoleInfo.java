/*
 * Describes a dubbing role, with its thumbnail strings kept in a Gson JsonObject keyed by size
 * label.
 */
package com.telrotro.jinghan.dto.microblog;

import com.google.gson.JsonObject;

public class DubbingRoleInfo {
    public int id;
    public String role_name;
    public int gender;
    public int role_id;
    public JsonObject thumbnail;

    /**
     * Reads the "160x160" entry. It throws NullPointerException if thumbnail is null or lacks that
     * key, because JsonObject.get returns null for a missing key.
     */
    public String getThumbnail_160x160() {
        return thumbnail.get("160x160").getAsString();
    }

    /**
     * Same lookup for the "100x100" entry, with the same null rules.
     */
    public String getThumbnail_100x100() {
        return thumbnail.get("100x100").getAsString();
    }


}
