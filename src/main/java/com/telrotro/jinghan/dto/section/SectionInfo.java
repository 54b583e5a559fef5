/*
 * Summarises a section with course and section ids, integer flags, roles, a JSON thumbnail and
 * film info. Three getters read fixed size keys from the thumbnail object.
 */
package com.telrotro.jinghan.dto.section;

import com.google.gson.JsonObject;
import com.telrotro.jinghan.dto.common.Film;

import java.util.List;

public class SectionInfo {

    public int course_id;
    public String name;
    public int multi_role;
    public int bg_audio;
    public List<MofunshowRole> role_list;
    public int section_id;
    public int difficulty_level;
    public JsonObject thumbnail;
    public int has_card;
    public int is_visible;
    public Film film_info;

    public String getThumbnail_330x186() {
        // Returns the string stored under the size key. The thumbnail object must be set and must
        // hold that key.
        return thumbnail.get("330x186").getAsString();
    }

    public String getThumbnail_590x332() {
        return thumbnail.get("590x332").getAsString();
    }

    public String getThumbnail_160x160() {
        return thumbnail.get("160x160").getAsString();
    }
}
