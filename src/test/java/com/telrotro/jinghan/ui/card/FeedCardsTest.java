/*
 * Robolectric tests that build feed cards directly on a bare Activity and check what they do. They
 * check the intents the discovery buttons start, the callbacks and shared order of the film-list
 * sort bars, and what happens when saving a picture fails. They also check that cards built with
 * only a context inflate their layout. No backend rule is used; the picture test points the card
 * at a local socket that never serves the file.
 */
package com.telrotro.jinghan.ui.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.microblog.ExplanationShowAttach;
import com.telrotro.jinghan.testing.ScreenTesting;
import com.telrotro.jinghan.ui.WebViewActivity;
import com.telrotro.jinghan.ui.search.FilmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cards of the discovery and list feeds.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedCardsTest {

    @Test
    public void theDiscoveryButtonsOpenTheirScreens() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BarBtnCard card = new BarBtnCard(activity);
        // The discovery card holds six buttons; the first starts FilmActivity with type 3 and the
        // last starts WebViewActivity with a url extra.
        assertEquals(6, card.mContentWrapper.getChildCount());

        card.mContentWrapper.getChildAt(0).performClick();
        // getNextStartedActivity removes the intent it returns, so each click is paired with
        // exactly one read.
        Intent clips = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilmActivity.class.getName(), clips.getComponent().getClassName());
        assertEquals(3, clips.getIntExtra("type", 0));

        card.mContentWrapper.getChildAt(5).performClick();
        Intent activities = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), activities.getComponent().getClassName());
        assertEquals("http://www.dubbing-platform.example/platform_app/search", activities.getStringExtra("url"));
    }

    @Test
    public void bothSortBarsOfTheFilmListShareTheChosenOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Two separate cards are built, and only header gets the listener and the clicks.
        // pinned.type still changes, so the chosen order is held in state that both cards share.
        FilmSortCard pinned = new FilmSortCard(activity);
        FilmSortCard header = new FilmSortCard(activity);
        final List<String> calls = new ArrayList<>();
        header.setDoSortActionListener(new FilmSortCard.DoSortActionListener() {
            public void doHotSort() {
                calls.add("hot");
            }

            public void doNewSort() {
                calls.add("new");
            }

            public void doAll() {
                calls.add("all");
            }

            public void doShowPanel() {
                calls.add("panel");
            }
        });

        header.findViewById(com.telrotro.jinghan.R.id.sort_hot).performClick();
        header.findViewById(com.telrotro.jinghan.R.id.sort_filter).performClick();

        // Each click gives exactly one callback, in click order: sort_hot reports doHotSort and
        // sort_filter reports doShowPanel.
        assertEquals("[hot, panel]", calls.toString());
        // the list reads the order from the pinned bar when it loads the next page
        assertEquals(1, pinned.type);
    }

    @Test
    public void savingAPictureThatCannotBeFetchedSaysSo() throws InterruptedException, IOException {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GifCard card = new GifCard(activity);
        ExplanationShowAttach.ContentInfo info = new ExplanationShowAttach.ContentInfo();
        info.value = new ExplanationShowAttach.ValueInfo();
        info.value.origin = new ExplanationShowAttach.ImageDetail();
        // Port 0 lets the system choose an unused local port, so the URL names a reachable address
        // that never returns the picture.
        ServerSocket server = new ServerSocket(0);
        info.value.origin.file = "http://127.0.0.1:" + server.getLocalPort() + "/gone.png";
        // Width and height are set on the origin detail alongside the file URL before setData
        // receives the content info.
        info.value.origin.w = info.value.origin.h = 100;
        card.setData(info);

        card.onLongClick(card);
        // A long click opens an alert dialog, and its first item starts the save.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // the picture's server goes away once the save has begun
        server.close();
        ScreenTesting.waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return activity.getString(R.string.save_img_failed).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // and keeps no empty file in its place
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Mofunshow/gone.png").exists());
    }

    @Test
    public void cardsMadeWithOnlyAContextHaveOneLayout() {
        // Each context-only constructor must inflate its layout; the test checks this by finding
        // the expected child views by id, and ProgramCard must have exactly one direct child.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeRecommendCard recommendCard = new HomeRecommendCard(activity);
        assertEquals(R.id.recommend_card_des, recommendCard.recommendCardDes.getId());
        ProgramCard programCard = new ProgramCard(activity);
        assertEquals(1, programCard.getChildCount());
        assertEquals(R.id.program_card_title, programCard.title.getId());
        AudioCard audioCard = new AudioCard(activity);
        assertEquals(R.id.audio_card_title, audioCard.title.getId());
    }
}
