package com.telrotro.jinghan.ui.search;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrotro.jinghan.dto.UserAuthInfo;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.AccountApi;
import com.telrotro.jinghan.testing.BackendRule;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the search and personal page tests share: the backend's start content with a third user,
 * "Ticket Tim", two more explanations about tickets (msgs 3 and 4, by lily, in channel 1) and
 * a film category with options, signing in, and waiting for the main looper to bring an answer.
 */
public class SearchTesting {
    public interface Condition {
        boolean met();
    }

    public static void waitUntil(Condition condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.met() && System.currentTimeMillis() < deadline) {
            // the screens post some of their work for later (500 ms): the clock moves with the wait
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("waited 10 s", condition.met());
    }

    public static String start() {
        JsonObject start;
        try {
            start = new JsonParser().parse(new String(Files.readAllBytes(new File(BackendRule.START_JSON).toPath()), "UTF-8"))
                    .getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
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
        // the film categories: each has options, the first of which ("all") is checked at first
        start.add("film_categories", new JsonParser().parse(
                "[{\"name\": \"type\", \"list\": [{\"key\": \"\", \"value\": \"All\"}, {\"key\": \"travel\", \"value\": \"Travel\"}]}]"));
        return start.toString();
    }

    public static void signIn(String name, String password) throws Throwable {
        AccountApi.AuthInfo login = BackendRule.await(AccountApi.userLogin(name, password.toCharArray()));
        UserAuthInfo authInfo = Personalization.get().getAuthInfo();
        authInfo.setId(login.getId());
        authInfo.setToken(login.getToken());
        Personalization.get().updateAuthInfo();
    }
}
