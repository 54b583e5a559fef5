/*
 * Robolectric tests for the group page and the user picker, run against the fake backend and the
 * tencent instant-messaging group manager. The group tests create a group through TIMGroupManager
 * before building GroupActivity, then wait for its list to fill. Invites are checked through the
 * manager's member list, and room openings through the next started Intent. After each
 * asynchronous call the test idles the main looper, so results and callbacks land before the
 * assertions. The picker test sets one user's interest tags, then signs in as another user to
 * check the grid and what confirming does with and without a tick.
 */
package com.telrotro.jinghan.ui.circle;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.testing.BackendRule;
import com.telrotro.jinghan.testing.ScreenTesting;
import com.telrotro.jinghan.ui.dynamic.SelectUserActivity;
import com.telrotro.jinghan.ui.live.LiveActivity;
import com.telrotro.jinghan.ui.live.control.QavsdkControl;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMValueCallBack;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.telrotro.jinghan.testing.ScreenTesting.waitUntil;
import static com.telrotro.jinghan.ui.discovery.DiscoveryTesting.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The circles: a group's page (GroupActivity) and choosing the users to follow (SelectUserActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void groupPageListsTheGroupsInvitesAndOpensTheRoom() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        // a group that lily (user 1) is in, as the instant-messaging service keeps it
        TIMGroupManager.getInstance().createGroup("Private", Arrays.asList("1"), "Study group", new TIMValueCallBack<String>() {
            public void onError(int code, String desc) {
            }

            public void onSuccess(String id) {
            }
        });
        final GroupActivity activity = Robolectric.buildActivity(GroupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupActivity.class)).setup().get();
        final ListView groups = (ListView) activity.findViewById(R.id.list_group);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // The wait ends only once the list shows Study group, not just any group.
                return groups.getAdapter().getCount() > 0 && texts(groups).contains("Study group");
            }
        });
        // Item 0 is whichever group comes first; its id and name are what the invite and the room
        // intent are checked against.
        final GroupInfo first = (GroupInfo) groups.getAdapter().getItem(0);

        // the typed user is invited into the first group
        ((EditText) activity.findViewById(R.id.user_id)).setText("2");
        // With user id 2 typed in, tapping join invites that user into the first group.
        activity.findViewById(R.id.join).performClick();
        // Idling lets the invite's results reach the main thread before the members are read.
        shadowOf(getMainLooper()).idle();
        final List<String> members = new ArrayList<String>();
        // The callback copies each member's user id into the local list; the idle after the call
        // runs it before the check.
        TIMGroupManager.getInstance().getGroupMembers(first.getID(), new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            public void onError(int code, String desc) {
            }

            public void onSuccess(List<TIMGroupMemberInfo> list) {
                for (TIMGroupMemberInfo member : list) {
                    members.add(member.getUser());
                }
            }
        });
        shadowOf(getMainLooper()).idle();
        // The member list is the failure message, so a failure shows who is in the group.
        assertTrue(members.toString(), members.contains("2"));

        // a group opens its live room
        shadowOf(groups).performItemClick(0);
        // The item click started LiveActivity with the clicked group's id and name as extras.
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(first.getID(), room.getStringExtra("group_id"));
        assertEquals(first.getName(), room.getStringExtra("group_name"));
    }

    @Test
    public void aStartedContextOpensTheClickedGroupsRoom() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        TIMGroupManager.getInstance().createGroup("Private", Arrays.asList("1"), "Study group", new TIMValueCallBack<String>() {
            public void onError(int code, String desc) {
            }

            public void onSuccess(String id) {
            }
        });
        GroupActivity activity = Robolectric.buildActivity(GroupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupActivity.class)).setup().get();
        final ListView groups = (ListView) activity.findViewById(R.id.list_group);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return groups.getAdapter().getCount() > 0;
            }
        });
        shadowOf(groups).performItemClick(0);
        // The Intent from the click is taken off the queue, so the next one read is what
        // startContext leads to.
        shadowOf(activity).getNextStartedActivity();

        // the audio context comes up: the room is entered and the group's live screen opens
        QavsdkControl.getInstance().startContext("1", "sig");
        // Idling lets the context's start callbacks run, so the room is entered and the live
        // screen is started.
        shadowOf(getMainLooper()).idle();
        Intent room = shadowOf(activity).getNextStartedActivity();
        // The singleton's room and context are shut before the assertions, so a failing assertion
        // does not leave them running.
        QavsdkControl.getInstance().exitRoom();
        QavsdkControl.getInstance().stopContext();
        assertEquals(LiveActivity.class.getName(), room.getComponent().getClassName());
        // A chatType extra of 1 is expected; the default of 0 makes a missing extra fail.
        assertEquals(1, room.getIntExtra("chatType", 0));
    }

    @Test
    public void invitingWithNoGroupLeavesThePageOpen() throws Throwable {
        // mia is in no group
        ScreenTesting.signIn("mia", "secret5");
        // mia belongs to no group, so the page lists none.
        GroupActivity activity = Robolectric.buildActivity(GroupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.user_id)).setText("2");
        ScreenTesting.click(activity, R.id.join);
        // A second of idling gives the join attempt time to finish; the page must still be open
        // and the list still empty.
        ScreenTesting.idleFor(1000);
        assertTrue(!activity.isFinishing());
        assertEquals(0, ((ListView) activity.findViewById(R.id.list_group)).getAdapter().getCount());
    }

    @Test
    public void selectingUsersFollowsTheTickedOnes() throws Throwable {
        // mia picks films among her interests
        ScreenTesting.signIn("mia", "secret5");
        // mia's tags are set while she is signed in; signing in as lily afterwards makes lily the
        // user of the picker.
        BackendRule.await(UserApi.setUserInterestTags("12,13"));
        ScreenTesting.signIn("lily", "secret1");
        // as the feed of the users followed opens it
        final SelectUserActivity activity = Robolectric.buildActivity(SelectUserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectUserActivity.class)).setup().get();
        final android.widget.GridView grid = (android.widget.GridView) activity.findViewById(R.id.grid_view);
        // tom and mia share lily's interest (tag 12)
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // The adapter is null until the users load, so it is checked first; two users are
                // expected.
                return grid.getAdapter() != null && grid.getAdapter().getCount() == 2;
            }
        });
        // with nobody ticked nobody is followed
        activity.findViewById(R.id.confirm_button).performClick();
        // Idling lets the confirm click's toast show before the text is read.
        shadowOf(getMainLooper()).idle();
        assertEquals("请选择与你兴趣相投的小伙伴", ShadowToast.getTextOfLatestToast());
        // With nothing ticked, the picker stays open.
        assertTrue(!activity.isFinishing());

        // findViewById returns the first check_wrapper in the tree, so only one user is ticked
        // before confirming.
        activity.findViewById(R.id.check_wrapper).performClick();
        shadowOf(getMainLooper()).idle();
        activity.findViewById(R.id.confirm_button).performClick();
        // With a tick, confirming closes the picker; the wait ends once the activity is finishing.
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return activity.isFinishing();
            }
        });
        UserInfo tom = BackendRule.await(UserApi.getUserInfo(2, false));
        // Users 2 and 5 are then read back for lily's relation status to each, and both must be 0.
        assertEquals(0, tom.getViewer_relation_status());
        assertEquals(0, BackendRule.await(UserApi.getUserInfo(5, false)).getViewer_relation_status());
    }
}
