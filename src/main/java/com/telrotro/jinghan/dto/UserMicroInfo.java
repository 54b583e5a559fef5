package com.telrotro.jinghan.dto;

import com.google.gson.JsonObject;

/**
 * The few user fields that come with a comment.
 */
public class UserMicroInfo {
    public int user_id;
    public String name;
    public int approve;
    public JsonObject photo;
}
