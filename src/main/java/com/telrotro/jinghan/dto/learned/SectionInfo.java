/*
 * Bean describing one learned section: its identity and course, media and background-audio
 * details, counters, flags and the list of roles. Every field is private and reached only through
 * a matching get and set pair whose name copies the snake_case field name, so the names line up
 * with the data keys. Setters store values as given with no checks, so nulls, negatives or
 * out-of-range flags pass through unchanged.
 */
package com.telrotro.jinghan.dto.learned;

import java.util.HashMap;
import java.util.List;

public class SectionInfo {
    private long section_id;
    private String name;
    private long course_id;
    private String course_name;
    /**
     * String values keyed by a String label, as in RoleItem; the setter keeps the map object
     * passed in.
     */
    private HashMap<String,String> thumbnail;
    private int difficulty_level;
    private int view_count;
    private int preview_count;
    /**
     * time_length and bg_audio_byte are longs, so values above the int range still fit.
     */
    private long time_length;
    private String video;
    /**
     * is_fav, bg_audio, has_card and multi_role are plain ints; nothing here limits them to 0 or
     * 1.
     */
    private int is_fav;
    private int bg_audio;
    private String bg_audio_file;
    private long bg_audio_byte;
    private int has_card;
    private int multi_role;
    /**
     * Each RoleItem carries its own id, name, gender and thumbnail map.
     */
    private List<RoleItem> role_list;

    public long getSection_id() {
        return section_id;
    }
    public void setSection_id(long section_id) {
        this.section_id = section_id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public long getCourse_id() {
        return course_id;
    }
    public void setCourse_id(long course_id) {
        this.course_id = course_id;
    }
    public String getCourse_name() {
        return course_name;
    }
    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }
    public int getDifficulty_level() {
        return difficulty_level;
    }
    public void setDifficulty_level(int difficulty_level) {
        this.difficulty_level = difficulty_level;
    }
    /**
     * Returns the stored map, so changes made through it show up in this object.
     */
    public HashMap<String, String> getThumbnail() {
        return thumbnail;
    }
    public void setThumbnail(HashMap<String, String> thumbnail) {
        this.thumbnail = thumbnail;
    }
    public int getView_count() {
        return view_count;
    }
    public void setView_count(int view_count) {
        this.view_count = view_count;
    }
    public int getPreview_count() {
        return preview_count;
    }
    public void setPreview_count(int preview_count) {
        this.preview_count = preview_count;
    }
    public long getTime_length() {
        return time_length;
    }
    public void setTime_length(long time_length) {
        this.time_length = time_length;
    }

    public String getVideo() {
        return video;
    }
    public void setVideo(String video) {
        this.video = video;
    }
    public int getIs_fav() {
        return is_fav;
    }
    public void setIs_fav(int is_fav) {
        this.is_fav = is_fav;
    }
    public int getBg_audio() {
        return bg_audio;
    }
    public void setBg_audio(int bg_audio) {
        this.bg_audio = bg_audio;
    }
    public String getBg_audio_file() {
        return bg_audio_file;
    }
    public void setBg_audio_file(String bg_audio_file) {
        this.bg_audio_file = bg_audio_file;
    }
    public long getBg_audio_byte() {
        return bg_audio_byte;
    }
    public void setBg_audio_byte(long bg_audio_byte) {
        this.bg_audio_byte = bg_audio_byte;
    }
    public int getMulti_role() {
        return multi_role;
    }
    public void setMulti_role(int multi_role) {
        this.multi_role = multi_role;
    }
    /**
     * Returns the stored list rather than a copy; adding or removing roles through it changes this
     * section.
     */
    public List<RoleItem> getRole_list() {
        return role_list;
    }
    public void setRole_list(List<RoleItem> role_list) {
        this.role_list = role_list;
    }

    public int getHas_card() {
        return has_card;
    }

    public void setHas_card(int has_card) {
        this.has_card = has_card;
    }
}
