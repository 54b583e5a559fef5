package com.telrotro.jinghan.testing;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.telrotro.jinghan.dto.UserAuthInfo;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.AccountApi;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import butterknife.internal.DebouncingOnClickListener;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the screen tests share: starting a screen, tapping and typing, waiting for the main looper
 * to bring an answer, finding the texts shown, and signing in against the backend stand-in.
 */
public class ScreenTesting {
    public interface Condition {
        boolean met();
    }

    /**
     * Runs the main looper until the condition holds (at most 10 s). The looper's clock moves with
     * the wait, as some screens post their work for later.
     */
    public static void waitUntil(Condition condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.met() && System.currentTimeMillis() < deadline) {
            idleFor(10);
            Thread.sleep(10);
        }
        assertTrue("waited 10 s", condition.met());
    }

    /**
     * Runs the main looper until the list has the given number of rows.
     */
    public static void waitForRows(final RecyclerView list, final int rows) throws InterruptedException {
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == rows;
            }
        });
    }

    /**
     * The view of the list's row at the position, as its adapter makes and binds it.
     */
    public static View bind(RecyclerView list, int position) {
        RecyclerView.ViewHolder row = list.getAdapter().onCreateViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().onBindViewHolder(row, position);
        return row.itemView;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for ms of clock time, so that posted delays run. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * The activity of the given class, started with the intent and shown.
     */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /**
     * Taps the view and lets the main looper run, as a user's taps are apart: ButterKnife's click
     * listeners share one static switch that a tap turns off until a post to the main looper, which
     * a view that is not attached to a window never runs.
     */
    public static void click(View view) {
        enableClicks();
        view.performClick();
        idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static void enableClicks() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * Taps the text shown on the screen: a list or grid item, or a view of its own.
     */
    public static void clickText(Activity activity, String text) {
        View view = shown(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        idle();
    }

    public static boolean shows(Activity activity, String text) {
        return shown(activity.getWindow().getDecorView(), text) != null;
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
