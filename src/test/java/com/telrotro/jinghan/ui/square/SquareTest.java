/*
 * Covers the square section. It tests the home fragment's recommendation list and the screens its
 * headers open, then the hot/new, cooperation and teacher-recommendation billboards. It also tests
 * the subject list and detail screens (including a missing subject), recovery after an offline
 * start, and the adapter when the activity position lies beyond its list. Lists are compared as
 * text: the test waits until a RecyclerView's adapter holds an exact row count, measures and lays
 * it out at a fixed size so child views exist, then collects their texts with
 * DiscoveryTesting.texts. rows and findList do this for a whole screen by searching its view tree
 * for the first shown RecyclerView.
 */
package com.telrotro.jinghan.ui.square;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.activity.Activity;
import com.telrotro.jinghan.dto.card.HomeRecommendWrapper;
import com.telrotro.jinghan.dto.square.Square;
import com.telrotro.jinghan.testing.BackendRule;
import com.telrotro.jinghan.testing.ScreenTesting;
import com.telrotro.jinghan.ui.discovery.DiscoveryTesting;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.telrotro.jinghan.testing.ScreenTesting.start;
import static com.telrotro.jinghan.testing.ScreenTesting.waitUntil;
import static com.telrotro.jinghan.ui.discovery.DiscoveryTesting.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The square: its home of recommendations, the billboards it opens, and its subjects.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void homeShowsTheRecommendationsAndOpensTheBillboards() throws Throwable {
        final HomeFragment home = new HomeFragment();
        // host attaches the fragment and returns its activity, whose shadow is used below to read
        // the intents the headers start.
        FragmentActivity activity = DiscoveryTesting.host(home);
        final RecyclerView list = (RecyclerView) home.getView().findViewById(R.id.square_home_recommend);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // Five adapter rows are awaited; the assertions below only check that four
                // recommendation texts appear among them.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 5;
            }
        });
        // Without a measure and layout pass the RecyclerView creates no child views, so texts
        // would find nothing; a 4000-pixel height leaves room for every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> shown = texts(list);
        // the editors' recommendations, latest first: an album, an explanation and two dubs
        assertTrue(shown.toString(), shown.contains("Everyday film English") && shown.toString().contains("Saying hello on screen")
                && shown.contains("At the station") && shown.contains("Listen to how the clerk asks"));

        // The two arrays are parallel: each header view id pairs with the screen it must open. The
        // first two both open HotOrNewActivity and are told apart by the type extra checked below.
        int[] lists = {R.id.audio_list, R.id.explain_list, R.id.cooperation_list, R.id.activity_list};
        Class<?>[] screens = {HotOrNewActivity.class, HotOrNewActivity.class, CooperateBillboardActivity.class, LiveBillboardActivity.class};
        for (int i = 0; i < lists.length; i++) {
            // The header views are looked up inside the list, so they exist only after the layout
            // pass above.
            list.findViewById(lists[i]).performClick();
            shadowOf(getMainLooper()).idle();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            // A missing intent becomes a readable mismatch naming its index, instead of a null
            // pointer.
            assertEquals(screens[i].getName(), opened == null ? "none " + i : opened.getComponent().getClassName());
            if (i < 2) {
                assertEquals(i == 0 ? HomeFragment.AUDIO : HomeFragment.EXPLAIN, opened.getStringExtra("type"));
            }
        }
    }

    @Test
    public void billboardsListTheirDubsAndPrograms() throws Throwable {
        // the dub show billboard, hottest then newest
        HotOrNewActivity dubs = start(HotOrNewActivity.class, new Intent().putExtra("type", HomeFragment.AUDIO));
        // Each of the three rows adds six texts, starting with its position number, for eighteen
        // entries; the rows are not in date order.
        assertEquals("[1, At the station, lily, 2017-06-20, 31, 8, 2, At the station, mia, 2017-06-21, 18, 6, 3, At the station, tom, 2017-05-02, 20, 3]", rows(dubs, 3).toString());
        // After switching to the newest tab, the test only requires a row that mentions the title,
        // not any particular order.
        dubs.findViewById(R.id.square_new).performClick();
        assertTrue(rows(dubs, 3).toString().contains("At the station"));
        // the program billboard, hottest first
        HotOrNewActivity programs = start(HotOrNewActivity.class, new Intent().putExtra("type", HomeFragment.EXPLAIN));
        assertTrue(rows(programs, 16).toString().startsWith("[1, mia, Saying hello on screenbest, How film characters greet each other, from hi to good evening., 2017-06-01, 99, 58, 2, mia, Small talk"));
        // the cooperation billboard: the dubs that seek a partner
        List<String> coop = rows(start(CooperateBillboardActivity.class, new Intent()), 1);
        assertEquals("[At the station（求女搭档）, lily, 2017-06-20, 31, 8]", coop.toString());
        // the teachers' recommendations: only the explanations they recommend
        String recommended = rows(start(MofunTeacherRecommendActivity.class, new Intent()), 3).toString();
        assertTrue(recommended, recommended.contains("Linking sounds") && recommended.contains("Why 'one ticket to'")
                && !recommended.contains("Saying hello on screen"));
    }

    @Test
    public void subjectsOpenTheirDetail() throws Throwable {
        SquareSubjectActivity subjects = start(SquareSubjectActivity.class, new Intent());
        final RecyclerView list = (RecyclerView) subjects.findViewById(R.id.square_detail_listview);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        assertTrue(texts(list).contains("Picked by the editors"));
        // The first child is the only subject row. Its click must start SubjectDetailActivity, and
        // that same intent is then used to start the detail screen.
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(subjects).getNextStartedActivity();
        assertEquals(SubjectDetailActivity.class.getName(), opened.getComponent().getClassName());

        final SubjectDetailActivity detail = start(SubjectDetailActivity.class, opened);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // The title text is waited on as the sign that the subject has loaded before its
                // rows are read.
                return "Dubs of the week".equals(((android.widget.TextView) detail.findViewById(R.id.title)).getText().toString());
            }
        });
        // the subject's own dubs, latest recommendation first
        String dubs = rows(detail, 2).toString();
        assertTrue(dubs, dubs.indexOf("lily") < dubs.indexOf("tom"));

        // a subject that is not there: its error, and no rows
        final SubjectDetailActivity missing = start(SubjectDetailActivity.class, new Intent().putExtra(SubjectDetailActivity.GROUP_ID, 99));
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return missing.findViewById(R.id.empty_view_root).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("recommend_groups 99 does not exist", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeLoadsOnARetryOnceOnlineAfterAnOfflineStart() throws Throwable {
        // The active network info is saved before being cleared, so the same object can be
        // restored later to come back online.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        HomeFragment home = new HomeFragment();
        DiscoveryTesting.host(home);
        // back online, a tap on the picture loads the recommendations
        shadowOf(network).setActiveNetworkInfo(online);
        // Tapping pic_noweb triggers the retry here; waitForRows then expects the same five rows a
        // normal load gives.
        home.getView().findViewById(R.id.pic_noweb).performClick();
        ScreenTesting.waitForRows((RecyclerView) home.getView().findViewById(R.id.square_home_recommend), 5);
    }

    @Test
    public void homeListShorterThanTheActivityPositionEndsAtItsLastItem() {
        Square square = new Square();
        square.activity = Collections.singletonList(new Activity());
        // Position 5 points past both data items, which is the case where the adapter must not
        // read beyond its list.
        square.activity_position = 5;
        HomeRecommendWrapper wrapper = new HomeRecommendWrapper();
        List<HomeRecommendWrapper.HomeData> items = Arrays.asList(wrapper.new HomeData(), wrapper.new HomeData());
        HomeFragmentAdapter adapter = new HomeFragmentAdapter(square, items, RuntimeEnvironment.getApplication(), null);
        // the head and the two items, none read past the list; the banner would follow a fourth item
        assertEquals(3, adapter.getItemCount());
        // Each position's view type is requested with nothing asserted; an exception from reading
        // past the list would fail the test.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            adapter.getItemViewType(i);
        }
    }

    /**
     * The texts of the list of the screen once it has the given number of rows.
     */
    private static List<String> rows(android.app.Activity activity, final int count) throws InterruptedException {
        // The decor view is searched again on every poll, because the list may only be created or
        // shown after loading.
        final View root = activity.getWindow().getDecorView();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                RecyclerView list = findList(root);
                return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count;
            }
        });
        RecyclerView list = findList(root);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return texts(list);
    }

    /**
     * Returns the first shown RecyclerView found depth-first in child order, or null when there is
     * none. A hidden RecyclerView is not returned, but since it is a ViewGroup its descendants are
     * still searched.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
