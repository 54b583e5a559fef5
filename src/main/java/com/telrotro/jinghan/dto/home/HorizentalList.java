/*
 * List entry pairing an id with a raw JSON thumbnail and a Target.
 */
package com.telrotro.jinghan.dto.home;

import com.google.gson.JsonObject;
import com.telrotro.jinghan.dto.activity.Target;

public class HorizentalList {
    public int id;
    public JsonObject thumbnail;
    public Target target;
}
