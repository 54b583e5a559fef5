/*
 * Tests the comment detail screen against the stub backend. The first test opens it with every
 * extra a comment card passes, posts a reply through the input's send callback, and deletes that
 * reply through its row menu and a confirm dialog. The second test opens it with only the comment
 * id and checks that the replies after the first page are loaded on scroll. Progress is watched
 * through activity.itemWrapper, the loaded reply list, which waitForReplies polls until it reaches
 * a given size. The backend's reply count is read separately through MicroBlogApi, so both the
 * screen and the stored data are checked.
 */
package com.telrotro.jinghan.ui.microblog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.server.api3.MicroBlogApi;
import com.telrotro.jinghan.testing.BackendRule;
import com.telrotro.jinghan.testing.ScreenTesting;
import com.telrotro.jinghan.widget.MessageInputer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.telrotro.jinghan.testing.ScreenTesting.signIn;
import static com.telrotro.jinghan.testing.ScreenTesting.waitUntil;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CommentDetailActivityTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    private static void waitForReplies(final CommentDetailActivity activity, final int count) throws InterruptedException {
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // itemWrapper is null until a page has loaded. Waiting for a count of 0 therefore
                // means a load finished with no replies, not that nothing has loaded yet.
                return activity.itemWrapper != null && activity.itemWrapper.list.size() == count;
            }
        });
    }

    @Test
    public void repliesToACommentAndDeletesTheReply() throws Throwable {
        signIn("lily", "secret1");
        // as a comment card on tom's dub opens it: lily's comment 1
        Intent intent = new Intent()
                .putExtra(CommentDetailActivity.MSG_ID, 1)
                .putExtra(CommentDetailActivity.MSG_USER_ID, 2L)
                .putExtra(CommentDetailActivity.COMMENT_ID, 1L)
                .putExtra(CommentDetailActivity.COMMENT_FLOOR, 1L)
                .putExtra(CommentDetailActivity.COMMENT_CONTENT, "Great accent!")
                .putExtra(CommentDetailActivity.COMMENT_USER_ID, 1L)
                .putExtra(CommentDetailActivity.COMMENT_USER_NAME, "lily");
        final CommentDetailActivity activity = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get();
        waitForReplies(activity, 0);
        assertEquals("Great accent!", ((TextView) activity.findViewById(R.id.comment_content)).getText().toString());

        // Calls the input's send callback directly rather than typing text and pressing a button.
        activity.onTextMessageSend("Thank you", MessageInputer.MessageType.Text);
        waitForReplies(activity, 1);
        // The interval text of a reply posted moments ago is the fixed label shown here.
        assertEquals("刚刚", activity.itemWrapper.list.get(0).intv);
        // Reading the count back from the server shows the reply was stored, independent of the
        // screen's own list.
        assertEquals(1, BackendRule.await(MicroBlogApi.getMicroBlogReplies(1, 20, 0, 1)).count);

        // the reply's own menu: delete, confirmed
        ListView rows = activity.mfsCommentList.getRefreshableView();
        // The first reply row comes after the list's header views, so its adapter position equals
        // the header count. Clicking the built row opens that reply's menu.
        rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).performClick();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // The test waits until the delete item exists and has its listener attached before
                // clicking it.
                return activity.findViewById(R.id.delete) != null && activity.findViewById(R.id.delete).hasOnClickListeners();
            }
        });
        activity.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForReplies(activity, 0);
        assertEquals(0, BackendRule.await(MicroBlogApi.getMicroBlogReplies(1, 20, 0, 1)).count);
    }

    @Test
    public void aCommentOpenedByItsIdPagesInTheRepliesAfterTheFirstForty() throws Throwable {
        signIn("lily", "secret1");
        // 41 replies: the first page holds 40, which leaves exactly one for the next page.
        for (int i = 1; i <= 41; i++) {
            BackendRule.await(MicroBlogApi.createComment(1, 2, "", 0, "Reply " + i, false));
        }
        // as a message about the comment opens it: only its id
        final CommentDetailActivity activity = Robolectric.buildActivity(CommentDetailActivity.class,
                new Intent().putExtra(CommentDetailActivity.COMMENT_ID, 1L)).setup().get();
        waitForReplies(activity, 40);

        ListView rows = activity.mfsCommentList.getRefreshableView();
        int total = rows.getAdapter().getCount();
        // Reports a scroll whose last visible row is the adapter's last row, followed by an idle
        // scroll state. Together these make the list ask for the next page.
        activity.mfsCommentList.onScroll(rows, total - 1, 1, total);
        activity.mfsCommentList.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitForReplies(activity, 41);
        // Index 40 is the 41st reply, which only the second page delivers.
        assertEquals("Reply 41", activity.itemWrapper.list.get(40).content);
    }
}
