package com.telrotro.jinghan.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.telrotro.jinghan.dto.UserAuthInfo;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.AccountApi;
import com.telrotro.jinghan.testing.BackendRule;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests of the start, auth and settings screens share: waiting for the main looper to
 * bring an answer, typing, and signing in against the backend stand-in.
 */
public class ScreenTesting {
    public interface Condition {
        boolean met();
    }

    public static void waitUntil(Condition condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.met() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("waited 10 s", condition.met());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks and lets the main looper run, as a user's next tap would: the injected click
     * listeners take one click at a time until the looper has run.
     */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The last activity of the given class among those started since the last call, or null.
     */
    public static Intent started(Class<?> type) {
        Intent found = null;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                found = next;
            }
        }
        return found;
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static CharSequence error(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getError();
    }

    public static void signIn(String account, String password) throws Throwable {
        AccountApi.AuthInfo login = BackendRule.await(AccountApi.userLogin(account, password.toCharArray()));
        UserAuthInfo authInfo = Personalization.get().getAuthInfo();
        authInfo.setId(login.getId());
        authInfo.setToken(login.getToken());
        Personalization.get().updateAuthInfo();
    }
}
