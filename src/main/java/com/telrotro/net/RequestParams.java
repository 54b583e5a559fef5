package com.telrotro.net;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Request parameters by name. A value is sent as its text (a char[] as its characters); a File
 * value makes a POST a multipart upload.
 */
public class RequestParams extends HashMap<String, Object> {

    public String getAsString(String key) {
        return textOf(get(key));
    }

    static String textOf(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof char[]) {
            return String.valueOf((char[]) value);
        }
        return value.toString();
    }

    boolean hasFiles() {
        for (Map.Entry<String, Object> entry : entrySet()) {
            if (entry.getValue() instanceof File) {
                return true;
            }
        }
        return false;
    }
}
