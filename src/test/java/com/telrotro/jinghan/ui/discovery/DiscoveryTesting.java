package com.telrotro.jinghan.ui.discovery;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrotro.jinghan.testing.BackendRule;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests of the discovery, square, channel and circle screens share: the backend's start
 * content with more programs and the composite pages a test gives, a fragment shown in a plain
 * host, and the texts a view tree shows.
 */
public class DiscoveryTesting {

    /**
     * The shipped start content plus programs "Program 1" .. "Program n" (explanations by tom in
     * channel 1, msgs 101.., fewer praises the higher the number) and the given pages.
     */
    public static String start(int programs, JsonObject pages) {
        JsonObject start = BackendRule.shippedStart();
        JsonArray microblogs = start.getAsJsonArray("microblogs");
        for (int i = 1; i <= programs; i++) {
            JsonObject expl = new JsonObject();
            expl.addProperty("msg_id", 100 + i);
            expl.addProperty("user_id", 2);
            expl.addProperty("attachment_type", 4);
            expl.addProperty("channel_id", 1);
            expl.addProperty("title", "Program " + i);
            expl.addProperty("content", "About program " + i);
            expl.addProperty("time", "2017-06-01 09:00:00");
            expl.addProperty("praise", 1000 - i);
            expl.addProperty("is_visible", 1);
            microblogs.add(expl);
        }
        if (pages != null) {
            for (Map.Entry<String, JsonElement> page : pages.entrySet()) {
                start.getAsJsonObject("pages").add(page.getKey(), page.getValue());
            }
        }
        return start.toString();
    }

    public static JsonObject json(String text) {
        return new JsonParser().parse(text).getAsJsonObject();
    }

    public static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The texts of the visible text views under the view, in tree order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
