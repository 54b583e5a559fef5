/*
 * Tests the personal pages against a backend started with the search testing setup: my works, my
 * dub shows, the friends group, the message centre, local sections, the live billboard and the
 * teacher's page. Most tests sign in, build an activity from a plain intent and poll until the
 * page's asynchronous load shows in its views, then assert. The helpers keep this short. works
 * unwraps the list's adapter so the footer is not counted. openTaskCard finds and clicks the
 * teacher's task card and returns the msg_id the dub screen was started with.
 */
package com.telrotro.jinghan.ui.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mofun.widget.PullToRefreshListViewExtend;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.dto.section.SectionDetail;
import com.telrotro.jinghan.provider.MofunShowUploader;
import com.telrotro.jinghan.server.Api;
import com.telrotro.jinghan.server.api3.CommentApi;
import com.telrotro.jinghan.server.api3.DubApi;
import com.telrotro.jinghan.server.api3.MicroBlogApi;
import com.telrotro.jinghan.testing.BackendRule;
import com.telrotro.jinghan.testing.ScreenTesting;
import com.telrotro.jinghan.ui.card.MofunTeacherCard;
import com.telrotro.jinghan.ui.microblog.DubbingShowActivity;
import com.telrotro.jinghan.ui.search.SearchTesting;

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

import java.io.File;
import java.io.FileOutputStream;

import static com.telrotro.jinghan.testing.ScreenTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = MEApplication.class)
public class PersonalPagesTest {
    @Rule
    public BackendRule backend = new BackendRule(SearchTesting.start());

    private static Intent intent(Class<?> activity) {
        return new Intent(RuntimeEnvironment.getApplication(), activity);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The rows of a PersonalWorkListView, without its footer.
     */
    private static int works(Activity activity) {
        PullToRefreshListViewExtend list = (PullToRefreshListViewExtend) activity.findViewById(R.id.mofunshow_list);
        // getRefreshableView yields the inner list, whose adapter is a HeaderViewListAdapter.
        // Unwrapping it means only work rows are counted.
        return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void myWorksAndMyDubShowsCountTheUsersDubs() throws Throwable {
        ScreenTesting.signIn("tom", "secret2");
        final MyWorksActivity works = Robolectric.buildActivity(MyWorksActivity.class, intent(MyWorksActivity.class)).setup().get();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // The title is compared with my_dubshow_count_title formatted with 1, so the wait
                // ends once this account's single dub has been counted.
                return text(works, R.id.dubshow_title).equals(works.getString(R.string.my_dubshow_count_title, 1));
            }
        });
        assertEquals(View.VISIBLE, works.findViewById(R.id.my_works_wrapper).getVisibility());
        assertEquals(View.GONE, works.findViewById(R.id.error).getVisibility());

