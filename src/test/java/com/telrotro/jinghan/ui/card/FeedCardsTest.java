package com.telrotro.jinghan.ui.card;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The cards of the discovery and list feeds.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedCardsTest {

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
