/*
 * Exercises SearchCache per numeric type: a repeated term is kept once and moves to the front, a
 * Latin-letter query matches a Chinese term, clearing one type leaves another, and a capitalized
 * term is deleted by its saved text.
 */
package com.telrotro.jinghan.provider;

import com.telrotro.jinghan.dto.SearchHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchCacheTest {

    @Test
    public void aTermIsKeptOnceAsTheNewestAndFoundByItsSpelling() throws Exception {
        SearchCache cache = new SearchCache();
        cache.appendSearchHistory("station", false, 41);
        // The pauses put the appends apart in time, so which entry is the newest is not left to
        // equal clock readings.
        Thread.sleep(5);
        cache.appendSearchHistory("咖啡", false, 41);
        Thread.sleep(5);
        cache.appendSearchHistory("station", false, 41);
        // A term of another type, which must neither count for 41 nor go with its clear.
        cache.appendSearchHistory("other type", false, 42);

        List<SearchHistory> all = cache.getSearchHistory("", 0, 0, 41);
        // Two, not three: the second "station" replaces its earlier entry instead of adding one.
        assertEquals(2, cache.getCount(41));
        assertEquals("station", all.get(0).history_context);
        // "ka" shares no characters with the saved term, so the match comes from the term's
        // spelling and not from its text.
        assertEquals("咖啡", cache.getSearchHistory("ka", 0, 0, 41).get(0).history_context);

        cache.clearSearchHistory(41);
        assertEquals(0, cache.getCount(41));
        assertEquals(1, cache.getCount(42));
    }

    @Test
    public void aTermWithCapitalsIsDeletedAsItWasSaved() {
        SearchCache cache = new SearchCache();
        cache.appendSearchHistory("London", false, 43);

        cache.delSearchHistoryBy("London", 43);
        assertEquals(0, cache.getCount(43));
    }
}
