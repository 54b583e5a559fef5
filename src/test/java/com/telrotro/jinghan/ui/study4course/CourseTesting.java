package com.telrotro.jinghan.ui.study4course;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrotro.jinghan.testing.BackendRule;

import java.io.FileReader;
import java.io.IOException;
import java.time.Duration;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the study, dub and live tests share: the stand-in's start content with a test's own
 * tables, and finding what a screen shows.
 */
public class CourseTesting {

    /**
     * The shipped start content, each top-level table of the (lenient, single-quoted) JSON given
     * put in place of the shipped one; its "pages" are added to the shipped pages.
     */
    public static String start(String tables) {
        try {
            JsonObject start = new JsonParser().parse(new FileReader(BackendRule.START_JSON)).getAsJsonObject();
            for (Map.Entry<String, com.google.gson.JsonElement> table : new JsonParser().parse(tables).getAsJsonObject().entrySet()) {
                if (table.getKey().equals("pages")) {
                    for (Map.Entry<String, com.google.gson.JsonElement> page : table.getValue().getAsJsonObject().entrySet()) {
                        start.getAsJsonObject("pages").add(page.getKey(), page.getValue());
                    }
                } else {
                    start.add(table.getKey(), table.getValue());
                }
            }
            return start.toString();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper for ms of clock time, so that posted delays run. */
    public static void idleFor(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The shown text view under root whose text is text, or null. */
    public static TextView shown(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
