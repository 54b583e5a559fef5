/*
 * Exercises the screen that sends a share to a friend as a private message. In the send tests lily
 * follows user 2 and opens the screen with either a dub share or another app's picture intent. She
 * picks her only friend and confirms the dialog; the test then signs in as tom and reads the
 * message back from the server. Two further tests point the API host at a closed local port: a
 * friend list that fails to load must still take a search, and a failing send must raise a
 * user-friendly exception. tapTheFriend holds the shared steps, and each send test waits for the
 * screen to finish before switching user.
 */
package com.telrotro.jinghan.ui.share;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.telrotro.api.Api;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.core.MEException;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.primsg.PriMsgBean;
import com.telrotro.jinghan.dto.primsg.PrimsgDetailWrapper;
import com.telrotro.jinghan.server.api3.PrimsgApi;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.testing.BackendRule;
import com.telrotro.jinghan.testing.ScreenTesting;
import com.telrotro.jinghan.util.ShareContentRouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static com.telrotro.jinghan.testing.ScreenTesting.signIn;
import static com.telrotro.jinghan.testing.ScreenTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareFriendActivityTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    /** Opens the screen with the intent and taps lily's one friend in its list. */
    private static ShareFriendActivity tapTheFriend(Intent intent) throws Throwable {
        final ShareFriendActivity activity = Robolectric.buildActivity(ShareFriendActivity.class, intent).setup().get();
        final ListView friends = (ListView) activity.findViewById(R.id.country_lvcountry);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // Exactly one row is required, matching the single follow each calling test makes;
                // the tap below always takes position 0.
                return friends.getAdapter() != null && friends.getAdapter().getCount() == 1;
            }
        });
        // the search box has the focus, as when the screen opens
        shadowOf(activity).setCurrentFocus(activity.findViewById(R.id.filter_edit));
        // The row is clicked the way the list would click it, at position 0. Idling the main
        // looper afterwards runs any work the click posted, so the caller can then read the latest
        // dialog.
        friends.performItemClick(friends.getAdapter().getView(0, null, friends), 0, 2);
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    @Test
    public void sharesADubWithAFollowedFriend() throws Throwable {
        signIn("lily", "secret1");
        BackendRule.await(UserApi.addAttention(2));
        // what ShareContentRouter.shareInnerMessage hands over for a dub
        CommonShareParamsEx params = new CommonShareParamsEx();
        params.content_type = ShareContentRouter.SHARE_CONTENT_TYPE_DUB;
        params.msg_id = 1;
        // The type marks this as a share. The title must appear in the dialog, and the description
        // is what the stored message carries as its attached content.
        params.app_inner_share_type = ShareFriendActivity.INNER_SHARE_TYPE_SHARE;
        params.app_inner_share_title = "tom's dub";
        params.app_inner_share_des = "At the station";
        Intent intent = new Intent(ShareFriendActivity.MESSAGE_SHARE_ACTION)
                .putExtra(ShareFriendActivity.MESSAGE_SHARE_CONTENT, Api.apiGson().toJson(params));
        final ShareFriendActivity activity = tapTheFriend(intent);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirmation dialog must show the share title in its share_right_title view before
        // the note is typed and sent.
        assertEquals("tom's dub", ((TextView) dialog.findViewById(R.id.share_right_title)).getText().toString());
        ((TextView) dialog.findViewById(R.id.message_to_friend)).setText("Look at this");
        dialog.findViewById(R.id.edit_action_yes).performClick();
        // The screen finishing is the only sign the test has that sending is done, so the user
        // switch waits for it.
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return activity.isFinishing();
            }
        });

        signIn("tom", "secret2");
        PrimsgDetailWrapper conversation = BackendRule.await(PrimsgApi.fetchPrimsgs(2, 1, 20, 0, true));
        // The share just sent is expected as the first entry of what tom fetches.
        PriMsgBean shared = conversation.primsg_list.get(0);
        assertEquals(PriMsgBean.PRIMSG_TYPE_SHOW, shared.type);
        assertEquals(1, shared.msg_id);
        // The note typed in the dialog is stored as share_info, apart from the description, which
        // becomes attach_content.
        assertEquals("Look at this", shared.share_info);
        assertEquals("At the station", shared.data.attach_content);
    }

    @Test
    public void sharesAPictureWithItsCaptionFromAnotherApp() throws Throwable {
        signIn("lily", "secret1");
        BackendRule.await(UserApi.addAttention(2));
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
        // The caption arrives only as clip data, not as a text extra, and must end up as the
        // message's content.
        intent.setClipData(ClipData.newPlainText("caption", "Our film night"));
        final ShareFriendActivity activity = tapTheFriend(intent);
        ShadowDialog.getLatestDialog().findViewById(R.id.edit_action_yes).performClick();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return activity.isFinishing();
            }
        });

        signIn("tom", "secret2");
        PriMsgBean shared = BackendRule.await(PrimsgApi.fetchPrimsgs(2, 1, 20, 0, true)).primsg_list.get(0);
        assertEquals("Our film night", shared.data.content);
    }

    @Test
    public void aFriendListThatCannotLoadStillTakesASearch() throws Throwable {
        signIn("lily", "secret1");
        // Every API call after this fails to connect, so the friend list can never load.
        AppConfig.setApiHost("http://127.0.0.1:1/");
        // Only create() is run, not the whole setup, so text can be typed while the list load is
        // still pending.
        ShareFriendActivity activity = Robolectric.buildActivity(ShareFriendActivity.class,
                new Intent(ShareFriendActivity.MESSAGE_SEND_ACTION)).create().get();
        // typed before the list has come
        ((TextView) activity.findViewById(R.id.filter_edit)).setText("t");
        final ListView friends = (ListView) activity.findViewById(R.id.country_lvcountry);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return friends.getAdapter() != null;
            }
        });
        // An adapter must still appear after the failed load, and with the earlier filter text
        // applied it holds no rows.
        assertEquals(0, friends.getAdapter().getCount());
    }

    @Test
    public void aShareThatCannotBeSentEndsInAnError() throws Throwable {
        signIn("lily", "secret1");
        PriMsgBean share = new PriMsgBean();
        share.type = PriMsgBean.PRIMSG_TYPE_SHOW;
        share.msg_id = 1;
        // nothing answers on port 1
        AppConfig.setApiHost("http://127.0.0.1:1/");
        try {
            // Wrapping the singleton list in an ArrayList gives send a modifiable list of
            // recipient ids. A successful send reaches fail(), and any other exception type
            // escapes and fails the test.
            BackendRule.await(PrimsgApi.send(share, new ArrayList<>(Collections.singletonList(2L))));
            fail("sent");
        } catch (MEException.MEUserFriendlyException expected) {
        }
    }
}
