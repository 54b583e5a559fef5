/*
 * Reads single members of a Gson JsonObject without throwing on the usual gaps. member() turns a
 * null object, a null key, an absent member or a JSON null into null, and each typed getter then
 * checks the element's kind before converting it.
 */
package com.telrotro.jinghan.parser;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Null-safe reads of a JSON object's members: a missing member, a JSON null or a value of another
 * type gives null (or 0).
 */
public class GsonHelper {

    private static JsonElement member(JsonObject object, String key) {
        if (object == null || key == null) {
            return null;
        }
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null : element;
    }

    public static String getAsString(JsonObject object, String key) {
        JsonElement element = member(object, key);
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }

    public static int getAsInt(JsonObject object, String key) {
        JsonElement element = member(object, key);
        try {
            // A primitive that does not parse as an int, such as the string "abc", throws
            // NumberFormatException and is answered with 0, so a stored 0 and a bad value look
            // alike.
            return element != null && element.isJsonPrimitive() ? element.getAsInt() : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static JsonObject getAsJsonObject(JsonObject object, String key) {
        JsonElement element = member(object, key);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }
}
