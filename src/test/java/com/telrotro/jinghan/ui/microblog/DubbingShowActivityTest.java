/*
 * Drives the dub display screen against the stub backend. Each test opens a dub by message id and
 * waits for the message input to exist, taken as the sign that setup has gone far enough. It then
 * acts through views, popups and dialogs, and checks view text, started intents, toasts or the
 * backend. onDescriptionPage waits until the pager's second page has a view holding the wanted id,
 * because that fragment builds its view after the activity. The tests cover commenting and
 * praising, dubbing the partner role (which starts the learning screen and buffers the partner
 * video), sharing from the share panel, taking a praise back across two open screens, reporting,
 * and loading while signed out.
 */
package com.telrotro.jinghan.ui.microblog;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.dto.microblog.CommentItemWrapper;
import com.telrotro.jinghan.server.api3.MicroBlogApi;
import com.telrotro.jinghan.testing.BackendRule;
import com.telrotro.jinghan.testing.ScreenTesting;
import com.telrotro.jinghan.ui.course.LearningActivity;
import com.telrotro.jinghan.widget.MessageInputer;
import com.telrotro.jinghan.wxapi.WXEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static android.os.Looper.getMainLooper;
import static com.telrotro.jinghan.testing.ScreenTesting.signIn;
import static com.telrotro.jinghan.testing.ScreenTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DubbingShowActivityTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    private static DubbingShowActivity openDub(int msgId) throws InterruptedException {
        final DubbingShowActivity activity = Robolectric.buildActivity(DubbingShowActivity.class,
                new Intent().putExtra(DubbingShowActivity.MICRO_BLOG_MSG_ID, msgId)).setup().get();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // A non-null mMsgInputer is the readiness signal; views touched earlier may not
                // exist yet.
                return activity.mMsgInputer != null;
            }
        });
        return activity;
    }

    private static View onDescriptionPage(final DubbingShowActivity activity, final int id) throws InterruptedException {
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // Pager item 1 is the description page. Its fragment's view stays null until it is
                // created, so both the view and the target id are checked.
                return activity.myViewPagerAdapter.getItem(1).getView() != null
                        && activity.myViewPagerAdapter.getItem(1).getView().findViewById(id) != null;
            }
        });
        return activity.myViewPagerAdapter.getItem(1).getView().findViewById(id);
    }

    @Test
    public void showsADubAndTakesACommentAndAPraise() throws Throwable {
        signIn("lily", "secret1");
        DubbingShowActivity activity = openDub(1);
        assertEquals("At the station", ((TextView) activity.findViewById(R.id.mfs_section_name)).getText().toString());
        final TextView praised = (TextView) onDescriptionPage(activity, R.id.dubbing_show_praised_count);
        // The stub dub starts with 3 praises. The tap below raises the count to 4.
        assertEquals("3", praised.getText().toString());

        activity.onTextMessageSend("Nice dub", MessageInputer.MessageType.Text);
        onDescriptionPage(activity, R.id.user_praise_wrapper).performClick();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return "4".equals(praised.getText().toString());
            }
        });

        // Read back from the server: the comment already on the dub plus the new one, which comes
        // second.
        CommentItemWrapper comments = BackendRule.await(MicroBlogApi.getMicroBlogComments(1, 20, 0, false));
        assertEquals(2, comments.count);
        assertEquals("Nice dub", comments.list.get(1).content);
    }

    @Test
    public void dubsTheOtherRoleOfADubThatSeeksAPartner() throws Throwable {
        signIn("tom", "secret2");
        // lily dubbed the traveller and seeks a clerk
        DubbingShowActivity activity = openDub(301);
        // Opens a popup menu. Its second child picks the role the dub still needs.
        activity.findViewById(R.id.to_record_this).performClick();
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.getChildAt(1).performClick();
        Intent learning = ScreenTesting.started(LearningActivity.class);
        // The learning screen is told to dub role 1 opposite dub 301.
        assertEquals(1, learning.getLongExtra(LearningActivity.KEY_ROLE_ID, 0));
        assertEquals(301, learning.getLongExtra(LearningActivity.KEY_PARTNER_MFS_ID, 0));
        // The partner size passed along is the length of the stub video file the backend serves
        // for that dub.
        assertEquals(new File("stubs/files/section1.mp4").length(), learning.getLongExtra(LearningActivity.KEY_PARTNER_MFS_SIZE, 0));
        // the learning screen fetches lily's video into the buffer directory, where it reads it
        final File partnerVideo = new File(AppConfig.getBufferDir(), new File(learning.getStringExtra(LearningActivity.KEY_PARTNER_MFS_PATH)).getName());
        // Setting up the learning screen starts the download. The wait ends only once the buffered
        // file has the full stub length.
        Robolectric.buildActivity(LearningActivity.class, learning).setup();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return partnerVideo.length() == new File("stubs/files/section1.mp4").length();
            }
        });
    }

    @Test
    public void sharesTheDubToWeChatFromTheSharePanel() throws Throwable {
        signIn("lily", "secret1");
        DubbingShowActivity activity = openDub(1);
        activity.findViewById(R.id.mfs_detail_share).performClick();
        // Idling the main looper lets the share panel show before its grid is read.
        shadowOf(getMainLooper()).idle();
        GridView targets = (GridView) activity.findViewById(R.id.content_grid_view);
        // The panel offers seven share targets.
        assertEquals(7, targets.getAdapter().getCount());

        // Clicking the first target starts WXEntryActivity, which is checked through the next
        // started activity.
        targets.performItemClick(targets.getAdapter().getView(0, null, targets), 0, 0);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
                return started != null && WXEntryActivity.class.getName().equals(started.getComponent().getClassName());
            }
        });
        // Picking a target hides the share panel.
        assertFalse(activity.shareFragment.is_show);
    }

    @Test
    public void takesThePraiseBackAndReportsTheDub() throws Throwable {
        signIn("lily", "secret1");
        final DubbingShowActivity activity = openDub(1);
        final TextView praised = (TextView) onDescriptionPage(activity, R.id.dubbing_show_praised_count);
        View praise = onDescriptionPage(activity, R.id.user_praise_wrapper);
        praise.performClick();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // The test waits for both the new count and praise_locker, a static flag on the
                // description fragment, to clear before a second screen is opened.
                return "4".equals(praised.getText().toString()) && !DubbingShowDescriptionFragment.praise_locker;
            }
        });
        // a second screen of the dub, opened now, still shows the praise after it is taken back
        final DubbingShowActivity earlier = openDub(1);
        final TextView earlierPraised = (TextView) onDescriptionPage(earlier, R.id.dubbing_show_praised_count);
        // a second tap takes the praise back (mb/belittle)
        praise.performClick();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return "3".equals(praised.getText().toString());
            }
        });
        // taken back there a second time, the count stays at the praises left (checked when opened again below)
        assertEquals("4", earlierPraised.getText().toString());
        // The stale screen treats this tap as taking the praise back, and the count settles at 3,
        // not 2.
        onDescriptionPage(earlier, R.id.user_praise_wrapper).performClick();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return "3".equals(earlierPraised.getText().toString());
            }
        });

        // the header's menu: report, confirmed in the dialog
        onDescriptionPage(activity, R.id.report).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's report item closes the popup and opens a confirm dialog.
        menu.getContentView().findViewById(R.id.report).performClick();
        assertFalse(menu.isShowing());
        // The dialog's yes button sends the report. Success is visible only as the toast text
        // checked next.
        ShadowDialog.getLatestDialog().findViewById(R.id.edit_action_yes).performClick();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return activity.getString(R.string.report_success).equals(ShadowToast.getTextOfLatestToast());
            }
        });

        // opened again, the dub shows the praise taken back
        final TextView reopened = (TextView) onDescriptionPage(openDub(1), R.id.dubbing_show_praised_count);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return "3".equals(reopened.getText().toString());
            }
        });
    }

    @Test
    public void aSignedOutViewerStillGetsTheDubShown() throws Throwable {
        // signed out, the user info fails (40107); the dub is loaded all the same
        final DubbingShowActivity activity = Robolectric.buildActivity(DubbingShowActivity.class,
                new Intent().putExtra(DubbingShowActivity.MICRO_BLOG_MSG_ID, 1)).setup().get();
        // The section name appearing shows the dub itself loaded even without a session.
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return "At the station".equals(((TextView) activity.findViewById(R.id.mfs_section_name)).getText().toString());
            }
        });
    }
}
