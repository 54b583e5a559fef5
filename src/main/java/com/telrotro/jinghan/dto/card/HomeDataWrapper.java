/*
 * Lists typed home entries, each a type string with raw JSON data; the constants name two of the
 * type values.
 */
package com.telrotro.jinghan.dto.card;

import com.google.gson.JsonObject;

import java.util.List;

public class HomeDataWrapper {

    public static final String DATA_TYPE_ALBUM = "album";
    public static final String DATA_TYPE_EXPL = "expl";

    public class HomeDataStruct {
        public String type;
        public JsonObject data;
    }

    public int count;
    public List<HomeDataStruct> list;
}
