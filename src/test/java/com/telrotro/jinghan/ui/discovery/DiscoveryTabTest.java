/*
 * Exercises the discovery tab's home feed against the backend's shipped content, then the hot dub
 * chart. The feed tests host a new DiscoveryFragment_9_0, take its first child fragment as the
 * feed and wait for the first page before counting rows. showRow scrolls a row to the top, then
 * measures and lays out the list, so that row's views exist before texts, shown or clicks look for
 * them. The chart test signs in between groups, because the work group's list follows the identity
 * tags of the signed-in user.
 */
package com.telrotro.jinghan.ui.discovery;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.dto.home.Ads;
import com.telrotro.jinghan.dto.card.Program;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.testing.BackendRule;
import com.telrotro.jinghan.testing.ScreenTesting;
import com.telrotro.jinghan.ui.channel.ChannelMicroblogListActivity_7_2;
import com.telrotro.jinghan.ui.channel.ChannelProgramActivity;
import com.telrotro.jinghan.ui.discovery.activity.HotDubActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.telrotro.jinghan.testing.ScreenTesting.waitUntil;
import static com.telrotro.jinghan.ui.discovery.DiscoveryTesting.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The discovery tab (HomeActivity's second tab, DiscoveryFragment_9_0), its feed and the dub chart
 * it opens, from the shipped start content.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTabTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void feedShowsItsRowsPagesRefreshesAndOpensAChannel() throws Throwable {
        DiscoveryFragment_9_0 tab = new DiscoveryFragment_9_0();
        FragmentActivity activity = DiscoveryTesting.host(tab);
        final DHomeFragment_9_0 feed = (DHomeFragment_9_0) tab.getChildFragmentManager().getFragments().get(0);
        // the first page's load ended (the feed pages on by scrolling only then)
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // mLoading, read by reflection, is null when no load is running; the other checks
                // keep the wait from touching the fragment or adapter before they exist.
                return feed.mFragment != null && feed.mFragment.adapter != null && feed.mFragment.adapter.size() > 0
                        && ReflectionHelpers.getField(feed.mFragment, "mLoading") == null;
            }
        });
        // banners, the bar, the recommended sections, the hot dubs, the hot albums, the ad, the
        // channels, then the 13 hottest of the 16 programs
        List<?> rows = feed.mFragment.adapter.getList();
        // Seven fixed rows plus 13 programs make the 20 rows.
        assertEquals(20, rows.size());
        int[] types = {DHomeFragment_9_0.TYPE_BANNERS, DHomeFragment_9_0.TYPE_BAR, DHomeFragment_9_0.TYPE_SECTION, DHomeFragment_9_0.TYPE_DUBS,
                DHomeFragment_9_0.TYPE_ALBUMS, DHomeFragment_9_0.TYPE_ADS, DHomeFragment_9_0.TYPE_HOT};
        for (int i = 0; i < types.length; i++) {
            // The seven fixed rows are checked by view type in order; from index 7 on, the rows
            // are Program objects.
            assertEquals(types[i], feed.getItemViewType(rows.get(i), i));
        }
        // The first program row is the hottest program.
        assertEquals("Saying hello on screen", ((Program) rows.get(7)).title);
        RecyclerView list = feed.mFragment.mRecyclerView;
        assertTrue(texts(list).contains("At the station"));
        // Row 6 is laid out before its channel titles are looked for, since only laid-out rows
        // have views to read.
        showRow(list, 6);
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("Film talk") && shown.contains("Travel English"));

        // scrolling to the end loads the other programs, none of them again
        list.scrollBy(0, 100000);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // 20 rows plus the 3 remaining programs give 23.
                return feed.mFragment.adapter.size() == 23;
            }
        });
        Set<Integer> programs = new HashSet<Integer>();
        // Rows 7 to 22 are the 16 programs; a set of their msg_id values holds 16 entries only if
        // no program came twice.
        for (Object row : feed.mFragment.adapter.getList().subList(7, 23)) {
            programs.add(((Program) row).msg_id);
        }
        assertEquals(16, programs.size());
        assertEquals(2, ((Program) feed.mFragment.adapter.getList().get(22)).msg_id);

        // pulling down loads the first page again in place of the rows
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) feed.mFragment.getView().findViewById(R.id.rx_list_swipe);
        // The refresh listener is a private field of SwipeRefreshLayout, so it is read by
        // reflection and called directly, as a pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // Back to 20: the reloaded first page replaces the 23 rows instead of adding to
                // them.
                return feed.mFragment.adapter.size() == 20;
            }
        });

        // a channel of the program grid opens its programs
        showRow(list, 6);
        // shown finds the title's view; its grandparent is the clickable channel item.
        View channel = ScreenTesting.shown(list, "Travel English");
        ((View) channel.getParent().getParent()).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChannelProgramActivity.class.getName(), opened.getComponent().getClassName());
        // Channel 2, Travel English, must arrive as the screen's id and title extras.
        assertEquals(2, opened.getIntExtra(ChannelProgramActivity.CHANNEL_ID, 0));
        assertEquals("Travel English", opened.getStringExtra(ChannelProgramActivity.CHANNEL_TITLE));

        // the banner's second page opens channel 1 under its title
        showRow(list, 0);
        ViewPager banners = (ViewPager) list.findViewById(R.id.viewpager);
        banners.setCurrentItem(1, false);
        // After this layout, the page whose left edge equals the pager's scroll offset is the one
        // on screen, so only that page gets the click.
        banners.layout(banners.getLeft(), banners.getTop(), banners.getRight(), banners.getBottom());
        for (int i = 0; i < banners.getChildCount(); i++) {
            if (banners.getChildAt(i).getLeft() == banners.getScrollX()) {
                ScreenTesting.click(banners.getChildAt(i));
            }
        }
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChannelMicroblogListActivity_7_2.class.getName(), opened.getComponent().getClassName());
        // The started intent is launched for real to check the title the channel screen shows.
        ChannelMicroblogListActivity_7_2 channelScreen = ScreenTesting.start(ChannelMicroblogListActivity_7_2.class, opened);
        assertEquals(1, channelScreen.getIntent().getIntExtra(ChannelMicroblogListActivity_7_2.CHANNEL_ID, 0));
        assertEquals("Film talk", ((TextView) channelScreen.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aClosedAdLeavesTheFeedAndStaysClosed() throws Throwable {
        DiscoveryFragment_9_0 tab = new DiscoveryFragment_9_0();
        DiscoveryTesting.host(tab);
        final DHomeFragment_9_0 feed = (DHomeFragment_9_0) tab.getChildFragmentManager().getFragments().get(0);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return feed.mFragment != null && feed.mFragment.adapter != null && feed.mFragment.adapter.size() == 20;
            }
        });
        showRow(feed.mFragment.mRecyclerView, 5);
        // Row 5 is the ad; its close button must remove that row and record the choice in
        // AppConfig.
        feed.mFragment.mRecyclerView.findViewById(R.id.close).performClick();
        assertEquals(19, feed.mFragment.adapter.size());
        assertTrue(AppConfig.isCloseHomeAd());

        // the first page loaded again has no ad
        feed.noWebclick();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return feed.mFragment.adapter.size() == 19;
            }
        });
        for (Object row : feed.mFragment.adapter.getList()) {
            assertTrue(!(row instanceof Ads));
        }
    }

    @Test
    public void theDubChartListsTheDubsOfEachGroup() throws Throwable {
        // as the hot dubs' more button opens it: all the dubs, hottest first
        final HotDubActivity chart = ScreenTesting.start(HotDubActivity.class, new Intent());
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // With no group picked the chart lists all three dubs, and msg_id 301 comes first.
                return chart.mFragment.adapter.size() == 3;
            }
        });
        assertEquals(301, ((MicroBlogDetail) chart.mFragment.adapter.getList().get(0)).msg_id);
        // The group behind child_item_layout has no dubs yet, so the list empties and the empty
        // view shows.
        ScreenTesting.click(chart, R.id.child_item_layout);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return chart.mFragment.getView().findViewById(R.id.empty_view_root).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(0, chart.mFragment.adapter.size());
        // a group holds the dubs of its users: lily, a student, becomes an office worker like mia
        ScreenTesting.signIn("lily", "secret1");
        // Once lily's identity tag is set to "2", the group behind work_item_layout holds two
        // dubs, the second being msg_id 302.
        BackendRule.await(UserApi.setUserIdentityTags("2"));
        ScreenTesting.click(chart, R.id.work_item_layout);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return chart.mFragment.adapter.size() == 2;
            }
        });
        assertEquals(302, ((MicroBlogDetail) chart.mFragment.adapter.getList().get(1)).msg_id);
    }

    /**
     * Scrolling only sets the position; measuring the list at its own current size and laying it
     * out then binds the row so its views can be found.
     */
    static void showRow(RecyclerView list, int position) {
        ((android.support.v7.widget.LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }
}
