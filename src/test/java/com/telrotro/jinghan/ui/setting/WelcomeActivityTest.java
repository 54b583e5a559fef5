/*
 * Drives the welcome screen under Robolectric. The first test checks that the first-launch guide
 * shows the register and login options only once, and that each option starts its matching screen.
 * The second checks that arriving with the jump-back action offers a guest entry, which leaves a
 * guest account signed in. Each test builds the activity through its whole lifecycle with setup(),
 * taps buttons through ScreenTesting.click and reads the next started intent from the activity's
 * shadow.
 */
package com.telrotro.jinghan.ui.setting;

import android.content.Intent;
import android.view.View;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.testing.BackendRule;
import com.telrotro.jinghan.testing.ScreenTesting;
import com.telrotro.jinghan.ui.auth.LoginActivity;
import com.telrotro.jinghan.ui.auth.RegisterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.telrotro.jinghan.testing.ScreenTesting.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    @Test
    public void theGuideShowsOnceAndLeadsToRegisterOrLogin() {
        // The flag is read before this test builds any welcome activity, so it must start true.
        // Building one with setup() must turn it false, which the next assertion requires.
        assertTrue(WelcomeActivity.isFirstShow());
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertFalse(WelcomeActivity.isFirstShow());
        // On a first show only the option wrapper is visible; the visitor button and the coming
        // wrapper stay gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.option_wrapper).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_visitor).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.coming_wrapper).getVisibility());

        click(activity, R.id.btn_register);
        Intent register = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals(RegisterActivity.ACTION_FROM_WELCOME, register.getAction());
        // Choosing register finishes the welcome screen as it starts the next one, so a fresh
        // activity is built before the login tap.
        assertTrue(activity.isFinishing());

        // This second instance is built after isFirstShow has turned false; the test only requires
        // that its login button still starts LoginActivity.
        activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        click(activity, R.id.btn_login);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void comingBackFromLoginOffersTheGuestEntry() throws Throwable {
        // The jump-back action marks a return from login, and with it the visitor button must be
        // visible.
        final WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent().setAction(WelcomeActivity.ACTION_JUMP_BACK)).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_visitor).getVisibility());
        click(activity, R.id.btn_visitor);
        // Polling until the activity is finishing gives the guest entry time to complete before
        // the stored auth info is read.
        ScreenTesting.waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return activity.isFinishing();
            }
        });
        assertTrue(Personalization.get().getAuthInfo().isGuest());
        // The guest's profile is fetched from the backend by its id; the name must begin with
        // "guest" and also serves as the failure message.
        String name = BackendRule.await(UserApi.getUserInfo(Personalization.get().getAuthInfo().getId(), false)).getName();
        assertTrue(name, name.startsWith("guest"));
    }
}
