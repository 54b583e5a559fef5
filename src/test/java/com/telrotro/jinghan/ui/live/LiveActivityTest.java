/*
 * Runs the live class screen against the backend rule and the TIM classes, with a message listener
 * in the test acting as the other device in the live group. The listener strips HTML from each
 * message's first text element and parses it as a JSON action. It keeps the action in teacherGot
 * when the message came from mScreenUser, or from anyone when mFromAnyone is set; teacherGot(act,
 * key, value) then searches those actions. sendAs sends one action as another user and then signs
 * back in as the screen's user. tearDown removes the listener after each test, since the TIM
 * manager is shared.
 */
package com.telrotro.jinghan.ui.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.live.ChatActionHandup;
import com.telrotro.jinghan.dto.live.ChatActionStatus;
import com.telrotro.jinghan.dto.live.ChatActionStudMotion;
import com.telrotro.jinghan.dto.live.ChatBaseActionBean;
import com.telrotro.jinghan.dto.live.Live;
import com.telrotro.jinghan.dto.live.LiveSection;
import com.telrotro.jinghan.server.api3.LiveApi;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;
import com.telrotro.jinghan.testing.BackendRule;
import com.telrotro.jinghan.testing.ScreenTesting;
import com.telrotro.jinghan.ui.card.LiveCard;
import com.telrotro.jinghan.ui.card.LiveRoomCard;
import com.telrotro.jinghan.ui.expl.MicroblogContentActivity;
import com.telrotro.jinghan.ui.live.control.QavsdkControl;
import com.telrotro.jinghan.ui.live.utils.LiveDispatcher;
import com.telrotro.jinghan.ui.personal.MyLiveBillboardActivity;
import com.telrotro.jinghan.ui.square.LiveBillboardActivity;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMUser;
import com.tencent.TIMValueCallBack;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static com.telrotro.jinghan.testing.ScreenTesting.click;
import static com.telrotro.jinghan.testing.ScreenTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A student (lily) in tom's live class of the backend stand-in: the IM stand-in carries the class
 * actions between her screen and a listener that plays the teacher's device.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {
    /**
     * The group the room intent names and sendAs sends to; both sides of the class talk through
     * it.
     */
    private static final String GROUP = "@TGS#live1";

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The chat actions that the other device receives from the screen's user (from anyone when
     * mFromAnyone: the IM stand-in signs in one user per process, so an answer the screen sends
     * while the test sends as another user carries that user's name).
     */
    private final List<JSONObject> teacherGot = new ArrayList<>();
    /**
     * Compared with each message's sender id. The teacher test sets it to "2", tom.
     */
    private String mScreenUser = "1";
    private boolean mFromAnyone;
    private final TIMMessageListener teacher = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> messages) {
            for (TIMMessage message : messages) {
                if (mFromAnyone || mScreenUser.equals(message.getSender())) {
                    try {
                        // A message that is not a JSON action turns into an AssertionError thrown
                        // from inside the listener.
                        teacherGot.add(new JSONObject(Html.fromHtml(((TIMTextElem) message.getElement(0)).getText()).toString()));
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                }
            }
            return false;
        }
    };

    @After
    public void tearDown() {
        // Without this, a listener added by one test would still collect actions during later
        // tests in the same process.
        TIMManager.getInstance().removeMessageListener(teacher);
    }

    /** The intent of the live section card (LiveSectionCard.goInLive). */
    private static Intent room(int liveId) {
        // course_av_live_id picks the live: 1 is tom's live, while 99 in the error test names a
        // live the server does not know.
        Bundle bundle = new Bundle();
        bundle.putInt("course_av_live_id", liveId);
        bundle.putLong("course_ware_id", 19);
        bundle.putString("group_id", GROUP);
        bundle.putString("group_name", "Live: travel phrases");
        bundle.putLong("section_id", 1);
        return new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class).putExtras(bundle);
    }

    /**
     * act must match. With key null, any action of that act counts; otherwise d must hold value
     * under key as a string. For example, key "t" and value "3" match {act:5, d:{t:3}}, because
     * optString turns 3 into "3", and key "q" matches the array ["1"] through its text ["1"].
     */
    private boolean teacherGot(int act, String key, String value) {
        for (JSONObject action : teacherGot) {
            JSONObject data = action.optJSONObject("d");
            if (action.optInt("act") == act && (key == null || (data != null && value.equals(data.optString(key))))) {
                return true;
            }
        }
        return false;
    }

    /** What the other device sends: signed in to the IM service as that user for the send. */
    private void sendAs(String user, ChatBaseActionBean action) throws InterruptedException {
        // Both callbacks are empty; the test sees the send only through the listener and the
        // screen.
        login(user);
        TIMManager.getInstance().getConversation(TIMConversationType.Group, GROUP).sendMessage(LiveDispatcher.toMessage(action),
                new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess(TIMMessage message) {
                    }
                });
        // Signing back in as mScreenUser makes the screen's later sends carry its own sender id,
        // which the listener filters on. login idles afterwards, so the screen has already handled
        // the action when sendAs returns.
        login(mScreenUser);
    }

    private static void login(final String id) throws InterruptedException {
        TIMUser user = new TIMUser();
        user.setIdentifier(id);
        TIMManager.getInstance().login(0, user, "sig", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
        ScreenTesting.idle();
    }

    /** The first view of the type under the activity's window, once it shows. */
    private static <T extends View> T await(final Activity activity, final Class<T> type) throws InterruptedException {
        // collect appends on every poll, but the wait stops at the first non-empty pass, so get(0)
        // is the first match in tree order.
        final List<T> found = new ArrayList<>();
        waitUntil(new ScreenTesting.Condition() {
            public boolean met() {
                collect(activity.getWindow().getDecorView(), type, found);
                return !found.isEmpty();
            }
        });
        return found.get(0);
    }

    /**
     * A matching view is not searched inside, so matches nested under it are skipped.
     */
    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    @Test
    public void aStudentEntersFromTheLiveListChatsRaisesAHandAndLeaves() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        TIMManager.getInstance().addMessageListener(teacher);
        // the live list, the live's explanation with its room card: she signs up for the free
        // live and goes into its running section (on the mobile network, after confirming)
        Activity lives = ScreenTesting.start(LiveBillboardActivity.class, new Intent());
        // Clicking the first live card opens the live's explanation page.
        await(lives, LiveCard.class).performClick();
        final Activity explanation = Robolectric.buildActivity(MicroblogContentActivity.class, ScreenTesting.started(MicroblogContentActivity.class)).setup().get();
        LiveRoomCard card = await(explanation, LiveRoomCard.class);
        View section = card.findViewById(R.id.root_view);
        click(section);
        // Tapping the section before signing up only shows 请先报名 (sign up first); nothing starts.
        assertEquals("请先报名", ShadowToast.getTextOfLatestToast());
        click(card.findViewById(R.id.buy_live_btn));
        waitUntil(new ScreenTesting.Condition() {
            public boolean met() {
                return "报名成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        click(section);
        // Clicking the section again shows a dialog; its edit_action_no button is what lets the
        // live screen start here.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.edit_action_no));
        Intent entry = ScreenTesting.started(LiveActivity.class);
        final Activity activity = Robolectric.buildActivity(LiveActivity.class, entry).setup().get();

        // entering: the class hears her come in and ask for its state; she is in the AV room
        waitUntil(new ScreenTesting.Condition() {
            public boolean met() {
                // Both act 13 and act 3 must arrive from her before the screen counts as entered.
                return teacherGot(13, null, null) && teacherGot(3, null, null);
            }
        });
        // The AV context exists while she is in the room, and the members panel, shown to the
        // teacher, stays hidden for a student.
        assertNotNull(QavsdkControl.getInstance().getAVContext());
        assertEquals(View.GONE, activity.findViewById(R.id.members_wrapper).getVisibility());

        ScreenTesting.type(activity, R.id.message, "hello");
        click(activity, R.id.reply);
        waitUntil(new ScreenTesting.Condition() {
            public boolean met() {
                // Her chat text reaches the class as act 1 with txt "hello".
                return teacherGot(1, "txt", "hello");
            }
        });
        ListView chat = (ListView) activity.findViewById(R.id.list_recent);
        // Only rows that are neither headers nor footers count, leaving her one message.
        assertEquals(1, chat.getAdapter().getCount() - chat.getHeaderViewsCount() - chat.getFooterViewsCount());

        // the teacher allows hands: her toolbar shows, and her hand goes to the class
        ChatActionHandup allow = new ChatActionHandup();
        allow.setData(1, "");
        // Sent as user 2, tom, with data (1, ""). The toolbar is visible as soon as sendAs
        // returns, because its final login idles the main looper.
        sendAs("2", allow);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.live_toolbar_wrapper).getVisibility());
        click(activity, R.id.handup_wrapper);
        waitUntil(new ScreenTesting.Condition() {
            public boolean met() {
                // These are two separate searches: some act-5 action with sid "1" and some act-5
                // action with t "3"; they need not be the same action.
                return teacherGot(5, "sid", "1") && teacherGot(5, "t", "3");
            }
        });

        activity.onBackPressed();
        // Back brings up a confirmation whose action_right button leaves. Leaving sends act 14,
        // finishes with AUTO_EXIT_ROOM and releases the AV context.
        click(activity, R.id.action_right);
        waitUntil(new ScreenTesting.Condition() {
            public boolean met() {
                return teacherGot(14, null, null);
            }
        });
        assertTrue(activity.isFinishing());
        assertEquals(AVConstants.AUTO_EXIT_ROOM, shadowOf(activity).getResultCode());
        assertNull(QavsdkControl.getInstance().getAVContext());

        // back on the explanation, its room card comes again from the server: she is a member
        shadowOf(explanation).receiveResult(entry, AVConstants.AUTO_EXIT_ROOM, null);
        // After the result, the room card is loaded again; 剩余29个名额 (29 places left) shows the
        // refreshed count, not the one loaded earlier.
        waitUntil(new ScreenTesting.Condition() {
            public boolean met() {
                return ScreenTesting.shows(explanation, "剩余29个名额");
            }
        });
        assertTrue(ScreenTesting.shows(explanation, "已购买"));
        // and her bought lives (我的 → 已购直播) list it
        final MyLiveBillboardActivity bought = ScreenTesting.start(MyLiveBillboardActivity.class, new Intent());
        // Her bought lives list is loaded from the server, so the test waits for the live's name.
        waitUntil(new ScreenTesting.Condition() {
            public boolean met() {
                return ScreenTesting.shows(bought, "Live: travel phrases");
            }
        });
    }

    @Test
    public void anUnknownLiveIsAnErrorAnswerAndTheRoomCloses() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        // Live 99 is unknown to the server, so the screen gets an error answer and closes itself.
        final Activity activity = Robolectric.buildActivity(LiveActivity.class, room(99)).setup().get();
        waitUntil(new ScreenTesting.Condition() {
            public boolean met() {
                return activity.isFinishing();
            }
        });
        // Only checks that some toast was shown, not its text.
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStudentWhoLeavesWhileTheRoomLoadsJoinsNoClass() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        TIMManager.getInstance().addMessageListener(teacher);
        ActivityController<LiveActivity> room;
        // the server answers once the room shows
        synchronized (backend.backend()) {
            room = Robolectric.buildActivity(LiveActivity.class, room(1)).setup();
        }
        // the live and her signature land; she leaves while the IM service signs her in
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Runs main-looper tasks one at a time, sleeping 5 ms when idle, until mTeacherId is
        // non-empty or 10 s pass. This lets the test leave right after the teacher id arrives,
        // before the work that follows it runs.
        long deadline = System.currentTimeMillis() + 10000;
        while ("".equals(ReflectionHelpers.getField(room.get(), "mTeacherId")) && System.currentTimeMillis() < deadline) {
            if (main.isIdle()) {
                Thread.sleep(5);
            } else {
                main.runOneTask();
            }
        }
        assertEquals("2", ReflectionHelpers.getField(room.get(), "mTeacherId"));
        // She leaves before the IM sign-in completes; the room is then fully torn down.
        room.get().onBackPressed();
        assertTrue(room.get().isFinishing());
        room.pause().stop().destroy();
        // 100 rounds, each advancing the looper 10 ms and sleeping 10 ms of real time, give late
        // callbacks time to send an action, which the listener would record.
        for (int i = 0; i < 100; i++) {
            ScreenTesting.idleFor(10);
            Thread.sleep(10);
        }
        assertTrue(teacherGot.isEmpty());
        assertNull(QavsdkControl.getInstance().getAVContext());
    }

    @Test
    public void theTeacherAnswersTheClassStateAndQueuesRaisedHands() throws Throwable {
        ScreenTesting.signIn("tom", "secret2");
        // The screen belongs to tom, user 2. sendAs sends from the same client as user 1, so
        // mFromAnyone lets every sender's actions through.
        mScreenUser = "2";
        mFromAnyone = true;
        TIMManager.getInstance().addMessageListener(teacher);
        final Activity activity = Robolectric.buildActivity(LiveActivity.class, room(1)).setup().get();
        waitUntil(new ScreenTesting.Condition() {
            public boolean met() {
                return activity.findViewById(R.id.members_wrapper).getVisibility() == View.VISIBLE;
            }
        });

        click(activity, R.id.handup_wrapper);
        // The teacher's own hand button sends act 5 with t "1".
        assertTrue(teacherGotSoon(5, "t", "1"));
        ChatActionStudMotion enter = new ChatActionStudMotion();
        enter.setData(true);
        // A student motion with true from user 1 raises the member count to 1人在线 (1 online) once
        // sendAs returns.
        sendAs("1", enter);
        assertEquals("1人在线", ((TextView) activity.findViewById(R.id.member_count)).getText().toString());
        ChatActionHandup hand = new ChatActionHandup();
        hand.setData(3, "1");
        // Hand data (3, "1") from user 1 puts one entry in the student queue, which then becomes
        // visible.
        sendAs("1", hand);
        waitUntil(new ScreenTesting.Condition() {
            public boolean met() {
                RecyclerView queue = (RecyclerView) activity.findViewById(R.id.student_queue_view);
                return queue.getVisibility() == View.VISIBLE && queue.getAdapter().getItemCount() == 1;
            }
        });

        // a student's request for the state: hands are allowed, and 1 is queued
        ChatActionStatus request = new ChatActionStatus();
        request.setData(true, 0);
        // A state request from user 1, with data (true, 0), gets an act-4 answer. s "1" means
        // hands are allowed, and q holds the queue as the text ["1"].
        sendAs("1", request);
        assertTrue(teacherGotSoon(4, "s", "1"));
        assertTrue(teacherGotSoon(4, "q", "[\"1\"]"));

        // the teacher ends the live: the server keeps its section, and the live, as ended
        activity.onBackPressed();
        // Back brings up a confirmation whose action_0 button ends the live.
        click(activity, R.id.action_0);
        assertTrue(activity.isFinishing());
        // Polls the server's live detail every 10 ms for up to 10 s until the live's status is
        // ended. The final assertion checks the first section's status, which the loop does not
        // wait for.
        long deadline = System.currentTimeMillis() + 10000;
        Live live;
        while ((live = BackendRule.await(LiveApi.getLiveDetial(1)).data).status != LiveSection.STATE_LIVE_END && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertEquals(LiveSection.STATE_LIVE_END, live.sections.get(0).status);
    }

    /**
     * Returns true once waitUntil returns. The waiting is the actual check, and the assertTrue
     * calls around it only mark where it happens.
     */
    private boolean teacherGotSoon(final int act, final String key, final String value) throws InterruptedException {
        waitUntil(new ScreenTesting.Condition() {
            public boolean met() {
                return teacherGot(act, key, value);
            }
        });
        return true;
    }
}
