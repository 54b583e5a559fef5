/*
 * Runs the search screens end to end in Robolectric against a local backend started by
 * BackendRule, seeded from SearchTesting.start and, in two tests, replaced by the one platforms()
 * starts. Each test builds an activity, types a keyword, fires the search by button, enter key or
 * editor action, and then polls with waitUntil until adapters or fragments reach the expected
 * state, because loads finish asynchronously. SearchCache keeps history per search type and is
 * cleared before each test, so history counts start at zero. searchChannel returns the channel
 * results that moreOfChannel opens its more screen from, and goOffline with pull drive a refresh
 * with no network.
 */
package com.telrotro.jinghan.ui.search;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrotro.backend.Backend;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.dto.card.DataType;
import com.telrotro.jinghan.dto.common.Section;
import com.telrotro.jinghan.dto.search.User;
import com.telrotro.jinghan.provider.SearchCache;
import com.telrotro.jinghan.testing.BackendRule;
import com.telrotro.jinghan.testing.ScreenTesting;
import com.telrotro.jinghan.widget.SearchHomeInput;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.telrotro.jinghan.testing.ScreenTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = MEApplication.class)
public class SearchTest {
    @Rule
    public BackendRule backend = new BackendRule(SearchTesting.start());

    @Before
    public void forgetEarlierSearches() {
        // History is stored per search type, and clearing TYPEHOME before every test lets the
        // count checks expect exactly 1 and then 0.
        new SearchCache().clearSearchHistory(SearchActivity.TYPEHOME);
    }

