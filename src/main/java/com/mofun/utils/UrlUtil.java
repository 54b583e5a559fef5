package com.mofun.utils;

import android.util.Patterns;

import java.util.regex.Matcher;

/**
 * URL helpers.
 */
public class UrlUtil {

    /**
     * The first web URL in the text, or null.
     */
    public static String resolveUrlFromText(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        return matcher.find() ? matcher.group() : null;
    }
}
