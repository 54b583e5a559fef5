/*
 * Describes an activity's target as an action string plus arbitrary JSON data; Activity holds one.
 */
package com.telrotro.jinghan.dto.activity;

import com.google.gson.JsonObject;
import com.telrotro.jinghan.dto.DTOBase;

public class Target extends DTOBase {
    private String action;
    public JsonObject data;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
