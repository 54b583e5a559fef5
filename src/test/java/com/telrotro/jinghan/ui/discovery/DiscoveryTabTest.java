package com.telrotro.jinghan.ui.discovery;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.dto.home.Ads;
import com.telrotro.jinghan.dto.card.Program;
import com.telrotro.jinghan.testing.BackendRule;
import com.telrotro.jinghan.testing.ScreenTesting;
import com.telrotro.jinghan.ui.channel.ChannelProgramActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import static com.telrotro.jinghan.testing.ScreenTesting.waitUntil;
import static com.telrotro.jinghan.ui.discovery.DiscoveryTesting.json;
import static com.telrotro.jinghan.ui.discovery.DiscoveryTesting.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The discovery tab (HomeActivity's second tab, DiscoveryFragment_9_0) and its feed.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTabTest {
    static final String PAGES = "{"
            + "'discovery/recommend': {"
            + "  'banners': {'count': 1, 'list': [{'id': 1, 'title': 'Film week', 'thumbnail': {'720x405': '${host}files/banner1.png'},"
            + "                'target': {'action': 'channel', 'data': {'channel_id': 1}}}]},"
            + "  'albums': {'count': 1, 'list': [{'id': 1, 'name': 'Film lines explained', 'owner_id': 2}]},"
            + "  'ads': {'count': 1, 'list': [{'id': 1, 'title': 'Learn with us', 'thumbnail': {'1242x700': '${host}files/banner1.png'}}]}},"
            + "'recommend/get_list': {"
            + "  'section': [{'id': 1, 'name': 'At the station', 'thumbnail': {'690x370': '${host}files/section1.png'}}],"
            + "  'mofunshow': [{'msg_id': 1, 'attachment_type': 3, 'praise': 3, 'user_info': {'id': 2, 'name': 'tom'},"
            + "                 'attachment': {'dub': {'section_info': {'id': 1, 'name': 'At the station'}}}}]}}";

    @Rule
    public BackendRule backend = new BackendRule(DiscoveryTesting.start(20, json(PAGES)));

    @Test
    public void feedShowsItsRowsPagesRefreshesAndOpensAChannel() throws Throwable {
        DiscoveryFragment_9_0 tab = new DiscoveryFragment_9_0();
        FragmentActivity activity = DiscoveryTesting.host(tab);
        final DHomeFragment_9_0 feed = (DHomeFragment_9_0) tab.getChildFragmentManager().getFragments().get(0);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return feed.mFragment != null && feed.mFragment.adapter != null && feed.mFragment.adapter.size() > 0;
            }
        });
        // banners, the bar, sections, dubs, albums, the ad, the channels, then 13 of the 21 hot programs (msg 2 of the start content is the 21st)
        List<?> rows = feed.mFragment.adapter.getList();
        assertEquals(20, rows.size());
        assertEquals("Program 1", ((Program) rows.get(7)).title);
        RecyclerView list = feed.mFragment.mRecyclerView;
        assertTrue(texts(list).contains("At the station"));
        showRow(list, 6);
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("Film talk") && shown.contains("Travel English"));

        // scrolling to the end loads the next page of programs
        list.scrollBy(0, 100000);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return feed.mFragment.adapter.size() == 28;
            }
        });
        assertEquals("Program 20", ((Program) feed.mFragment.adapter.getList().get(26)).title);
        assertEquals(2, ((Program) feed.mFragment.adapter.getList().get(27)).msg_id);

        // pulling down loads the first page again in place of the rows
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) feed.mFragment.getView().findViewById(R.id.rx_list_swipe);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return feed.mFragment.adapter.size() == 20;
            }
        });

        // a channel of the program grid opens its programs
        showRow(list, 6);
        View channel = ScreenTesting.shown(list, "Travel English");
        ((View) channel.getParent().getParent()).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChannelProgramActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra(ChannelProgramActivity.CHANNEL_ID, 0));
        assertEquals("Travel English", opened.getStringExtra(ChannelProgramActivity.CHANNEL_TITLE));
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
        feed.mFragment.mRecyclerView.findViewById(R.id.close).performClick();
        assertEquals(19, feed.mFragment.adapter.size());
        assertTrue(AppConfig.isHomeDubAd());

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

    static void showRow(RecyclerView list, int position) {
        ((android.support.v7.widget.LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }
}
