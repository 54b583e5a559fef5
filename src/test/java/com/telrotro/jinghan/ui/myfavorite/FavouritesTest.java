/*
 * Exercises the favourites screens against the test backend. Favourites are created through the
 * API first, then the page is built with Robolectric. Its RecyclerViews are waited on until they
 * hold the expected rows, and rows are bound and clicked. Results are checked on screen and again
 * by asking the API. Two entry points are covered: MFActivity_7_2 as the history page opens it,
 * with tabs that are MFragment pages told apart by type plus an MFDubFragment, and
 * MyFavoritesActivity as the explanation editor's picker, with pages kept in mPageMap by position.
 * The word oven page is tested too, signed in and signed out.
 */
package com.telrotro.jinghan.ui.myfavorite;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.server.api3.CommonApi;
import com.telrotro.jinghan.server.api3.MyFavoritiesApi;
import com.telrotro.jinghan.server.impl.CourseImpl;
import com.telrotro.jinghan.testing.BackendRule;
import com.telrotro.jinghan.testing.ScreenTesting;
import com.telrotro.jinghan.ui.course.SectionDetailActivity;
import com.telrotro.jinghan.ui.profile.MyHistoryActivity;
import com.telrotro.jinghan.ui.profile.WordOvenActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.telrotro.jinghan.testing.ScreenTesting.bind;
import static com.telrotro.jinghan.testing.ScreenTesting.click;
import static com.telrotro.jinghan.testing.ScreenTesting.waitForRows;
import static com.telrotro.jinghan.testing.ScreenTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = MEApplication.class)
public class FavouritesTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The favourites page as the history page's entry opens it.
     */
    private static MFActivity_7_2 openFavourites() {
        // The history page is built and its favourites entry tapped. The favourites page is then
        // built from the intent the history page started, so it gets the same extras the real
        // entry gives it.
        MyHistoryActivity history = Robolectric.buildActivity(MyHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyHistoryActivity.class)).setup().get();
        click(history, R.id.my_fav_wrapper);
        return Robolectric.buildActivity(MFActivity_7_2.class, shadowOf(history).getNextStartedActivity()).setup().get();
    }

    private static <T extends Fragment> T page(MFActivity_7_2 favourites, Class<T> type, int mFragmentType) {
        // Several tabs share the MFragment class, so for those the type field must match too;
        // pages of other classes match on class alone and mFragmentType is ignored. When nothing
        // matches, an AssertionError names the missing class.
        for (Fragment fragment : favourites.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && (!(fragment instanceof MFragment) || ((MFragment) fragment).type == mFragmentType)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    @Test
    public void aFavouriteSectionOpensAndIsRemovedInEditMode() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        // The favourite is created before the page opens, so the page's first load already returns
        // one section.
        BackendRule.await(MyFavoritiesApi.createFavs("1"));
        MFActivity_7_2 favourites = openFavourites();
        RecyclerView sections = page(favourites, MFragment.class, MFragment.SECTIONTYPE).mFragment.mRecyclerView;
        waitForRows(sections, 1);

        // The section detail screen is not run. Its intent is taken from the shadow, and the
        // section id is expected as a long extra of 1.
        bind(sections, 0).findViewById(R.id.rootView).performClick();
        Intent detail = shadowOf(favourites).getNextStartedActivity();
        assertEquals(SectionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1L, detail.getLongExtra("section_id", 0));

        // Edit mode relabels the edit text to the done string. Row 0 is bound anew after the
        // switch, and the deletion is checked on screen (zero rows) and on the server (count 0).
        click(favourites, R.id.editbtn);
        assertEquals(favourites.getString(R.string.fav_done), ((TextView) favourites.findViewById(R.id.edit)).getText().toString());
        bind(sections, 0).findViewById(R.id.delete_btn).performClick();
        waitForRows(sections, 0);
        assertEquals(0, BackendRule.await(MyFavoritiesApi.getNewSectionList(1, 20, 0)).count);
    }

    @Test
    public void theFavouriteDubsAndExplanationsAreListedAndADubRemoved() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        // Two message favourites are made. The checks below expect one to land in the explanation
        // list and one in the dub list.
        BackendRule.await(CommonApi.createMsgFav(1, 3));
        BackendRule.await(CommonApi.createMsgFav(2, 4));
        MFActivity_7_2 favourites = openFavourites();
        RecyclerView explanations = page(favourites, MFragment.class, MFragment.PROGRAMTYPE).mFragment.mRecyclerView;
        waitForRows(explanations, 1);

        // The dub tab is selected and edit mode turned on before the page is looked up. The dub
        // fragment is found by class alone, since the 0 passed to page is ignored for
        // non-MFragment pages.
        click(favourites, R.id.tab_dub_wrapper);
        click(favourites, R.id.editbtn);
        RecyclerView dubs = page(favourites, MFDubFragment.class, 0).mSquareHomeRecommend;
        waitForRows(dubs, 1);
        bind(dubs, 0).findViewById(R.id.delete_btn).performClick();
        waitForRows(dubs, 0);
        // Removing the dub must leave the explanation favourite alone, which the second count
        // checks.
        assertEquals(0, BackendRule.await(MyFavoritiesApi.getFavDubList(1, 20, 0)).count);
        assertEquals(1, BackendRule.await(MyFavoritiesApi.getFavExplList(1, 20, 0)).count);
    }

    @Test
    public void theExplanationEditorPicksAFavouriteDub() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        BackendRule.await(CommonApi.createMsgFav(1, 3));
        MyFavoritesActivity favourites = openPicker();
        // Opened from the explanation editor, the picker hides the edit button and starts on the
        // section tab, drawn in the selected tab colour.
        assertEquals(View.GONE, favourites.findViewById(R.id.editbtn).getVisibility());
        TextView firstTab = (TextView) favourites.findViewById(R.id.program_tab_name);
        assertEquals(favourites.getString(R.string.fav_section_title), firstTab.getText().toString());
        assertEquals(favourites.getResources().getColor(R.color.dubbing_show_tab_selected), firstTab.getCurrentTextColor());

        // The pager is moved to page 1 and the looper idled so that page's fragment exists before
        // it is taken from mPageMap.
        favourites.mMyfavoritiesMainViewPager.setCurrentItem(1);
        ScreenTesting.idle();
        RecyclerView dubs = ((ShowContentFragment) favourites.mPageMap.get(1).get()).mSquareHomeRecommend;
        // the header and the dub
        waitForRows(dubs, 2);
        // Tapping the insert control on the dub row ends the picker with result code 21. The dub
        // comes back as JSON under REQUEST_MY_FAV_DATA and is parsed back to check msg_id 1.
        bind(dubs, 1).findViewById(R.id.inner_dubshow_insert).performClick();
        assertEquals(21, shadowOf(favourites).getResultCode());
        assertEquals(1, Api.apiGson().fromJson(shadowOf(favourites).getResultIntent()
                .getStringExtra(MyFavoritesActivity.REQUEST_MY_FAV_DATA), MicroBlogDetail.class).msg_id);
    }

    @Test
    public void thePickerListsASectionFavouredSinceItOpenedOnAPull() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        BackendRule.await(MyFavoritiesApi.createFavs("1"));
        MyFavoritesActivity favourites = openPicker();
        ShowContentFragment page = (ShowContentFragment) favourites.mPageMap.get(0).get();
        // the header, the section and the end of the list
        waitForRows(page.mSquareHomeRecommend, 3);

        // A second section favourite is made after the first load, and only onRefresh brings it
        // in. The rows grow from three to four: one per section plus the header and the end of the
        // list.
        BackendRule.await(MyFavoritiesApi.createFavs("2"));
        page.onRefresh();
        waitForRows(page.mSquareHomeRecommend, 4);
    }

    /**
     * The favourites as the explanation editor opens them to quote one.
     */
    private static MyFavoritesActivity openPicker() {
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), MyFavoritesActivity.class)
                .putExtra(MyFavoritesActivity.REFERER, MyFavoritesActivity.REFERER_NEW_MICROBLOG);
        return Robolectric.buildActivity(MyFavoritesActivity.class, pick).setup().get();
    }

    @Test
    public void aSignedOutWordOvenEndsItsLoadingAndAsksToSignIn() throws Throwable {
        // No one is signed in for this test. The wait is for the loading image to hide, after
        // which the latest dialog is expected to be showing.
        final WordOvenActivity oven = Robolectric.buildActivity(WordOvenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WordOvenActivity.class)).setup().get();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return oven.findViewById(R.id.loading_image_wrapper).getVisibility() == View.GONE;
            }
        });
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theWordOvenListsTheWordsAndRemovesOne() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        // Two words are added through CourseImpl before the page opens. Row 1, just after the
        // header, is expected to show "ticket".
        new CourseImpl().addOvenWord(1, 1, 1);
        new CourseImpl().addOvenWord(2, 1, 1);
        // as the history page's "words" opens it
        final WordOvenActivity oven = Robolectric.buildActivity(WordOvenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WordOvenActivity.class)).setup().get();
        final RecyclerView words = (RecyclerView) oven.findViewById(R.id.square_home_recommend);
        // a header, the two words and the end of the list
        waitForRows(words, 4);
        assertEquals("ticket", ((TextView) bind(words, 1).findViewById(R.id.myfavorities_word)).getText().toString());

        click(oven, R.id.editbtn);
        // Deleting row 1 in edit mode leaves three rows, and the server's word list then holds one
        // entry.
        bind(words, 1).findViewById(R.id.delete_btn).performClick();
        waitForRows(words, 3);
        assertEquals(1, BackendRule.await(MyFavoritiesApi.getFavWordList(1, 20, 0)).size());
    }

    @Test
    public void noFavouritesShowTheEmptyPicture() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        final MFActivity_7_2 favourites = openFavourites();
        // No favourites are made for this account, so the section page's empty view is expected to
        // turn visible once loading ends. That view is fetched from the fragment up front and then
        // polled.
        final View empty = page(favourites, MFragment.class, MFragment.SECTIONTYPE).getView().findViewById(R.id.no_web_wrapper);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });
    }
}
