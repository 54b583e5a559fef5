/*
 * Runs the discovery feed under three conditions: a host that does not answer, start content
 * without the feed's rows, and no active network. Each test reaches the feed through showFeed,
 * which hosts a new discovery tab and takes its first child fragment as the home feed.
 */
package com.telrotro.jinghan.ui.discovery;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.google.gson.JsonObject;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.testing.BackendRule;
import com.telrotro.jinghan.testing.ScreenTesting;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runner.RunWith;
import org.junit.runners.model.Statement;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.telrotro.jinghan.testing.ScreenTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the discovery feed does with an error answer, an empty feed and no network.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryRulesTest {
    /**
     * The start content of each test: the shipped one, for the empty feed without the rows the
     * feed is built from.
     */
    @Rule
    public TestRule backend = new TestRule() {
        // Picks the content per test by method name: only tests whose name starts with anError
        // keep the shipped tables, and every other test loses the six row tables, so its feed
        // loads empty.
        @Override
        public Statement apply(Statement base, Description description) {
            JsonObject start = BackendRule.shippedStart();
            if (!description.getMethodName().startsWith("anError")) {
                for (String table : new String[]{"banners", "ads", "sections", "microblogs", "albums", "channels"}) {
                    start.remove(table);
                }
            }
            // The edited content goes to a new BackendRule, which then wraps the test the way a
            // plain rule field would.
            return new BackendRule(start.toString()).apply(base, description);
        }
    };

    @Test
    public void anErrorLeavesTheFeedEmptyAndSaysWhy() throws Throwable {
        // nothing answers on port 1
        AppConfig.setApiHost("http://127.0.0.1:1/");
        final DHomeFragment_9_0 feed = showFeed();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        // The toast is awaited first because the failed load ends later; its text must be the
        // app's valid_return_value string, with no rows and the empty view shown.
        assertEquals(feed.getString(R.string.valid_return_value), ShadowToast.getTextOfLatestToast());
        assertEquals(0, feed.mFragment.adapter.size());
        assertEquals(View.VISIBLE, feed.mFragment.getView().findViewById(R.id.empty_view_root).getVisibility());
    }

    @Test
    public void anEmptyFeedShowsOnlyItsBar() throws Throwable {
        final DHomeFragment_9_0 feed = showFeed();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return feed.mFragment.adapter.size() > 0;
            }
        });
        // the bar, and the empty channel list, which binds to nothing
        assertEquals(2, feed.mFragment.adapter.size());
        // Of the two rows, the first is the bar, which the feed keeps even when every table is
        // empty.
        assertEquals(DHomeFragment_9_0.TYPE_BAR, feed.mFragment.adapter.getList().get(0));
    }

    @Test
    public void offlineTheFeedShowsTheNoNetworkPanelUntilARetryOnline() throws Throwable {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back later in the same test.
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        final DHomeFragment_9_0 feed = showFeed();
        assertEquals(View.VISIBLE, feed.mNoWebWrapper.getVisibility());
        assertEquals(View.GONE, feed.mContentWrapper.getVisibility());

        // a tap on the picture does nothing while offline, and loads the feed once online
        feed.mPicNoweb.performClick();
        assertEquals(View.VISIBLE, feed.mNoWebWrapper.getVisibility());
        // The main looper is drained between the two taps, so work queued by the offline tap runs
        // before the network returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        shadowOf(network).setActiveNetworkInfo(online);
        feed.mPicNoweb.performClick();
        // The online tap switches the panels at once; the feed's two rows load afterwards and are
        // polled.
        assertEquals(View.GONE, feed.mNoWebWrapper.getVisibility());
        assertEquals(View.VISIBLE, feed.mContentWrapper.getVisibility());
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return feed.mFragment.adapter.size() == 2;
            }
        });
    }

    private static DHomeFragment_9_0 showFeed() {
        DiscoveryFragment_9_0 tab = new DiscoveryFragment_9_0();
        DiscoveryTesting.host(tab);
        // The home feed is the tab's first child fragment once hosting has run.
        return (DHomeFragment_9_0) tab.getChildFragmentManager().getFragments().get(0);
    }
}
