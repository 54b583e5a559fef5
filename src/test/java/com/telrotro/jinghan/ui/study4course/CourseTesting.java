package com.telrotro.jinghan.ui.study4course;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrotro.jinghan.testing.BackendRule;

import java.util.Map;

/**
 * What the study, dub and live tests share: the stand-in's start content with a test's own
 * tables.
 */
public class CourseTesting {

    /**
     * The shipped start content, each top-level table of the (lenient, single-quoted) JSON given
     * put in place of the shipped one.
     */
    public static String start(String tables) {
        JsonObject start = BackendRule.shippedStart();
        for (Map.Entry<String, com.google.gson.JsonElement> table : new JsonParser().parse(tables).getAsJsonObject().entrySet()) {
            start.add(table.getKey(), table.getValue());
        }
        return start.toString();
    }
}
