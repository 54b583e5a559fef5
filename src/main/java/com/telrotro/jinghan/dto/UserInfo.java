package com.telrotro.jinghan.dto;

import com.google.gson.JsonObject;

/**
 * A user's profile as the server gives it (user/info, user/profile and the user lists).
 */
public class UserInfo {
    /**
     * The user's tags, as comma-separated names.
     */
    public static class Tags {
        public String identity_tag;
        public String interest_tag;
    }

    /**
     * The viewer's relation to this user; is_black is 1 when the viewer has blacklisted them.
     */
    public static class RelStatus {
        public int is_black;
    }

    private int id;
    private String name;
    private String email;
    private String phone;
    private String address;
    private String intro;
    private int gender;
    private int approve;
    private int dub_count;
    private int expl_count;
    private int fans_count;
    private int follow_count;
    private int score_level;
    private String score_title;
    /**
     * -1 none, 0 the viewer follows, 1 this user follows the viewer, 2 both.
     */
    private int viewer_relation_status;

    /**
     * Image URLs by size ("80x80", "240x240" ...).
     */
    public JsonObject photo;
    public String bg_pic;
    public String birthday;
    public int coin;
    public boolean email_activation;
    public int last_auth_type;
    public long learn_second;
    public String notice_phone;
    public int album_count;
    public int photo_count;
    public int sign_in_count;
    /**
     * {"teacher": Teacher} for approved teachers.
     */
    public JsonObject approve_info;
    public RelStatus rel_status;
    public Tags tags;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getIntro() {
        return intro;
    }

    public int getGender() {
        return gender;
    }

    public int getApprove() {
        return approve;
    }

    public int getDub_count() {
        return dub_count;
    }

    public int getExpl_count() {
        return expl_count;
    }

    public int getFans_count() {
        return fans_count;
    }

    public int getFollow_count() {
        return follow_count;
    }

    public int getScore_level() {
        return score_level;
    }

    public String getScore_title() {
        return score_title;
    }

    public int getViewer_relation_status() {
        return viewer_relation_status;
    }

    public void setViewer_relation_status(int viewer_relation_status) {
        this.viewer_relation_status = viewer_relation_status;
    }
}