    @Test
    public void searchesEveryKindAndKeepsAndClearsTheHistory() throws Throwable {
        // as the discovery screen opens it
        final SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        // The activity registers the history fragment under the tag "history", and that fragment
        // holds both the hot keywords and the term list.
        final SearchHistorysFragment history = (SearchHistorysFragment) activity.getSupportFragmentManager().findFragmentByTag("history");
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // Hot keywords load asynchronously, so the test polls until all 4 are in the grid
                // before reading the first one.
                return history.mHotKeyword.mHotGrid.getAdapter().getCount() == 4;
            }
        });
        assertEquals("At the station", history.mHotKeyword.mHotGrid.getAdapter().getItem(0));

        ((EditText) activity.findViewById(R.id.etSearch)).setText("ticket");
        activity.findViewById(R.id.search_button).performClick();
        // Idling lets the fragment transaction that swaps in the results commit before the
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The results fragment takes over the container the history used, so it is found by that
        // container's id.
        final SearchResultsNewFragment results = (SearchResultsNewFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.searchHistoryPlaceHolder);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // The adapter is cast and read only after all five rows have arrived.
                return results.resultListView.getAdapter().getItemCount() == 5;
            }
        });
        SearchResultsNewFragment.SampleArrayHeadersAdapter adapter = (SearchResultsNewFragment.SampleArrayHeadersAdapter) results.resultListView.getAdapter();
        // all three explanations, then the user and the section, each kind under its header
        assertEquals("expl", ((DataType) adapter.getItem(2)).type);
        // Header ids group rows by kind: 0 for explanations at positions 0 to 2, 1 for the user at
        // 3, and 2 for the section at 4.
        assertEquals(0, adapter.getHeaderId(2));
        assertEquals("Ticket Tim", ((User) adapter.getItem(3)).name);
        assertEquals(1, adapter.getHeaderId(3));
        assertEquals("At the station", ((Section) adapter.getItem(4)).name);
        assertEquals(2, adapter.getHeaderId(4));

        // the term is kept for this kind of search, shown when the box is touched again, and cleared
        final SearchCache cache = new SearchCache();
        // The term is saved asynchronously, so the test polls the cache instead of reading it
        // right after the search.
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return cache.getCount(SearchActivity.TYPEHOME) == 1;
            }
        });
        activity.findViewById(R.id.etSearch).performClick();
        // The history list has footer rows, so its adapter is a HeaderViewListAdapter, and only
        // the wrapped adapter counts saved terms.
        final HeaderViewListAdapter terms = (HeaderViewListAdapter) history.mListView.getAdapter();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return terms.getWrappedAdapter().getCount() == 1;
            }
        });
        // the first footer row holds the clear button
        terms.getView(1, null, history.mListView).findViewById(R.id.btnClearHistory).performClick();
        // Clearing asks for confirmation first, and only the positive button goes on to clear.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return cache.getCount(SearchActivity.TYPEHOME) == 0;
            }
        });
        // Once the cache is empty the wrapped adapter is empty too, so the list reflects the
        // cleared store.
        assertEquals(0, terms.getWrappedAdapter().getCount());
    }

    @Test
    public void searchHomeFindsSectionsProgramsAndUsersOnItsPages() throws Throwable {
        // as the square's search button opens it
        SearchHomeActivity activity = Robolectric.buildActivity(SearchHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchHomeActivity.class)).setup().get();
        // Each tab of the search home is a separate fragment, and page() finds it by class among
        // the activity's fragments.
        final SearchHomeSectionFragment sections = page(activity, SearchHomeSectionFragment.class);
        final SearchHomeProgramFragment programs = page(activity, SearchHomeProgramFragment.class);
        final SearchHomeUserFragment users = page(activity, SearchHomeUserFragment.class);
        // with no keyword the sections page lists the films of every category
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // Waiting for the 4 unfiltered sections first means the later drop to 1 can only
                // come from the search.
                return ((SearchHomeSectionAdapter) sections.mSearchListView.getAdapter()).getmList().size() == 4;
            }
        });

        // Each page has its own input and runs its own search, so the same keyword goes to all
        // three.
        search(sections.mSearchInput, "ticket");
        search(programs.mSearchInput, "ticket");
        search(users.mSearchInput, "ticket");
        // The three pages load independently, so one poll waits for all of their counts together.
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return ((SearchHomeSectionAdapter) sections.mSearchListView.getAdapter()).getmList().size() == 1
                        && programs.mSearchListView.getAdapter().getItemCount() == 3
                        && users.mSearchListView.getAdapter().getItemCount() == 1;
            }
        });
        assertEquals("At the station", ((SearchHomeSectionAdapter) sections.mSearchListView.getAdapter()).getmList().get(0).name);
        assertEquals("Ticket Tim", ((SearchHomeUserFragment.UserAdapter) users.mSearchListView.getAdapter()).mList.get(0).name);
        // nobody follows Tim yet: his row offers + 关注
        assertEquals(View.VISIBLE, ScreenTesting.bind(users.mSearchListView, 0).findViewById(R.id.addFocus).getVisibility());

        // keywords of two words
        search(sections.mSearchInput, "the station");
        search(programs.mSearchInput, "phrasal verbs");
        search(users.mSearchInput, "english teacher");
        // The last condition also checks that the one user found is the expected one, not merely
        // that one user was found.
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return ((SearchHomeSectionAdapter) sections.mSearchListView.getAdapter()).getmList().size() == 2
                        && programs.mSearchListView.getAdapter().getItemCount() == 1
                        && users.mSearchListView.getAdapter().getItemCount() == 1
                        && ((SearchHomeUserFragment.UserAdapter) users.mSearchListView.getAdapter()).mList.get(0).name.equals("tom");
            }
        });
    }

    @Test
    public void aChannelSearchOpensTheMoreResultsOfTheChannel() throws Throwable {
        // CHANNEL comes back as the string "1" for the channel id 1 that searchChannel put in as
        // an int extra.
        ProgramMoreActivity moreResults = moreOfChannel(searchChannel("ticket"));
        assertEquals("1", moreResults.getIntent().getStringExtra(ProgramMoreActivity.CHANNEL));
    }

    @Test
    public void aPullWhileOfflineStopsTheSpinnerOfTheChannelResults() throws Throwable {
        SearchMicroResultFragment results = searchChannel("ticket");
        ProgramMoreActivity moreResults = moreOfChannel(results);
        // The previous network is not restored here, so both pulls below run with no active
        // network.
        goOffline();
        // Both the fragment and the activity implement OnRefreshListener, and each is passed as
        // the listener of its own layout.
        pull(results.mSwipeLayout, results);
        pull(moreResults.mSwipeLayout, moreResults);
        // The failed refresh must turn the spinner off on both screens; otherwise it would keep
        // spinning.
        assertFalse(results.mSwipeLayout.isRefreshing());
        assertFalse(moreResults.mSwipeLayout.isRefreshing());
    }

    /**
     * The results of a search for the keyword in channel 1, as a channel's list opens it.
     */
    private static SearchMicroResultFragment searchChannel(String keyword) throws InterruptedException {
        // The channel extra together with TYPECHANNEL limits the search to channel 1 and shows its
        // results in a SearchMicroResultFragment.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("channel", 1).putExtra("type", SearchActivity.TYPECHANNEL))
                .setup().get();
        ((EditText) activity.findViewById(R.id.etSearch)).setText(keyword);
        activity.findViewById(R.id.search_button).performClick();
        // Idling commits the transaction that puts the results fragment into the placeholder.
        shadowOf(Looper.getMainLooper()).idle();
        SearchMicroResultFragment results = (SearchMicroResultFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.searchHistoryPlaceHolder);
        // two rows of the channel (of its three), none of the others: they are all in it
        ScreenTesting.waitForRows(results.mSearchListView, 2);
        return results;
    }

    /**
     * The more results of the channel, as the more button of its last row opens them.
     */
    private static ProgramMoreActivity moreOfChannel(SearchMicroResultFragment results) throws InterruptedException {
        RecyclerView.Adapter adapter = results.mSearchListView.getAdapter();
        // The row is created and bound by hand with view type 0 and position 1, the second and
        // last of the two channel rows, so no layout pass is needed.
        RecyclerView.ViewHolder lastOfChannel = adapter.onCreateViewHolder(results.mSearchListView, 0);
        adapter.onBindViewHolder(lastOfChannel, 1);
        View more = lastOfChannel.itemView.findViewById(R.id.btn_more);
        // The visibility check shows the more button is offered on this row before it is clicked.
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();

        // Robolectric records the started intent instead of launching it, so the more screen is
        // built from that recorded intent.
        Intent intent = shadowOf(results.getActivity()).getNextStartedActivity();
        ProgramMoreActivity moreResults = Robolectric.buildActivity(ProgramMoreActivity.class, intent).setup().get();
        // The more screen lists all three of the channel's rows, against two in the search
        // results.
        ScreenTesting.waitForRows(moreResults.mRecyclerView, 3);
        return moreResults;
    }

    /**
     * Takes the device off the network and returns the network it had.
     */
    private static NetworkInfo goOffline() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network info the app sees no connection; the returned value lets a caller
        // restore it, as the offline filter test does.
        shadowOf(network).setActiveNetworkInfo(null);
        return online;
    }

    /**
     * Pulls the list down as far as the layout starts its refresh.
     */
    private static void pull(SwipeRefreshLayout layout, SwipeRefreshLayout.OnRefreshListener listener) {
        // Setting refreshing first matches the state the layout is in after a real pull, so the
        // listener has a spinner to stop.
        layout.setRefreshing(true);
        listener.onRefresh();
        // Idling runs the posted work, including the failed load, before the caller checks the
        // spinner.
        ScreenTesting.idle();
    }

    @Test
    public void theFilmFilterListsTheSectionsOfTheChosenType() throws Throwable {
        FilmActivity films = Robolectric.buildActivity(FilmActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FilmActivity.class).putExtra("type", SearchActivity.TYPESECTIONNoEdit)).setup().get();
        final FilmContentFragment_9_1 content = (FilmContentFragment_9_1) films.getSupportFragmentManager().findFragmentById(R.id.content_wrapper);
        final SearchHomeSectionAdapter sections = (SearchHomeSectionAdapter) content.mSearchListView.getAdapter();
        // The four unfiltered sections must be in before filtering, so the later counts come from
        // the filter.
        waitForSections(sections, 4);
        // 筛选 opens the film types; no comedy among the films of the sections, the film's two are dramas
        ScreenTesting.click(content.mFilmSortTitle.findViewById(R.id.sort_filter));
        ScreenTesting.click(ScreenTesting.shown(content.mCategoryPanel, "喜剧"));
        // Choosing comedy leaves no sections.
        waitForSections(sections, 0);
        // the filter takes another type half a second after its loading dialog has gone
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // The latest dialog is the filter's loading dialog, and the half-second wait below
                // counts from its dismissal.
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // This advances the clock past the half second, after which the filter takes a new type.
        ScreenTesting.idleFor(500);
        ScreenTesting.click(content.mFilmSortTitle.findViewById(R.id.sort_filter));
        ScreenTesting.click(ScreenTesting.shown(content.mCategoryPanel, "剧情"));
        // Choosing drama gives the two sections.
        waitForSections(sections, 2);
    }

    @Test
    public void aTypeChosenOfflineLeavesTheFilterWorkingOnceOnline() throws Throwable {
        FilmActivity films = Robolectric.buildActivity(FilmActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FilmActivity.class).putExtra("type", SearchActivity.TYPESECTIONNoEdit)).setup().get();
        final FilmContentFragment_9_1 content = (FilmContentFragment_9_1) films.getSupportFragmentManager().findFragmentById(R.id.content_wrapper);
        final SearchHomeSectionAdapter sections = (SearchHomeSectionAdapter) content.mSearchListView.getAdapter();
        waitForSections(sections, 4);
        // The half-second idle lets the filter take a type; otherwise the offline choice below
        // could be ignored for timing rather than for the network.
        ScreenTesting.idleFor(500);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The previous network is kept so it can be restored below.
        NetworkInfo online = goOffline();
        ScreenTesting.click(content.mFilmSortTitle.findViewById(R.id.sort_filter));
        // The comedy choice is made with no network, so its load fails.
        ScreenTesting.click(ScreenTesting.shown(content.mCategoryPanel, "喜剧"));
        // back online, the next type is taken
        shadowOf(network).setActiveNetworkInfo(online);
        // After the failed offline choice, drama still loads its 2 sections.
        ScreenTesting.click(ScreenTesting.shown(content.mCategoryPanel, "剧情"));
        waitForSections(sections, 2);
    }

    /**
     * Polls because sections load asynchronously; the count is read from the adapter's own list.
     */
    private static void waitForSections(final SearchHomeSectionAdapter sections, final int count) throws InterruptedException {
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return sections.getmList().size() == count;
            }
        });
    }

    @Test
    public void anEmptySearchClosesTheSearchAndSavesNothing() throws Throwable {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        // With the box left empty, the search button finishes the activity instead of searching.
        activity.findViewById(R.id.search_button).performClick();
        assertTrue(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        // The idle lets any posted work run, and still no term is saved for the empty search.
        assertEquals(0, new SearchCache().getCount(SearchActivity.TYPEHOME));
    }

    @Test
    public void aSearchThatFindsNothingShowsTheEmptyPage() throws Throwable {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.etSearch)).setText("zebra");
        activity.findViewById(R.id.search_button).performClick();
        final FragmentManager fragments = activity.getSupportFragmentManager();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // The empty page is a fragment in resultError whose "error" argument says which
                // empty case it shows; isVisible makes sure it is on screen and not just added.
                Fragment empty = fragments.findFragmentById(R.id.resultError);
                return empty != null && "all_empty".equals(empty.getArguments().getString("error")) && empty.isVisible();
            }
        });
        // The results list behind the empty page has no rows.
        assertEquals(0, ((SearchResultsNewFragment) fragments.findFragmentById(R.id.searchHistoryPlaceHolder)).resultListView.getAdapter().getItemCount());
    }

    @Test
    public void aSectionSearchThatFindsNothingOffersToAskForTheSection() throws Throwable {
        final SearchActivity activity = ScreenTesting.start(SearchActivity.class,
                new Intent().putExtra(SearchActivity.TYPE, SearchActivity.TYPESECTION));
        ((EditText) activity.findViewById(R.id.etSearch)).setText("zebra");
        activity.findViewById(R.id.search_button).performClick();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                Fragment empty = activity.getSupportFragmentManager().findFragmentById(R.id.resultError);
                // A section search that finds nothing uses "course_empty" instead of the home
                // search's "all_empty".
                return empty != null && "course_empty".equals(empty.getArguments().getString("error")) && empty.isVisible();
            }
        });
        View empty = activity.getSupportFragmentManager().findFragmentById(R.id.resultError).getView();
        // The recommend button is what lets the user ask for the missing section.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.btnRecommendWrapper).getVisibility());
    }

    @Test
    public void aFailedSectionSearchSaysSoAndKeepsTheScreen() throws Throwable {
        // the film clips' search button opens the section search
        FilmActivity films = Robolectric.buildActivity(FilmActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FilmActivity.class).putExtra("type", SearchActivity.TYPESECTIONNoEdit)).setup().get();
        // The film screen's search view starts the section search with TYPESECTIONNoEdit, as the
        // intent check confirms.
        films.findViewById(R.id.search_view).performClick();
        Intent intent = shadowOf(films).getNextStartedActivity();
        assertEquals(SearchActivity.TYPESECTIONNoEdit, intent.getIntExtra(SearchActivity.TYPE, 0));
        final SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();

        // nothing answers on port 1
        AppConfig.setApiHost("http://127.0.0.1:1/");
        ((EditText) activity.findViewById(R.id.etSearch)).setText("ticket");
        activity.findViewById(R.id.search_button).performClick();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // The failure is reported by a toast of search_failed.
                return activity.getString(R.string.search_failed).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The screen keeps showing the section results fragment after the failure.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.searchHistoryPlaceHolder) instanceof SearchSectionResultsFragment);
    }

    @Test
    public void aSectionSearchLoadsItsNextPageAtTheEndOfTheList() throws Throwable {
        // A second backend with 21 extra sections is started and the app is pointed at it;
        // stopping it in finally ends it even when an assertion fails.
        Backend platforms = platforms();
        try {
            SearchActivity activity = ScreenTesting.start(SearchActivity.class,
                    new Intent().putExtra(SearchActivity.TYPE, SearchActivity.TYPESECTION));
            ((EditText) activity.findViewById(R.id.etSearch)).setText("platform");
            activity.findViewById(R.id.search_button).performClick();
            ScreenTesting.idle();
            RecyclerView list = ((SearchSectionResultsFragment) activity.getSupportFragmentManager()
                    .findFragmentById(R.id.searchHistoryPlaceHolder)).mSearchListView;
            // The search for "platform" matches the 21 added sections, and the first page shows 20
            // of them.
            ScreenTesting.waitForRows(list, 20);
            // Scrolling far past the end reaches the last row, which loads the next page with the
            // 21st section.
            list.scrollBy(0, 100000);
            ScreenTesting.waitForRows(list, 21);
        } finally {
            platforms.stop();
        }
    }

    @Test
    public void theKeyboardSearchesTheSectionsAndCancelBringsBackTheFirstPageOfFilms() throws Throwable {
        Backend platforms = platforms();
        try {
            SearchHomeActivity activity = ScreenTesting.start(SearchHomeActivity.class, new Intent());
            final SearchHomeSectionFragment page = page(activity, SearchHomeSectionFragment.class);
            final SearchHomeSectionAdapter sections = (SearchHomeSectionAdapter) page.mSearchListView.getAdapter();
            // With no keyword the sections page shows its first page of 20 films.
            waitForSections(sections, 20);
            // the soft keyboard's search key gives no key event
            page.mSearchInput.et_search.setText("platform");
            // This calls the editor action the soft keyboard's search key triggers, unlike
            // search(), which sends an enter key.
            page.mSearchInput.et_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            waitUntil(new ScreenTesting.Condition() {
                @Override
                public boolean met() {
                    // The count is 20 both before and after the search, so the test waits for the
                    // first name instead of a count.
                    return sections.getmList().get(0).name.equals("Platform 1");
                }
            });
            page.mSearchListView.scrollBy(0, 100000);
            // Scrolling to the end loads the second page, which holds one section.
            waitForSections(sections, 21);
            ScreenTesting.click(page.mSearchInput.mCancelButton);
            // Cancel drops the keyword and the next page, bringing back the 20 unfiltered rows.
            waitForSections(sections, 20);
        } finally {
            platforms.stop();
        }
    }

    /**
     * Serves 21 more sections, copies of the first one named "Platform 1" to "Platform 21".
     */
    private static Backend platforms() throws Exception {
        // The shipped start content is edited in place, and its sections array gets the copies.
        JsonObject start = BackendRule.shippedStart();
        JsonArray sections = start.getAsJsonArray("sections");
        for (int id = 1; id <= 21; id++) {
            // Re-parsing makes a separate copy on each pass; adding one object 21 times would
            // leave every entry with the last id and name.
            JsonObject platform = new JsonParser().parse(sections.get(0).toString()).getAsJsonObject();
            // The copies get ids 101 to 121.
            platform.addProperty("id", 100 + id);
            platform.addProperty("name", "Platform " + id);
            sections.add(platform);
        }
        Backend backend = Backend.start(start.toString());
        // The app's API host is pointed at the new backend, so every later call in the test goes
        // there.
        AppConfig.setApiHost(backend.url());
        return backend;
    }

    /**
     * Returns the first fragment of the given class and fails with that class's name when none is
     * attached.
     */
    private static <T extends Fragment> T page(SearchHomeActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /**
     * Types the keyword and presses the keyboard's search (enter) key.
     */
    private static void search(SearchHomeInput input, String keyword) {
        input.et_search.setText(keyword);
        // Only the key-down event is sent, and that is enough to start the search.
        input.et_search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }
}
