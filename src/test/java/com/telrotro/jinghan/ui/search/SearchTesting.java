package com.telrotro.jinghan.ui.search;

import com.google.gson.JsonObject;
import com.telrotro.jinghan.testing.BackendRule;

/**
 * What the search and personal page tests share: the backend's start content with a third user,
 * "Ticket Tim" and two more explanations about tickets (msgs 3 and 4, by lily, in channel 1).
 */
public class SearchTesting {
    public static String start() {
        JsonObject start = BackendRule.shippedStart();
        JsonObject tim = new JsonObject();
        tim.addProperty("id", 3);
        tim.addProperty("name", "Ticket Tim");
        tim.addProperty("password", "secret3");
        tim.addProperty("intro", "Sells tickets");
        start.getAsJsonArray("users").add(tim);
        for (int id = 3; id <= 4; id++) {
            JsonObject expl = new JsonObject();
            expl.addProperty("msg_id", id);
            expl.addProperty("user_id", 1);
            expl.addProperty("attachment_type", 4);
            expl.addProperty("channel_id", 1);
            expl.addProperty("title", "Ticket words " + id);
            expl.addProperty("content", "Single or return");
            expl.addProperty("time", "2017-05-0" + id + " 09:00:00");
            expl.addProperty("is_visible", 1);
            start.getAsJsonArray("microblogs").add(expl);
        }
        return start.toString();
    }
}
