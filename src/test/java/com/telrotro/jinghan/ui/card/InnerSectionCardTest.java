/*
 * Tests of InnerSectionCard's favourite and download buttons against the BackendRule server.
 * card() fetches the first section of course 1 and builds the card in a fresh
 * ActionBarBaseActivity. signInLily writes auth info for id 1 straight into Personalization, and
 * favouriteSections asks the server how many favourite sections it lists. Favourite clicks are
 * followed by polling the section's rel_status.is_fav and then by a direct server count. Download
 * is checked through the card's button and the saved section file.
 */
package com.telrotro.jinghan.ui.card;

import android.view.View;

import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.UserAuthInfo;
import com.telrotro.jinghan.dto.common.Section;
import com.telrotro.jinghan.dto.section.SectionDetail;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.CourseApi;
import com.telrotro.jinghan.server.api3.MyFavoritiesApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.testing.BackendRule;
import com.telrotro.jinghan.testing.ScreenTesting;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.telrotro.jinghan.testing.ScreenTesting.waitUntil;
import static org.junit.Assert.assertEquals;

/**
 * The section card that explanations embed: favourite and download go to the server (the backend
 * stand-in) and show their outcome on the card.
 */
@RunWith(RobolectricTestRunner.class)
public class InnerSectionCardTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The card of the first section of course 1, as the course's section list gives it.
     */
    private InnerSectionCard card() throws Throwable {
        // list.get(0) needs course 1 to have at least one section, or it throws.
        Section section = BackendRule.await(CourseApi.getSectionsById(1, 0, 20)).list.get(0);
        ActionBarBaseActivity activity = Robolectric.buildActivity(ActionBarBaseActivity.class).setup().get();
        return new InnerSectionCard(activity, section);
    }

    private void signInLily() {
        // Auth info is set directly instead of through the login screen, so it must happen before
        // any click that needs a signed-in user.
        Personalization.get().setAuthInfo(Api.apiGson().fromJson(
                "{\"id\":1,\"token\":\"expired\",\"email\":\"lily@example.com\",\"password\":\"secret1\"}", UserAuthInfo.class));
    }

    private int favouriteSections() throws Throwable {
        // Counts the entries in the list the server returns for this query, so it reflects what
        // the server stored, not what the card shows.
        return BackendRule.await(MyFavoritiesApi.getNewSectionListRx(1, 20, 0)).list.size();
    }

    @Test
    public void favouriteIsAddedAndRemovedOnTheServer() throws Throwable {
        signInLily();
        final InnerSectionCard card = card();
        // is_fav is 0 when the section is not a favourite and 1 when it is; it changes only after
        // the server answers, hence the polling.
        assertEquals(0, card.getSection().rel_status.is_fav);

        card.mFavVideoWrapper.performClick();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return card.getSection().rel_status.is_fav == 1;
            }
        });
        assertEquals(1, favouriteSections());

        card.mFavVideoWrapper.performClick();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return card.getSection().rel_status.is_fav == 0;
            }
        });
        assertEquals(0, favouriteSections());
    }

    @Test
    public void aFavouriteTheServerRefusesStaysOffAndTellsWhy() throws Throwable {
        // No one is signed in, so the server refuses the favourite; the card must keep is_fav at 0
        // and show the relogin message.
        final InnerSectionCard card = card();

        card.mFavVideoWrapper.performClick();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals(card.getContext().getString(R.string.auth_failed_relogin), ShadowToast.getTextOfLatestToast());
        assertEquals(0, card.getSection().rel_status.is_fav);
        // Signing in here only lets the test query the server, which must list no favourite.
        signInLily();
        assertEquals(0, favouriteSections());
    }

    @Test
    public void downloadKeepsTheSectionAndHidesTheButton() throws Throwable {
        final InnerSectionCard card = card();
        assertEquals(View.VISIBLE, card.mDownloadVideoWrapper.getVisibility());

        card.mDownloadVideoWrapper.performClick();
        // Hiding the button and the toast happen synchronously on click, while the section file is
        // written later, so only the file is waited for.
        assertEquals(View.GONE, card.mDownloadVideoWrapper.getVisibility());
        assertEquals(card.getContext().getString(R.string.downloaded), ShadowToast.getTextOfLatestToast());
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return SectionDetail.syncRestoreFromFile(card.getSection().id) != null;
            }
        });
        // A new card for the same section finds the saved file and starts with the download button
        // hidden.
        assertEquals(View.GONE, card().mDownloadVideoWrapper.getVisibility());
    }
}
