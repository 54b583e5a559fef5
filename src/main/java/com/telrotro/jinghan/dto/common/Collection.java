/*
 * Collection entry with name, intro, time, visibility flag, JSON thumbnail and sn; the class name
 * clashes with java.util.Collection.
 */
package com.telrotro.jinghan.dto.common;

import com.google.gson.JsonObject;

public class Collection {
    public JsonObject thumbnail;
    public int sn;
    public String intro;
    public String time;
    public int id;
    public int is_visible;
    public String name;
}
