package com.telrotro.jinghan.dto;

import com.google.gson.JsonObject;

/**
 * A push message (the JSON content of a MiPush pass-through message): the action names the kind
 * of message and picks its dispatcher; data holds the action's own fields.
 */
public class PushMsg {
    private int id;
    private String action;
    private String title;
    private String content;
    private JsonObject data;

    public int getId() {
        return id;
    }

    public String getAction() {
        return action;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public JsonObject getData() {
        return data;
    }
}
