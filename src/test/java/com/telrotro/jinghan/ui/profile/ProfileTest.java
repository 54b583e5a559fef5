/*
 * Robolectric tests, run under MEApplication, for the home page, user profiles and the user's own
 * lists of explanations, dubs, questions, history, followed works and albums. The backend starts
 * from BackendRule's shipped data plus 21 extra albums, so album lists can hold more than one
 * page. Each test signs in a seeded user, opens screens through ScreenTesting.start, and polls
 * with waitUntil or waitForRows until the asynchronous loads have reached the views; it then
 * checks the views and, through BackendRule.await, the server. Some tests hold the lock on
 * backend.backend() so that the server's answers wait until the UI has acted, and one test points
 * AppConfig's API host at a dead port and then sets it back to the backend's URL.
 */
package com.telrotro.jinghan.ui.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.Api;
import com.telrotro.jinghan.server.api3.AccountApi;
import com.telrotro.jinghan.server.api3.AlbumApi;
import com.telrotro.jinghan.server.api3.BlackListApi;
import com.telrotro.jinghan.server.api3.MicroBlogApi;
import com.telrotro.jinghan.server.api3.QuestionApi;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.testing.BackendRule;
import com.telrotro.jinghan.testing.ScreenTesting;
import com.telrotro.jinghan.ui.card.ProgramCard;
import com.telrotro.jinghan.ui.expl.MicroblogContentActivity;
import com.telrotro.jinghan.ui.expl.MicroblogEditActivity;
import com.telrotro.jinghan.ui.home.HomeActivity;
import com.telrotro.jinghan.ui.microblog.AlbumMicroblogListActivity_7_2;
import com.telrotro.jinghan.ui.setting.UserInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static com.telrotro.jinghan.testing.ScreenTesting.bind;
import static com.telrotro.jinghan.testing.ScreenTesting.click;
import static com.telrotro.jinghan.testing.ScreenTesting.start;
import static com.telrotro.jinghan.testing.ScreenTesting.waitForRows;
import static com.telrotro.jinghan.testing.ScreenTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = MEApplication.class)
public class ProfileTest {
    @Rule
    public BackendRule backend = new BackendRule(startWithAlbums());

    /**
     * The shipped start with 21 more albums of mia's (ids 101 to 121, in no channel), so that the
     * album lists can have more than a page of 20.
     */
    private static String startWithAlbums() {
        // Adds albums 101 to 121 inclusive, 21 in all, to the shipped albums array.
        JsonObject start = BackendRule.shippedStart();
        JsonArray albums = start.getAsJsonArray("albums");
        for (int id = 101; id <= 121; id++) {
            // Each album is reparsed from the text of the album at index 1, so every copy is a
            // separate object; changing its id, name and channel leaves the original and the other
            // copies as they were.
            JsonObject album = new JsonParser().parse(albums.get(1).toString()).getAsJsonObject();
            album.remove("channel_id");
            album.addProperty("id", id);
            album.addProperty("name", "Album " + id);
            albums.add(album);
        }
        return start.toString();
    }

    /**
     * Subscribes the signed-in user to the first n added albums and opens the subscribed albums
     * once their first page shows.
     */
    private static SubscribeAlbumActivity subscribedAlbums(int n) throws Throwable {
        // Subscribes albums 101 up to 100 + n; for n = 21 that is 101 to 121.
        for (int id = 101; id < 101 + n; id++) {
            BackendRule.await(AlbumApi.subscribe(String.valueOf(id)));
        }
        SubscribeAlbumActivity subscribed = start(SubscribeAlbumActivity.class, new Intent());
        // The first page stops at MAX_COUNT rows, so with n = 21 the wait is for the first page's
        // MAX_COUNT rows, and with n = 1 it is for a single row.
        waitForRows((RecyclerView) subscribed.findViewById(R.id.microbolog_listview), Math.min(n, SubscribeAlbumActivity.MAX_COUNT));
        return subscribed;
    }

