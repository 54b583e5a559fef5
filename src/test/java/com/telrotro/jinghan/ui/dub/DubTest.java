/*
 * Walks the dub part of the study tab, from the home screen down to one album's section list, with
 * content served by the backend rule. openDubHome signs in, builds the home screen, clicks the
 * study fragment's dub tab, picks the DubFragment among the study page's child fragments and polls
 * until its adapter holds three rows. Both tests start from there. The first test follows the
 * album row's more button to DAlbumActivity, then the first album card to DSectionActivity,
 * checking the course id, the first section and the header. The second rebinds the album row in a
 * new holder and checks that its button still starts the album list.
 */
package com.telrotro.jinghan.ui.dub;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.common.Section;
import com.telrotro.jinghan.testing.BackendRule;
import com.telrotro.jinghan.testing.ScreenTesting;
import com.telrotro.jinghan.ui.card.AlbumCard_8_0;
import com.telrotro.jinghan.ui.card.RemmendGridCard;
import com.telrotro.jinghan.ui.home.HomeActivity;
import com.telrotro.jinghan.ui.study4course.StudyFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.telrotro.jinghan.testing.ScreenTesting.shown;
import static com.telrotro.jinghan.testing.ScreenTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dub home of the study tab, its albums (the dub courses) and an album's sections, from the
 * shipped start content: course 1 and its sections.
 */
@RunWith(RobolectricTestRunner.class)
public class DubTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** Signs in, opens the study home's dub page and waits for its three rows. */
    private static DubFragment openDubHome() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Fragment study = home.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        ViewGroup tabs = (ViewGroup) study.getView().findViewById(R.id.tab);
        // Clicking the tab child at INDEX_DUB is what puts the dub page among the study fragment's
        // child fragments, so it must come before the search below.
        tabs.getChildAt(StudyFragment.INDEX_DUB).performClick();
        DubFragment dub = null;
        // Keeps the last DubFragment found. If the click made none, dub stays null and the
        // condition below dereferences null.
        for (Fragment page : study.getChildFragmentManager().getFragments()) {
            dub = page instanceof DubFragment ? (DubFragment) page : dub;
        }
        // Copied into a final local so the anonymous Condition can read it under Java 7 rules.
        final DubFragment dubHome = dub;
        waitUntil(new ScreenTesting.Condition() {
            public boolean met() {
                // The rows arrive after a server call, so the count is polled rather than read
                // once. Exactly three is what the assertions on the shown texts rely on.
                return dubHome.mFragment.adapter.size() == 3;
            }
        });
        // Idling after the count is reached lets pending work on the main looper run before
        // callers look at the recycler view's children.
        ScreenTesting.idle();
        return dubHome;
    }

    @Test
    public void theDubHomeLeadsToTheAlbumsAndAnAlbumsSections() throws Throwable {
        final DubFragment dubHome = openDubHome();
        HomeActivity home = (HomeActivity) dubHome.getActivity();
        // the ad, the album row (the courses with sections) and the recommended sections
        assertNotNull(shown(dubHome.getView(), "Everyday English 1"));
        assertNotNull(shown(dubHome.getView(), "Ordering coffee"));
        // the section that three users dubbed
        assertNotNull(shown(dubHome.getView(), "3人参与"));
        // Child 1 is taken as the album row, the second of the three rows. The cast depends on
        // that order.
        RemmendGridCard albums = (RemmendGridCard) dubHome.mFragment.mRecyclerView.getChildAt(1);
        albums.mMoreBtn.performClick();

        // The more button starts the album list from the home activity, so the intent is read from
        // the home's shadow, not the fragment's.
        Intent all = shadowOf(home).getNextStartedActivity();
        assertEquals(DAlbumActivity.class.getName(), all.getComponent().getClassName());
        final DAlbumActivity albumList = Robolectric.buildActivity(DAlbumActivity.class, all).setup().get();
        waitUntil(new ScreenTesting.Condition() {
            public boolean met() {
                // Waits for both album cards before clicking the first. Clicking earlier could
                // find no child at index 0.
                return albumList.mFragment.adapter.size() == 2;
            }
        });
        ScreenTesting.idle();
        ((AlbumCard_8_0) albumList.mFragment.mRecyclerView.getChildAt(0)).performClick();

        Intent sections = shadowOf(albumList).getNextStartedActivity();
        // The first album card passes course 1 as a long extra. The default 0 would show that the
        // extra was missing.
        assertEquals(1L, sections.getLongExtra(DSectionActivity.COURSE_ID, 0));
        final DSectionActivity sectionList = Robolectric.buildActivity(DSectionActivity.class, sections).setup().get();
        waitUntil(new ScreenTesting.Condition() {
            public boolean met() {
                return sectionList.mFragment.adapter.size() == 2;
            }
        });
        assertEquals("At the station", ((Section) sectionList.mFragment.adapter.getList().get(0)).name);
        assertEquals("Everyday English 1", ((android.widget.TextView) sectionList.findViewById(R.id.title)).getText().toString());
        // The content wrapper being visible shows that the section list has finished loading and
        // is not showing an empty or error state.
        assertEquals(View.VISIBLE, sectionList.findViewById(R.id.content_wrapper).getVisibility());
    }

    @Test
    public void aNewlyMadeAlbumRowOpensTheAlbumsToo() throws Throwable {
        final DubFragment dubHome = openDubHome();
        // the album row once more, in a card made anew (as after scrolling it out and back)
        RemmendGridCard albums = (RemmendGridCard) ScreenTesting.bind(dubHome.mFragment.mRecyclerView, 1);
        albums.mMoreBtn.performClick();
        assertNotNull(ScreenTesting.started(DAlbumActivity.class));
    }
}
