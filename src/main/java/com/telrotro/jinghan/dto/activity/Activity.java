/*
 * Holds an activity entry: a JSON thumbnail object and a Target, read and written through
 * accessors.
 */
package com.telrotro.jinghan.dto.activity;

import com.google.gson.JsonObject;
import com.telrotro.jinghan.dto.DTOBase;

public class Activity extends DTOBase {
    public JsonObject thumbnail;
    private Target target;

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }
}
