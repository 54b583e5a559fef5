/*
 * Covers the home screen's start-up paths: a first run with the welcome guide followed by log-in,
 * the splash ad on later starts, and a pushed notice that lights the unread mark. start looks up
 * the package's launch intent, asserts it targets HomeActivity and builds the screen from it, so
 * each test starts the way the launcher would. notTheFirstRun sets the welcome flag in shared
 * preferences to false beforehand so the guide is skipped. Server content comes from the backend
 * rule, and signing in goes through ScreenTesting or through the login screen itself.
 */
package com.telrotro.jinghan.ui.home;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.Database;
import com.telrotro.jinghan.core.GlobalSettings;
import com.telrotro.jinghan.testing.BackendRule;
import com.telrotro.jinghan.testing.ScreenTesting;
import com.telrotro.jinghan.ui.auth.LoginActivity;
import com.telrotro.jinghan.ui.dispatcher.PushDispatchTest;
import com.telrotro.jinghan.ui.setting.WelcomeActivity;
import com.telrotro.jinghan.ui.study4course.SPathFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static com.telrotro.jinghan.testing.ScreenTesting.click;
import static com.telrotro.jinghan.testing.ScreenTesting.started;
import static com.telrotro.jinghan.testing.ScreenTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * Starts the app the way the launcher does.
     */
    static ActivityController<HomeActivity> start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher entry stops pointing at HomeActivity, before any
        // screen is built.
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, launch).setup();
    }

    static void notTheFirstRun() {
        // commit writes synchronously, so the start that follows already reads false.
        Database.getSharedPreferences().edit().putBoolean(WelcomeActivity.WELCOME_ACTIVITY_FLAG, false).commit();
    }

    @Test
    public void theFirstStartShowsTheWelcomeGuideOverTheThreeTabs() throws Throwable {
        ActivityController<HomeActivity> controller = start();
        HomeActivity home = controller.get();
        assertNotNull(started(WelcomeActivity.class));
        // Three tab indicators, whose titles are checked in order: 学习 (study), 发现 (discover), 我的
        // (mine).
        assertEquals(3, home.mTabIndicators.size());
        String[] titles = {"学习", "发现", "我的"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) home.mTabIndicators.get(i).findViewById(R.id.tab_title)).getText().toString());
        }
        // The first start opens on tab 0, the study tab.
        assertEquals(0, home.getHostTab());

        home.mMyIcon.performClick();
        assertEquals(2, home.getHostTab());
        // The selected tab's title takes this blue; the check is on tab 2's title after clicking
        // it.
        assertEquals(Color.parseColor("#0EA3F9"), ((TextView) home.mMyIcon.findViewById(R.id.tab_title)).getCurrentTextColor());

        // once the guide has been seen, nobody signed in is asked to log in
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Pausing and resuming makes the home screen run its resume checks again, now that the
        // welcome screen has been set up once.
        controller.pause().resume();
        Intent login = started(LoginActivity.class);
        // The log-in request carries ACTION_ALREADY_LOGOUT as its action.
        assertEquals(LoginActivity.ACTION_ALREADY_LOGOUT, login.getAction());

        // signing in there fills the study path: the lessons and the lives before the identity tag
        home.mStudyIcon.performClick();
        final LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ScreenTesting.type(loginScreen, R.id.login_user_name, "lily");
        ScreenTesting.type(loginScreen, R.id.login_password, "secret1");
        click(loginScreen, R.id.login_button);
        // The login screen finishes once sign-in succeeds. The result passed back is
        // RESULT_CANCELED with no data, so only the signed-in state can change what the path
        // shows.
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return loginScreen.isFinishing();
            }
        });
        shadowOf(home).receiveResult(login, Activity.RESULT_CANCELED, null);
        controller.pause().resume();
        RecyclerView path = null;
        // Keeps the last SPathFragment's recycler view among the study page's child fragments;
        // path stays null if there is none.
        for (Fragment page : home.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getChildFragmentManager().getFragments()) {
            path = page instanceof SPathFragment ? ((SPathFragment) page).mFragment.mRecyclerView : path;
        }
        // Seven rows. bind builds holders for positions 4 and 6, so rows off screen can be checked
        // too.
        ScreenTesting.waitForRows(path, 7);
        assertNotNull(ScreenTesting.shown(ScreenTesting.bind(path, 4), "Live: travel phrases"));
        assertNotNull(ScreenTesting.shown(ScreenTesting.bind(path, 6), "Student"));
    }

    @Test
    public void theAdTheServerGivesShowsOnTheNextStartsUpToItsCount() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        notTheFirstRun();
        start();
        // The first signed-in start only fetches and stores the ad configuration. The wait ends
        // once that setting is non-empty, and no ad page opens on this start.
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return !GlobalSettings.get().getStringSetting(GlobalSettings.SPLASH_AD_CONFIG, "").isEmpty();
            }
        });
        assertNull(started(ADPageActivity.class));
        // the rules' notice is kept where the explanation editor reads it
        assertEquals("Be kind and stay on topic.", GlobalSettings.get().getStringSetting("expl_pub_notice", ""));

        start();
        Intent ad = started(ADPageActivity.class);
        // The skip time of 3 and the image path come from the stored configuration.
        assertEquals(3, ad.getIntExtra(ADPageActivity.KEY_AD_SKIP_TIME, 0));
        assertTrue(ad.getStringExtra(ADPageActivity.KEY_AD_IMAGE_URL_PATH).endsWith("ad1.png"));
        ADPageActivity page = Robolectric.buildActivity(ADPageActivity.class, ad).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.click_skip_btn).getVisibility());
        click(page, R.id.click_skip_btn);
        assertTrue(page.isFinishing());

        // A third start shows no ad, so after one showing the count in the server's configuration
        // is used up.
        start();
        assertNull(started(ADPageActivity.class));
    }

    @Test
    public void aPushedMessageIsNotifiedAndMarksTheMyTabWithTheUnreadCount() throws Throwable {
        // tom has a comment from lily on his dubbing: one unread notice of type 2
        ScreenTesting.signIn("tom", "secret2");
        notTheFirstRun();
        HomeActivity home = start().get();
        // The new-message dot of tab 2 (我的), which starts out hidden.
        final View dot = home.mTabIndicators.get(2).findViewById(R.id.tab_new_msg);
        ScreenTesting.idle();
        assertEquals(View.GONE, dot.getVisibility());

        // Delivered untapped: the push must light the dot and post exactly one notification whose
        // content text is the message's content.
        PushDispatchTest.deliver("{\"id\":8,\"action\":\"comment\",\"title\":\"New comment\",\"content\":\"lily commented\",\"data\":{\"msg_id\":1}}", false);
        ScreenTesting.waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return dot.getVisibility() == View.VISIBLE;
            }
        });
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        assertEquals("lily commented", shadowOf(notifications.get(0)).getContentText().toString());
    }
}
