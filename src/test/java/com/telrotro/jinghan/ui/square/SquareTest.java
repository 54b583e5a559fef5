package com.telrotro.jinghan.ui.square;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.testing.BackendRule;
import com.telrotro.jinghan.testing.ScreenTesting;
import com.telrotro.jinghan.ui.discovery.DiscoveryTesting;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.telrotro.jinghan.testing.ScreenTesting.start;
import static com.telrotro.jinghan.testing.ScreenTesting.waitUntil;
import static com.telrotro.jinghan.ui.discovery.DiscoveryTesting.json;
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
    static final String USER = "{'id': 2, 'name': 'tom'}";
    static final String THUMB = "{'90x90': '${host}files/album1.png', '260x160': '${host}files/album1.png', '690x370': '${host}files/album1.png'}";
    static final String PAGES = "{'app_home/recommend': {'count': 3, 'list': ["
            + "  {'id': 1, 'target_type': 4, 'expl_info': {'msg_id': 101, 'user_id': 2, 'title': 'Program 1', 'user_info': " + USER + ", 'thumbnail': {'file': '${host}files/section1.png'}}},"
            + "  {'id': 2, 'target_type': 1, 'album_info': {'id': 1, 'name': 'Film lines explained', 'owner_id': 2, 'thumbnail': " + THUMB + "}},"
            + "  {'id': 3, 'target_type': 3, 'content': 'Listen to the clerk', 'editor_info': " + USER + ","
            + "   'dub_info': {'msg_id': 1, 'user_info': " + USER + ", 'attachment': {'dub': {'section_info': {'id': 1, 'name': 'At the station', 'thumbnail': " + THUMB + "}}}}}]}}";

    @Rule
    public BackendRule backend = new BackendRule(DiscoveryTesting.start(22, json(PAGES)));

    @Test
    public void homeShowsTheRecommendationsAndOpensTheBillboards() throws Throwable {
        final HomeFragment home = new HomeFragment();
        FragmentActivity activity = DiscoveryTesting.host(home);
        final RecyclerView list = (RecyclerView) home.getView().findViewById(R.id.square_home_recommend);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 4;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("Program 1") && shown.contains("Film lines explained")
                && shown.contains("At the station") && shown.contains("Listen to the clerk"));

        int[] lists = {R.id.audio_list, R.id.explain_list, R.id.cooperation_list, R.id.activity_list};
        Class<?>[] screens = {HotOrNewActivity.class, HotOrNewActivity.class, CooperateBillboardActivity.class, LiveBillboardActivity.class};
        for (int i = 0; i < lists.length; i++) {
            list.findViewById(lists[i]).performClick();
            shadowOf(getMainLooper()).idle();
            Intent opened = shadowOf(activity).getNextStartedActivity();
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
        assertEquals("[1, At the station, tom, 2017-05-02, 20, 3]", rows(dubs, 1).toString());
        dubs.findViewById(R.id.square_new).performClick();
        assertTrue(rows(dubs, 1).toString().contains("At the station"));
        // the program billboard: the hottest 20 of the 23 programs, then the rest at the end of the list
        HotOrNewActivity programs = start(HotOrNewActivity.class, new Intent().putExtra("type", HomeFragment.EXPLAIN));
        assertTrue(rows(programs, 20).toString().contains("Program 1"));
        RecyclerView list = findList(programs.getWindow().getDecorView());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.scrollBy(0, 100000);
        assertTrue(rows(programs, 23).toString().contains("Why 'one ticket to'"));
        // the cooperation billboard and the teachers' recommendations
        List<String> coop = rows(start(CooperateBillboardActivity.class, new Intent()), 1);
        assertTrue(coop.toString(), coop.get(0).startsWith("At the station"));
        assertTrue(rows(start(MofunTeacherRecommendActivity.class, new Intent()), 20).toString().contains("Program 22"));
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
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(subjects).getNextStartedActivity();
        assertEquals(SubjectDetailActivity.class.getName(), opened.getComponent().getClassName());

        final SubjectDetailActivity detail = start(SubjectDetailActivity.class, opened);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return "Dubs of the week".equals(((android.widget.TextView) detail.findViewById(R.id.title)).getText().toString());
            }
        });
    }

    /**
     * The texts of the list of the screen once it has the given number of rows.
     */
    private static List<String> rows(android.app.Activity activity, final int count) throws InterruptedException {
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
