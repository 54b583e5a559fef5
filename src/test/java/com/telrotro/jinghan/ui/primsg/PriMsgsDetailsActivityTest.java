/*
 * Robolectric tests for the private-message conversation screen, run against the backend that
 * BackendRule provides. Each test first seeds messages through PrimsgApi while signed in as tom,
 * then signs in as lily, because the screen is always opened as lily's conversation with tom.
 * Results are read back from the adapter of the screen's inner ListView, or from the server after
 * signing in as tom again. The helpers waitForRows and sent poll through waitUntil, because
 * loading and sending finish asynchronously.
 */
package com.telrotro.jinghan.ui.primsg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.lsjwzh.media.audiofactory.MP3Recorder;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.primsg.ContentData;
import com.telrotro.jinghan.dto.primsg.PriMsgBean;
import com.telrotro.jinghan.dto.primsg.PrimsgDetailWrapper;
import com.telrotro.jinghan.server.api3.BlackListApi;
import com.telrotro.jinghan.server.api3.PrimsgApi;
import com.telrotro.jinghan.testing.BackendRule;
import com.telrotro.jinghan.testing.ScreenTesting;
import com.telrotro.jinghan.widget.PrimsgPullToAddHistory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static android.os.Looper.getMainLooper;
import static com.telrotro.jinghan.testing.ScreenTesting.signIn;
import static com.telrotro.jinghan.testing.ScreenTesting.type;
import static com.telrotro.jinghan.testing.ScreenTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PriMsgsDetailsActivityTest {
    /**
     * A 1x1 PNG: the picture a test sends.
     */
    private static final byte[] PNG = android.util.Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC", 0);

    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * Opens the screen on recipient id 2 named tom; setup() drives the activity through create,
     * start and resume, so the first load of the conversation has begun when this returns.
     */
    private static PriMsgsDetailsActivity openConversationWithTom() {
        Bundle extras = new Bundle();
        extras.putInt(PriMsgsDetailsActivity.KEY_RECIPIENT_ID, 2);
        extras.putString(PriMsgsDetailsActivity.KEY_RECIPIENT_NAME, "tom");
        return Robolectric.buildActivity(PriMsgsDetailsActivity.class, new Intent().putExtras(extras)).setup().get();
    }

    private static ListView rows(Activity activity) {
        // The list id holds the pull-to-refresh wrapper, not the list itself; getRefreshableView
        // gives the ListView whose adapter holds one PriMsgBean per row.
        return ((PrimsgPullToAddHistory) activity.findViewById(R.id.primsg_details_list)).getRefreshableView();
    }

    private static void waitForRows(final Activity activity, final int count) throws InterruptedException {
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // The adapter is null until the first load has set it, so it is checked first; the
                // count must match exactly, so a list that has already grown past count never
                // satisfies the wait.
                return rows(activity).getAdapter() != null && rows(activity).getAdapter().getCount() == count;
            }
        });
    }

    private static PriMsgBean sent(final Activity activity, final int row) throws InterruptedException {
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // A row leaves the sending status once the send has come back, with either success
                // or failure, so the caller can then assert which of the two it got.
                return ((PriMsgBean) rows(activity).getAdapter().getItem(row)).status != PrimsgItem.PRIMSG_STATUS_SENDING;
            }
        });
        return (PriMsgBean) rows(activity).getAdapter().getItem(row);
    }

    private static void textFromTomToLily(String text) throws Throwable {
        signIn("tom", "secret2");
        PriMsgBean msg = new PriMsgBean();
        msg.sender_id = 2;
        msg.receiver_id = 1;
        msg.data = new ContentData();
        msg.data.content = text;
        // await blocks until the server has stored the message, so it is already there when the
        // screen loads; the sign-in that follows makes lily the viewer again.
        BackendRule.await(PrimsgApi.sendText(msg));
        signIn("lily", "secret1");
    }

    @Test
    public void showsTheConversationAndSendsTextPictureAndVoice() throws Throwable {
        textFromTomToLily("Hi lily");
        final PriMsgsDetailsActivity activity = openConversationWithTom();
        waitForRows(activity, 1);
        // Row 0 is tom's seeded message; each message lily sends is appended after it, at rows 1,
        // 2 and 3.
        assertEquals("Hi lily", ((PriMsgBean) rows(activity).getAdapter().getItem(0)).data.content);

        type(activity, R.id.primsg_content, "Hello tom");
        activity.findViewById(R.id.primsg_send).performClick();
        assertEquals(PrimsgItem.PRIMSG_STATUS_SUCCESS, sent(activity, 1).status);

        // The picture goes into a file because the picker's answer carries file paths in the
        // "SELECTED_PHOTOS" list, not image data.
        File picture = new File(activity.getCacheDir(), "picture.png");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(PNG);
        out.close();
        activity.findViewById(R.id.primsg_image).performClick();
        // The image button starts the photo picker for a result; answering with that same intent
        // lets the activity match the result to its request.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        ArrayList<String> photos = new ArrayList<>();
        photos.add(picture.getAbsolutePath());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        assertEquals(PrimsgItem.PRIMSG_STATUS_SUCCESS, sent(activity, 2).status);

        activity.findViewById(R.id.primsg_voice_switch).performClick();
        // Idling the main looper lets the switch to voice input finish, so the talk view handles
        // the touch that follows.
        shadowOf(getMainLooper()).idle();
        View talk = activity.findViewById(R.id.primsg_talk);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The recorder is created by the ACTION_DOWN above and read out of the private fields
        // mPrimsgInput and mRecorder; three bytes are written to its file so the upload has
        // content.
        MP3Recorder recorder = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "mPrimsgInput"), "mRecorder");
        assertNotNull(recorder);
        FileOutputStream voice = new FileOutputStream(recorder.getFile());
        voice.write(new byte[]{1, 2, 3});
        voice.close();
        // Keeps the finger down for MIN_RECORD_MILLIS plus 100 ms before the ACTION_UP, so the
        // press lasts longer than that minimum.
        Thread.sleep(PrimsgInputer.MIN_RECORD_MILLIS + 100);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(PrimsgItem.PRIMSG_STATUS_SUCCESS, sent(activity, 3).status);

        // tom receives all three, newest first
        signIn("tom", "secret2");
        PrimsgDetailWrapper conversation = BackendRule.await(PrimsgApi.fetchPrimsgs(2, 1, 20, 0, true));
        // Four messages: tom's greeting and lily's three; the list comes newest first, so the
        // voice message is at index 0, the picture at 1 and the text at 2.
        assertEquals(4, conversation.primsg_list.size());
        assertEquals(PriMsgBean.PRIMSG_TYPE_AUDIO, conversation.primsg_list.get(0).type);
        assertEquals(PriMsgBean.PRIMSG_TYPE_IMAGE, conversation.primsg_list.get(1).type);
        assertEquals("Hello tom", conversation.primsg_list.get(2).data.content);
    }

    @Test
    public void sendsNoEmptyTextAndMarksARefusedMessageFailed() throws Throwable {
        textFromTomToLily("Hi lily");
        signIn("tom", "secret2");
        // Tom adds user 1, lily, to his blacklist, so the server refuses the message she sends
        // later in this test.
        BackendRule.await(BlackListApi.add(1));
        signIn("lily", "secret1");
        PriMsgsDetailsActivity activity = openConversationWithTom();
        waitForRows(activity, 1);

        type(activity, R.id.primsg_content, "   ");
        activity.findViewById(R.id.primsg_send).performClick();
        assertEquals(activity.getString(R.string.primsg_empty_content), ShadowToast.getTextOfLatestToast());
        // The whitespace-only text is refused with a toast before any row is added, so the list
        // still holds only tom's message.
        assertEquals(1, rows(activity).getAdapter().getCount());

        type(activity, R.id.primsg_content, "Hello tom");
        activity.findViewById(R.id.primsg_send).performClick();
        // The send reaches the server and is refused there, so the row ends with the failed status
        // rather than staying in the sending status.
        assertEquals(PrimsgItem.PRIMSG_STATUS_FAILED, sent(activity, 1).status);
    }

    @Test
    public void loadsOlderMessagesOnPullDown() throws Throwable {
        signIn("tom", "secret2");
        // Sends DETAIL_MSG_COUNT + 5 numbered messages, so the first page, which holds the newest
        // DETAIL_MSG_COUNT, leaves out the oldest five, message 1 to message 5.
        for (int i = 1; i <= PriMsgsDetailsActivity.DETAIL_MSG_COUNT + 5; i++) {
            PriMsgBean msg = new PriMsgBean();
            msg.sender_id = 2;
            msg.receiver_id = 1;
            msg.data = new ContentData();
            msg.data.content = "message " + i;
            BackendRule.await(PrimsgApi.sendText(msg));
        }
        signIn("lily", "secret1");
        PriMsgsDetailsActivity activity = openConversationWithTom();
        waitForRows(activity, PriMsgsDetailsActivity.DETAIL_MSG_COUNT);
        // Row 0 is the oldest message shown: with messages 1 to 5 left off the page, that is
        // message 6.
        assertEquals("message 6", ((PriMsgBean) rows(activity).getAdapter().getItem(0)).data.content);

        ((PrimsgPullToAddHistory) activity.findViewById(R.id.primsg_details_list)).setRefreshing(true);
        // Setting the wrapper refreshing asks for older history; the five earlier messages are
        // prepended, so message 1 ends up at row 0.
        waitForRows(activity, PriMsgsDetailsActivity.DETAIL_MSG_COUNT + 5);
        assertEquals("message 1", ((PriMsgBean) rows(activity).getAdapter().getItem(0)).data.content);
    }
}