    /** Scrolls the list to its last row and lifts a finger there. */
    private static void liftFingerAtTheEnd(RecyclerView list) {
        // Idling after the scroll lets the list lay out its last rows before the ACTION_UP
        // arrives; the tests use that lift at the end of the list to ask for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ScreenTesting.idle();
        list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitForText(final Activity activity, final int id, final String text) throws InterruptedException {
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // The text must match exactly, so a view still holding a placeholder or an earlier
                // value keeps the wait going.
                return text(activity, id).equals(text);
            }
        });
    }

    @Test
    public void theHomePageShowsTheUserAndOpensTheirPages() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        HomeActivity home = start(HomeActivity.class, new Intent().putExtra("type", "my"));
        waitForText(home, R.id.user_name, "lily");
        assertEquals("听说：60分钟", text(home, R.id.record_count));
        // her level and its title by her 120 points
        assertEquals("Lv2 Learner 魔币20", text(home, R.id.my_info_micro_text));
        // Drains every activity started so far, so that each getNextStartedActivity in the loop
        // below returns only the page its own click opened.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the start's own screens (welcome, guides) are not the home page's
        }

        int[] entries = {R.id.next_page_wrapper, R.id.my_history_wrapper, R.id.my_microblog_wrapper, R.id.subscribe_wrapper, R.id.bought_wrapper};
        Class<?>[] pages = {UserProfileActivity.class, MyHistoryActivity.class, MyMicroblogListActivity.class,
                SubscribeAlbumActivity.class, BoughtAlbumActivity.class};
        // Entries and pages are paired by index; only the first entry, the user's own profile, is
        // checked for the id it carries, which is lily's id 1.
        for (int i = 0; i < entries.length; i++) {
            click(home, entries[i]);
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(pages[i].getName(), opened.getComponent().getClassName());
            if (i == 0) {
                assertEquals(1, opened.getIntExtra(UserProfileActivity.USER_ID, 0));
            }
        }
    }

    /** Runs the main looper until the view shows a picture of the given size. */
    private static void waitForPicture(final ImageView view, final int width, final int height) throws InterruptedException {
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // Anything other than a BitmapDrawable counts as no picture, so the wait continues
                // until the loaded bitmap replaces it.
                Bitmap shown = view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
                return shown != null && shown.getWidth() == width && shown.getHeight() == height;
            }
        });
    }

    @Test
    public void theUsersOwnPhotoIsChangedFromTheProfileAndShownThere() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        UserProfileActivity profile = start(UserProfileActivity.class, new Intent().putExtra(UserProfileActivity.USER_ID, 1));
        waitForText(profile, R.id.user_name, "lily");
        click(profile, R.id.profile_edit);
        // The profile starts its edit screen for a result; the test builds that screen itself from
        // the intent so it can later answer the profile with the same request.
        Intent editing = shadowOf(profile).getNextStartedActivityForResult().intent;
        UserInfoActivity edit = Robolectric.buildActivity(UserInfoActivity.class, editing).setup().get();
        click(edit, R.id.setting_user_info_photo);
        Intent picking = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals("me.iwf.photopicker.PhotoPickerActivity", picking.getComponent().getClassName());

        // as the photo picker answers
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 20 by 30 bitmap gives the photo a size of its own, which waitForPicture then looks
            // for in both screens.
            Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getAbsolutePath());
        shadowOf(edit).receiveResult(picking, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
        waitForPicture((ImageView) edit.findViewById(R.id.setting_user_info_photo), 20, 30);
        // Once the new photo shows, the edit screen has already set RESULT_OK for the profile that
        // opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // back on the profile, the photo comes from the server
        shadowOf(profile).receiveResult(editing, Activity.RESULT_OK, null);
        waitForPicture((ImageView) profile.findViewById(R.id.profile_head_image), 20, 30);
    }

    @Test
    public void anotherUsersProfileFollowsAndUnfollowsThem() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        UserProfileActivity profile = start(UserProfileActivity.class, new Intent().putExtra(UserProfileActivity.USER_ID, 2));
        waitForText(profile, R.id.user_name, "tom");
        // tom is a teacher: his certification stands for his intro, and without a birthday he counts as 00后
        assertEquals(profile.getString(R.string.moto_auth_Info, "TESOL"), text(profile, R.id.profile_motto));
        // The decade label is checked as 00后 because tom's data has no birthday.
        assertEquals("00后", text(profile, R.id.moshi_decade));
        // he owns an album: the 专辑 tab shows
        assertEquals(View.VISIBLE, profile.findViewById(R.id.profile_am_wrapper).getVisibility());
        assertEquals("专辑", text(profile, R.id.album_title));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.bottom_btn_wrapper).getVisibility());
        assertEquals(profile.getString(R.string.add_focus), text(profile, R.id.follow_title));

        click(profile, R.id.follow);
        waitForText(profile, R.id.follow_title, profile.getString(R.string.focus_by));
        // After following, the server reports a relation status of 0 between lily and tom; after
        // unfollowing it reports -1.
        assertEquals(0, BackendRule.await(UserApi.getUserInfo(2, true)).getViewer_relation_status());

        click(profile, R.id.follow);
        waitForText(profile, R.id.follow_title, profile.getString(R.string.add_focus));
        assertEquals(-1, BackendRule.await(UserApi.getUserInfo(2, true)).getViewer_relation_status());
    }

    @Test
    public void aNewUsersProfileShowsTheDefaultMotto() throws Throwable {
        // Registers a new user whose id is not known in advance; after sign-in it is read from the
        // stored auth info.
        BackendRule.await(AccountApi.registerByEmail("sam@example.com", "sam", "secret9".toCharArray()));
        ScreenTesting.signIn("sam", "secret9");
        UserProfileActivity profile = start(UserProfileActivity.class,
                new Intent().putExtra(UserProfileActivity.USER_ID, Personalization.get().getAuthInfo().getId()));
        waitForText(profile, R.id.user_name, "sam");
        // no intro written yet
        assertEquals(profile.getString(R.string.moto_default), text(profile, R.id.profile_motto));
    }

    @Test
    public void theProfileReloadedAfterEditingKeepsItsTwoPages() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        UserProfileActivity profile = start(UserProfileActivity.class, new Intent().putExtra(UserProfileActivity.USER_ID, 1));
        waitForText(profile, R.id.user_name, "lily");
        // The profile's pager holds two pages before the edit, and the check after the reload
        // makes sure it still holds two, not more.
        assertEquals(2, profile.mProfilePager.getAdapter().getCount());

        // as the editing screen saves a new intro and answers
        BackendRule.await(AccountApi.userSetInfo(1, "lily", 2, "Films every day", "1995-05-01"));
        // Calls onActivityResult directly with the edit request code, which is what the profile
        // receives when the edit screen saves and answers.
        profile.onActivityResult(UserProfileActivity.TO_EDIT_INFORMATION_CODE, Activity.RESULT_OK, null);
        waitForText(profile, R.id.profile_motto, "Films every day");
        assertEquals(2, profile.mProfilePager.getAdapter().getCount());
    }

    @Test
    public void theProfileMenuBlacklistsTheUserAndTheBlacklistListsThem() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        final UserProfileActivity profile = start(UserProfileActivity.class, new Intent().putExtra(UserProfileActivity.USER_ID, 2));
        waitForText(profile, R.id.user_name, "tom");
        click(profile, R.id.report);
        // The report button opens a popup menu; the application's shadow hands back the latest
        // popup window shown.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(profile.getString(R.string.black_add),
                ((TextView) menu.getContentView().findViewById(R.id.black_action_text)).getText().toString());
        menu.getContentView().findViewById(R.id.black_action).performClick();
        // The blacklist action asks for confirmation in a dialog; pressing yes sends the request,
        // whose success shows the toast awaited next.
        ShadowDialog.getLatestDialog().findViewById(R.id.edit_action_yes).performClick();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return profile.getString(R.string.report_success).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The server now lists exactly one blacklisted user for lily.
        assertEquals(1, BackendRule.await(BlackListApi.list()).count);

        // as the push settings open it
        UserBlackListActivity blacklist = start(UserBlackListActivity.class, new Intent());
        RecyclerView users = (RecyclerView) blacklist.findViewById(R.id.recycler_view);
        // Waits for two rows in the blacklist screen; row 0 is the one for tom.
        waitForRows(users, 2);
        // the list fills the window below the 48dp title bar
        int bar = Math.round(48 * blacklist.getResources().getDisplayMetrics().density);
        assertEquals(bar, blacklist.findViewById(R.id.title_placeholder).getHeight());
        int[] at = new int[2];
        users.getLocationInWindow(at);
        // The list's top edge in the window sits exactly at the bar's height, so the list begins
        // right below the title bar.
        assertEquals(bar, at[1]);
        assertTrue(users.getHeight() > bar);
        View row = bind(users, 0);
        assertEquals("tom", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        row.findViewById(R.id.content).performClick();
        // Tapping the row's content opens tom's profile, which carries user id 2.
        assertEquals(2, shadowOf(blacklist).getNextStartedActivity().getIntExtra(UserProfileActivity.USER_ID, 0));
    }

    @Test
    public void theUsersOwnListsShowWhatTheServerHolds() throws Throwable {
        ScreenTesting.signIn("tom", "secret2");
        MyMicroblogListActivity microblogs = start(MyMicroblogListActivity.class, new Intent().putExtra(MyMicroblogListActivity.EXPLCOUNT, 1));
        // The title is formatted from the EXPLCOUNT extra passed in, 1 here, and not from the
        // server.
        assertEquals(microblogs.getString(R.string.my_microblog_count_title, 1), text(microblogs, R.id.title));
        // the explanation and the footer
        waitForRows((RecyclerView) microblogs.findViewById(R.id.microblog_list), 2);

        MyDubShowListActivity dubs = start(MyDubShowListActivity.class, new Intent());
        // The dub count arrives with the load, so the test waits for the title instead of
        // asserting it at once.
        waitForText(dubs, R.id.title, dubs.getString(R.string.my_dubshow_count_title, 1));

        BackendRule.await(QuestionApi.addQuestion("How do I say 'one way'?"));
        MyQuestionsActivity questions = start(MyQuestionsActivity.class, new Intent());
        // ten placeholder rows come first, the asked question after them
        waitForRows((RecyclerView) questions.findViewById(R.id.question_list), 11);
    }

    @Test
    public void myQuestionsComingBackKeepsItsTenPlaceholders() throws Throwable {
        ScreenTesting.signIn("tom", "secret2");
        BackendRule.await(QuestionApi.addQuestion("How do I say 'one way'?"));
        ActivityController<MyQuestionsActivity> controller = Robolectric.buildActivity(MyQuestionsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyQuestionsActivity.class)).setup();
        RecyclerView questions = (RecyclerView) controller.get().findViewById(R.id.question_list);
        waitForRows(questions, 11);
        // as the user comes back from another screen
        controller.pause().stop().restart().start().resume();
        assertEquals(11, questions.getAdapter().getItemCount());
    }

    @Test
    public void myQuestionsShowsTheAskedQuestionOnItsRow() throws Throwable {
        ScreenTesting.signIn("tom", "secret2");
        BackendRule.await(QuestionApi.addQuestion("How do I say 'one way'?"));
        MyQuestionsActivity questions = start(MyQuestionsActivity.class, new Intent());
        RecyclerView list = (RecyclerView) questions.findViewById(R.id.question_list);
        waitForRows(list, 11);
        // after the ten placeholders
        assertEquals("How do I say 'one way'?", ((TextView) bind(list, 10).findViewById(R.id.question_card_title)).getText().toString());
    }

    @Test
    public void theLearnedHistoryListsTheExplanationsReadAndForgetsOneRemoved() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        // Reading explanation 2's details as lily is what puts it into her learned history, which
        // the list below then shows.
        BackendRule.await(MicroBlogApi.getMicroBlogDetail(2));
        // as the history page opens it
        LearnedHistoryActivity history = start(LearnedHistoryActivity.class, new Intent());
        RecyclerView list = (RecyclerView) history.findViewById(R.id.microbolog_listview);
        waitForRows(list, 1);

        click(history, R.id.edit_records);
        // Edit mode changes the button's label to the done text and reveals a delete button on
        // each row.
        assertEquals(history.getString(R.string.fav_done), text(history, R.id.edit_btn));
        bind(list, 0).findViewById(R.id.delete_btn).performClick();
        waitForRows(list, 0);
        // The deletion reaches the server too: the history it returns is empty afterwards.
        assertEquals(0, BackendRule.await(MicroBlogApi.fetchLearnedHistoryList(0, 20)).count);
    }

    @Test
    public void theMoyoCircleShowsEachWorkOfTheUsersFollowedOnItsOwnCard() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        // Lily follows user 2, tom, so his works fill her circle.
        BackendRule.await(Api.SNS().createRelation(2));
        // as the home page's moyo circle entry opens it
        MoyoCircleListActivity circle = start(MoyoCircleListActivity.class, new Intent());
        RecyclerView works = (RecyclerView) circle.findViewById(R.id.microbolog_listview);
        // Tom's two works come in two rows, each bound to a different kind of card.
        waitForRows(works, 2);
        // newest first: tom's explanation, then his dub
        assertEquals(View.VISIBLE, bind(works, 0).findViewById(R.id.program_card).getVisibility());
        assertEquals(View.VISIBLE, bind(works, 1).findViewById(R.id.audio_card).getVisibility());
        // The dub's row shows the audio card with the program card hidden, so each row shows only
        // one card.
        assertEquals(View.GONE, bind(works, 1).findViewById(R.id.program_card).getVisibility());
    }

    @Test
    public void theAlbumPagesListTheSubscribedAndTheBought() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        // subscribed from the album row of one of its explanations
        final MicroblogContentActivity explanation = start(MicroblogContentActivity.class, new Intent().putExtra(MicroblogContentActivity.MESSAGE_ID, 2L));
        waitForText(explanation, R.id.album_name, "Film lines explained");
        // The subscribe button hides once the subscription has gone through, which the wait below
        // relies on.
        click(explanation, R.id.subcribe_btn);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return explanation.findViewById(R.id.subcribe_btn).getVisibility() == View.GONE;
            }
        });
        final SubscribeAlbumActivity subscribed = start(SubscribeAlbumActivity.class, new Intent());
        RecyclerView albums = (RecyclerView) subscribed.findViewById(R.id.microbolog_listview);
        waitForRows(albums, 1);
        // The album row can show before loading has finished, so the test also waits for the
        // loading image to be hidden.
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return subscribed.findViewById(R.id.loading_image_wrapper).getVisibility() == View.GONE;
            }
        });
        assertEquals(View.GONE, subscribed.findViewById(R.id.loading_image_wrapper).getVisibility());
        assertEquals("Film lines explained", ((TextView) bind(albums, 0).findViewById(R.id.album_card_title)).getText().toString());

        // nothing is ever paid: the bought list stays empty once it has loaded
        final BoughtAlbumActivity bought = start(BoughtAlbumActivity.class, new Intent());
        // The loading image hiding marks the end of the first load, after which a count of 0 means
        // an empty result rather than a load still running.
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return bought.findViewById(R.id.loading_image_wrapper).getVisibility() == View.GONE;
            }
        });
        assertEquals(0, ((RecyclerView) bought.findViewById(R.id.microbolog_listview)).getAdapter().getItemCount());
    }

    @Test
    public void aTapOnTheListsWhileTheirFirstPageLoadsFetchesNoPageTwice() throws Throwable {
        ScreenTesting.signIn("tom", "secret2");
        // Tom subscribes album 1, so the subscribed list has exactly one row to show once the
        // server answers.
        BackendRule.await(AlbumApi.subscribe("1"));
        Class<?>[] pages = {SubscribeAlbumActivity.class, BoughtAlbumActivity.class, MyMicroblogListActivity.class,
                MyDubShowListActivity.class, LearnedHistoryActivity.class};
        int[] lists = {R.id.microbolog_listview, R.id.microbolog_listview, R.id.microblog_list, R.id.microblog_list, R.id.microbolog_listview};
        Activity subscribed = null;
        // the server answers only after the finger is lifted on each list
        synchronized (backend.backend()) {
            // Each page is opened and the finger is lifted on its list while its first load is
            // still unanswered; the load-more indicator staying hidden shows that no further page
            // was requested meanwhile.
            for (int i = 0; i < pages.length; i++) {
                Activity page = start(pages[i].asSubclass(Activity.class), new Intent());
                page.findViewById(lists[i]).dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
                assertEquals(pages[i].getSimpleName(), View.GONE, page.findViewById(R.id.load_more_indicator).getVisibility());
                // Keeps the first page opened, the subscribed albums, so that after the lock is
                // released its one album can be awaited.
                subscribed = subscribed == null ? page : subscribed;
            }
        }
        RecyclerView albums = (RecyclerView) subscribed.findViewById(R.id.microbolog_listview);
        waitForRows(albums, 1);
    }

    @Test
    public void anExplanationPinnedWhileTheRowAboveIsDeletedIsTheOneShownPinned() throws Throwable {
        ScreenTesting.signIn("mia", "secret5");
        // EXPLCOUNT 15 matches mia's fifteen explanations in the backend data.
        MyMicroblogListActivity microblogs = start(MyMicroblogListActivity.class, new Intent().putExtra(MyMicroblogListActivity.EXPLCOUNT, 15));
        final RecyclerView list = (RecyclerView) microblogs.findViewById(R.id.microblog_list);
        // her fifteen explanations and the footer
        waitForRows(list, 16);
        // the server answers the pin only after the row above is gone
        synchronized (backend.backend()) {
            ((ProgramCard) bind(list, 1)).onUserActionEventListener.OnSetFamous();
            ((ProgramCard) bind(list, 0)).onUserActionEventListener.OnRemoveMicroblog();
        }
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // The pinned mark must show on row 0, where the pinned explanation now sits, and
                // not on row 1, the row it held before.
                return bind(list, 0).findViewById(R.id.program_card_famous).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, bind(list, 1).findViewById(R.id.program_card_famous).getVisibility());
    }

    @Test
    public void theSubscribedAlbumsLoadTheirNextPageAfterALoadMoreFailed() throws Throwable {
        ScreenTesting.signIn("tom", "secret2");
        // 21 subscriptions: the first page shows 20 rows, so the 21st can only come in a second
        // page.
        final SubscribeAlbumActivity subscribed = subscribedAlbums(21);
        RecyclerView albums = (RecyclerView) subscribed.findViewById(R.id.microbolog_listview);
        // nothing answers on port 1, as on a brief network drop
        AppConfig.setApiHost("http://127.0.0.1:1/");
        liftFingerAtTheEnd(albums);
        // The indicator hiding marks that the failed request for the next page has ended.
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return subscribed.findViewById(R.id.load_more_indicator).getVisibility() == View.GONE;
            }
        });
        // Points the app back at the real backend, so the second lift can fetch the next page and
        // bring the list to 21 rows.
        AppConfig.setApiHost(backend.backend().url());
        liftFingerAtTheEnd(albums);
        waitForRows(albums, 21);
    }

    @Test
    public void theSubscribedAlbumsRefreshedAfterTheLastUnsubscribeShowNone() throws Throwable {
        ScreenTesting.signIn("tom", "secret2");
        SubscribeAlbumActivity subscribed = subscribedAlbums(1);
        BackendRule.await(AlbumApi.unSubscribe("101"));
        // as the user pulls the list down
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) subscribed.findViewById(R.id.swipeLayout);
        // Calls the swipe layout's private refresh listener directly, as a pull-down gesture
        // would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // After the last album has been unsubscribed, the refreshed list must hold no rows.
        waitForRows((RecyclerView) subscribed.findViewById(R.id.microbolog_listview), 0);
    }

    @Test
    public void twentySubscribedAlbumsAskForNoFurtherPage() throws Throwable {
        ScreenTesting.signIn("tom", "secret2");
        // Exactly 20 albums fill one page; lifting the finger at its end must not start another
        // load.
        SubscribeAlbumActivity subscribed = subscribedAlbums(20);
        liftFingerAtTheEnd((RecyclerView) subscribed.findViewById(R.id.microbolog_listview));
        assertEquals(View.GONE, subscribed.findViewById(R.id.load_more_indicator).getVisibility());
    }

    @Test
    public void theAlbumOwnerWritesANewExplanationInTheAlbumsChannel() throws Throwable {
        ScreenTesting.signIn("tom", "secret2");
        final AlbumMicroblogListActivity_7_2 album = start(AlbumMicroblogListActivity_7_2.class, new Intent().putExtra(AlbumMicroblogListActivity_7_2.ALBUM_ID, 1));
        waitForText(album, R.id.title, "Film lines explained");
        // Tom owns album 1, so its page shows the button for writing a new explanation.
        assertEquals(View.VISIBLE, album.findViewById(R.id.new_mb_wrapper).getVisibility());
        click(album, R.id.new_mb_wrapper);
        Intent editor = shadowOf(album).getNextStartedActivity();
        assertEquals(MicroblogEditActivity.class.getName(), editor.getComponent().getClassName());
        // The editor receives the album type along with album id 1 and channel id 1, both read as
        // long extras.
        assertEquals(MicroblogEditActivity.ALBUM_TYPE, editor.getStringExtra(MicroblogEditActivity.BELONG_TYPE));
        assertEquals(1, editor.getLongExtra(MicroblogEditActivity.ALBUM_ID, 0));
        assertEquals(1, editor.getLongExtra(MicroblogEditActivity.CHANNEL_ID, 0));
    }

    @Test
    public void anEmptyExplanationListShowsTheEmptyImage() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        // EXPLCOUNT 0 with lily, who has no explanations; the error view shows once the empty
        // result has arrived, and the loading image is hidden by then.
        final MyMicroblogListActivity microblogs = start(MyMicroblogListActivity.class, new Intent().putExtra(MyMicroblogListActivity.EXPLCOUNT, 0));
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return microblogs.findViewById(R.id.error).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, microblogs.findViewById(R.id.loading_image_wrapper).getVisibility());
    }

    @Test
    public void aProfileTheServerDoesNotKnowShowsItsError() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        // No user 99 exists on the server, so the profile load fails with a toast whose text
        // contains the id.
        UserProfileActivity profile = start(UserProfileActivity.class, new Intent().putExtra(UserProfileActivity.USER_ID, 99));
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("99");
            }
        });
        // no profile arrived: the friends lists wait for it
        click(profile, R.id.follow_count);
        // Without a loaded profile, tapping the follow count only toasts that the data is not
        // ready and starts no screen.
        assertEquals(profile.getString(R.string.data_not_ready), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(profile).getNextStartedActivity());
    }
}
