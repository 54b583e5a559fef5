/*
 * Checks where a push notification leads once it reaches the app. deliver builds a push message
 * from a JSON content string, sets whether it was tapped, adds notify_foreground "1" to its
 * extras, hands it to MiPushClient.deliver and then idles. Each test signs in first against the
 * content the backend rule serves. The tests then check the intent that starts the home screen,
 * and, once the home screen is built from that intent, the screen it goes on to open. The last
 * test builds the home screen from a hand-made bundle instead of a push.
 */
package com.telrotro.jinghan.ui.dispatcher;

import android.content.Intent;
import android.os.Bundle;

import com.telrotro.jinghan.testing.BackendRule;
import com.telrotro.jinghan.testing.ScreenTesting;
import com.telrotro.jinghan.ui.home.HomeActivity;
import com.telrotro.jinghan.ui.profile.UserProfileActivity;
import com.telrotro.jinghan.ui.setting.SettingActivity;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.telrotro.jinghan.testing.ScreenTesting.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PushDispatchTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * The home screen's tests call this too, passing tapped as false so the notice is posted
     * without opening a screen. The idle at the end lets callers look for started intents as soon
     * as it returns.
     */
    public static void deliver(String content, boolean tapped) {
        MiPushMessage message = new MiPushMessage();
        message.setContent(content);
        // The notified flag carries the tap. With true, the two tests below find a started
        // HomeActivity that carries the push's data in its "bundle" extra.
        message.setNotified(tapped);
        message.getExtra().put("notify_foreground", "1");
        MiPushClient.deliver(RuntimeEnvironment.getApplication(), message);
        ScreenTesting.idle();
    }

    @Test
    public void aTappedPushOpensTheHomeThenTheScreenItNames() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        // Action user with data.user_id 2: the home intent's bundle carries type "user", and the
        // profile screen started later gets 2 as USER_ID.
        deliver("{\"id\":7,\"action\":\"user\",\"title\":\"tom\",\"content\":\"tom follows you\",\"data\":{\"user_id\":2}}", true);
        Intent home = started(HomeActivity.class);
        assertEquals("user", home.getBundleExtra("bundle").getString("type"));

        // Building the home screen from the captured intent is the step that carries the push on
        // to the profile screen. Reading its extras alone would never start it.
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        Intent profile = started(UserProfileActivity.class);
        assertNotNull(profile);
        assertEquals(2, profile.getIntExtra(UserProfileActivity.USER_ID, 0));
        assertEquals("com.gallabex.me7", profile.getAction());
    }

    @Test
    public void aTappedPushKeepsAnIdBeyondTheIntRange() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        // 3000000000 is above Integer.MAX_VALUE (2147483647). The section id only survives if it
        // travels as a long all the way into the home intent's bundle.
        deliver("{\"id\":8,\"action\":\"section\",\"title\":\"New\",\"content\":\"A new section\",\"data\":{\"section_id\":3000000000}}", true);
        Intent home = started(HomeActivity.class);
        assertNotNull(home);
        assertEquals(3000000000L, home.getBundleExtra("bundle").getLong("section_id"));
    }

    @Test
    public void aBundleNamingAScreenThatNoPushOpensStartsNothing() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        // The bundle names SettingActivity and has a valid type, but it holds none of a push's
        // data. The home screen must not start whatever activity class a bundle names.
        Bundle bundle = new Bundle();
        bundle.putString("type", "user");
        bundle.putString("activity", SettingActivity.class.getName());
        Robolectric.buildActivity(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("bundle", bundle)).setup();
        assertNull(started(SettingActivity.class));
    }
}