        // a dub kept private counts as not published only
        MofunShowUploader.DubCreateParams dub = new MofunShowUploader.DubCreateParams();
        // The dub is created directly through DubApi with only section_id and explMsgId set. The
        // shows page must then count one published dub and one unpublished dub.
        dub.section_id = 1;
        dub.explMsgId = -1;
        BackendRule.await(DubApi.createDub(dub));
        // as the home page's "my dub shows" opens it
        final MyMofunShowActivity shows = Robolectric.buildActivity(MyMofunShowActivity.class, intent(MyMofunShowActivity.class)).setup().get();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // Both counts read "(1)" only when the earlier published dub and the new private
                // one are counted apart.
                return text(shows, R.id.has_publish_num).equals("(1)") && text(shows, R.id.not_publish_num).equals("(1)");
            }
        });
    }

    @Test
    public void aWorkMadePrivateStaysInTheListWithItsBadge() throws Throwable {
        ScreenTesting.signIn("tom", "secret2");
        final MyWorksActivity works = Robolectric.buildActivity(MyWorksActivity.class, intent(MyWorksActivity.class)).setup().get();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return works(works) == 1 && works.findViewById(R.id.personal_user_more) != null;
            }
        });
        // The more button opens a PopupWindow, read as the application's latest. Its set_public
        // item asks for confirmation in an alert dialog, whose positive button sends the change.
        ScreenTesting.click(works.findViewById(R.id.personal_user_more));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ScreenTesting.click(menu.getContentView().findViewById(R.id.set_public));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // Waiting for this success toast makes sure the server has answered before the
                // list is checked.
                return "修改成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // After the change the work is still counted, and its private_dub badge is visible.
        assertEquals(1, works(works));
        assertEquals(View.VISIBLE, works.findViewById(R.id.private_dub).getVisibility());
    }

    @Test
    public void aUserWithoutWorksSeesTheEmptyImage() throws Throwable {
        // This account has no works, so the error image is expected while both the works wrapper
        // and the loading image stay hidden.
        ScreenTesting.signIn("Ticket Tim", "secret3");
        final MyWorksActivity works = Robolectric.buildActivity(MyWorksActivity.class, intent(MyWorksActivity.class)).setup().get();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return works.findViewById(R.id.error).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, works.findViewById(R.id.my_works_wrapper).getVisibility());
        assertEquals(View.GONE, works.findViewById(R.id.loading_image_wrapper).getVisibility());
    }

    @Test
    public void theFriendsGroupShowsTheWorksOfTheUsersFollowed() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        // createRelation(2) is made for the signed-in account before the page opens. The group
        // then lists two works, and the loading dialog must already be closed.
        BackendRule.await(Api.SNS().createRelation(2));
        final MFriendsGroupActivity group = Robolectric.buildActivity(MFriendsGroupActivity.class, intent(MFriendsGroupActivity.class)).setup().get();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return works(group) == 2;
            }
        });
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theFriendsGroupOfNobodyEndsWithTheServersRefusal() throws Throwable {
        // signed out: the server answers 40107, and the loading dialog goes away
        final MFriendsGroupActivity group = Robolectric.buildActivity(MFriendsGroupActivity.class, intent(MFriendsGroupActivity.class)).setup().get();
        // The dialog is captured right after setup, while loading, so the wait is on that same
        // dialog closing and not on any dialog shown later.
        final Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return !loading.isShowing();
            }
        });
        // The refusal leaves the list with no work rows.
        assertEquals(0, works(group));
    }

    @Test
    public void theMessageCentreCountsTheNewFansAndListsThem() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        // The relation is created from one account, then the session switches. The account now
        // signed in has one new fan when the centre opens.
        BackendRule.await(Api.SNS().createRelation(2));
        ScreenTesting.signIn("tom", "secret2");
        // as the home page's envelope opens it before any notice came
        final MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class, intent(MessageCenterActivity.class)).setup().get();
        // the rows are made again when the counts come
        final ViewGroup kinds = (ViewGroup) centre.findViewById(R.id.message_kinds);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // Only the first kind's titleCount is polled. Because the rows are rebuilt when
                // counts arrive, getChildAt(0) is read anew on every poll.
                return ((TextView) kinds.getChildAt(0).findViewById(R.id.titleCount)).getText().toString().equals("1");
            }
        });
        // Clicking that row starts FriendActivity with TYPE "fans"; the started intent is used to
        // build the list page.
        kinds.getChildAt(0).performClick();
        Intent friends = shadowOf(centre).getNextStartedActivity();
        assertEquals("fans", friends.getStringExtra(FriendActivity.TYPE));
        final FriendActivity list = Robolectric.buildActivity(FriendActivity.class, friends).setup().get();
        final RecyclerView users = (RecyclerView) list.findViewById(R.id.recycler_view);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return users.getAdapter().getItemCount() == 1;
            }
        });
        // The row is created and bound through the adapter directly, with view type 0, so the user
        // name can be read without a layout pass.
        RecyclerView.ViewHolder row = users.getAdapter().onCreateViewHolder(users, 0);
        users.getAdapter().onBindViewHolder(row, 0);
        assertEquals("lily", ((TextView) row.itemView.findViewById(R.id.txtUserName)).getText().toString());
    }

    @Test
    public void localSectionsListsAndDeletesTheStoredSections() throws Throwable {
        // The section is parsed from JSON declaring a 4-byte mp4 and saved locally. A 4-byte file
        // of that name is then written into its store dir, so the stored size matches the declared
        // one.
        SectionDetail stored = Api.apiGson().fromJson(
                "{\"id\": 7, \"name\": \"At the station\", \"video_mp4\": {\"file\": \"http://host/files/s7.mp4\", \"size\": 4}}", SectionDetail.class);
        stored.saveToLocal();
        FileOutputStream video = new FileOutputStream(new File(stored.getStoreDir(), "s7.mp4"));
        video.write(new byte[4]);
        video.close();

        // as the square's "offline" button opens it
        LocalSectionsActivity local = Robolectric.buildActivity(LocalSectionsActivity.class, intent(LocalSectionsActivity.class)).setup().get();
        RecyclerView sections = local.personal_local_recyclerview;
        // The count is asserted right after setup with no wait, so the page must list stored
        // sections without a background load.
        assertEquals(1, sections.getAdapter().getItemCount());
        LocalSectionsAdapter.LocalSectionViewHolder row = (LocalSectionsAdapter.LocalSectionViewHolder) sections.getAdapter().onCreateViewHolder(sections, 0);
        sections.getAdapter().onBindViewHolder(row, 0);
        assertEquals("At the station", row.mName.getText().toString());
        // all of it is there: no download to go on with
        assertEquals(View.GONE, row.downloadstate.getVisibility());

        // Once the edit button has switched the label to done, the row is bound again before its
        // delete is clicked. Deleting empties the adapter and removes the section's whole store
        // dir from disk.
        local.editbtn.performClick();
        assertEquals(local.getString(R.string.local_sections_done), local.edit.getText().toString());
        sections.getAdapter().onBindViewHolder(row, 0);
        row.mDelete.performClick();
        assertEquals(0, sections.getAdapter().getItemCount());
        assertFalse(new File(stored.getStoreDir()).exists());
    }

    @Test
    public void theLiveBillboardSwitchesToTheLivesTaught() throws Throwable {
        ScreenTesting.signIn("tom", "secret2");
        final MyLiveBillboardActivity lives = Robolectric.buildActivity(MyLiveBillboardActivity.class, intent(MyLiveBillboardActivity.class)).setup().get();
        // Clicking live_back switches the billboard to the other list. The wait is on the
        // fragment's adapter holding one live, and isBack then reads 1.
        lives.findViewById(R.id.live_back).performClick();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return lives.mFragment.adapter.size() == 1;
            }
        });
        assertEquals(1, lives.isBack);
    }

    @Test
    public void theTeachersPageCountsTheWorksToComment() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        // The invitation is sent from another account before switching back, so the teacher's page
        // opens with one work waiting and none commented.
        BackendRule.await(CommentApi.inviteComment(1, 2, 1, "please"));
        ScreenTesting.signIn("tom", "secret2");
        final MofunTeacherActivity teacher = Robolectric.buildActivity(MofunTeacherActivity.class, intent(MofunTeacherActivity.class)).setup().get();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return teacher.non_comment.getText().toString().equals(teacher.getString(R.string.uncomment, 1))
                        && teacher.commented.getText().toString().equals(teacher.getString(R.string.commented, 0));
            }
        });
        // the task card at the top of the list opens the work to comment
        assertEquals(1, openTaskCard(teacher));

        // once the teacher has commented on the work, it moves to the commented tab, and the task
        // card opens the next work waiting (mia's dub 302)
        BackendRule.await(MicroBlogApi.createComment(1, 1, null, 0, "Mind the stress", false));
        // After the first work is commented on, a second invitation comes from a third account.
        // The teacher therefore again has one work waiting, and now one commented.
        ScreenTesting.signIn("mia", "secret5");
        BackendRule.await(CommentApi.inviteComment(5, 2, 302, "please"));
        ScreenTesting.signIn("tom", "secret2");
        // A new activity is built instead of refreshing the first one, so both counts come from a
        // fresh load.
        final MofunTeacherActivity again = Robolectric.buildActivity(MofunTeacherActivity.class, intent(MofunTeacherActivity.class)).setup().get();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return again.non_comment.getText().toString().equals(again.getString(R.string.uncomment, 1))
                        && again.commented.getText().toString().equals(again.getString(R.string.commented, 1));
            }
        });
        assertEquals(302, openTaskCard(again));
    }

    /** Taps the task card at the top of the teacher's page once it shows; the msg_id of the dub it opens. */
    private static int openTaskCard(final MofunTeacherActivity teacher) throws InterruptedException {
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // The card is located by its visible title text anywhere in the window's decor
                // view, and only once it is shown.
                return ScreenTesting.shown(teacher.getWindow().getDecorView(), "Comment on dubs") != null;
            }
        });
        View card = ScreenTesting.shown(teacher.getWindow().getDecorView(), "Comment on dubs");
        // The matched text view lies inside the card, so the loop walks up the parents until it
        // reaches the MofunTeacherCard itself, which is what takes the click.
        while (!(card instanceof MofunTeacherCard)) {
            card = (View) card.getParent();
        }
        ScreenTesting.click(card);
        // A one-element array lets the anonymous Condition keep the intent it finds. Once set, it
        // is never replaced on later polls.
        final Intent[] dub = new Intent[1];
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                dub[0] = dub[0] != null ? dub[0] : ScreenTesting.started(DubbingShowActivity.class);
                return dub[0] != null;
            }
        });
        // The msg_id extra is read as an int, falling back to 0 when absent; callers expect 1 and
        // then 302.
        return dub[0].getIntExtra("msg_id", 0);
    }
}
