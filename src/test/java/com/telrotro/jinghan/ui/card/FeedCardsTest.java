package com.telrotro.jinghan.ui.card;

import android.app.Activity;
import android.content.Intent;

import com.telrotro.jinghan.ui.WebViewActivity;
import com.telrotro.jinghan.ui.search.FilmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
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
        assertEquals(6, card.mContentWrapper.getChildCount());

        card.mContentWrapper.getChildAt(0).performClick();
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

        assertEquals("[hot, panel]", calls.toString());
        // the list reads the order from the pinned bar when it loads the next page
        assertEquals(1, pinned.type);
    }
}
