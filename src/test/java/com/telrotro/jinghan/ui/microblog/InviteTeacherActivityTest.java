/*
 * Drives the invite-a-teacher screen end to end against the test backend. A student account opens
 * the screen for message 1, picks the only teacher listed, writes a note and commits. The test
 * then switches to the teacher account and reads the teacher comment list straight from the API,
 * to check that the invitation arrived with that message id and note. Each step polls the screen
 * until the backend's answer shows. Neither the teacher row nor a usable commit button exists at
 * the moment the screen is built.
 */
package com.telrotro.jinghan.ui.microblog;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.card.TeacherCommentInfoWrapper;
import com.telrotro.jinghan.server.api3.MofunTeacherApi;
import com.telrotro.jinghan.testing.BackendRule;
import com.telrotro.jinghan.testing.ScreenTesting;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.telrotro.jinghan.testing.ScreenTesting.type;
import static com.telrotro.jinghan.testing.ScreenTesting.waitUntil;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InviteTeacherActivityTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    @Test
    public void invitesATeacherToCommentOnADub() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        // setup() runs the activity through create, start and resume, so the teacher list request
        // is already under way when the view is looked up.
        final InviteTeacherActivity activity = Robolectric.buildActivity(InviteTeacherActivity.class,
                new Intent().putExtra("msg_id", 1L)).setup().get();
        final RecyclerView teachers = (RecyclerView) activity.findViewById(R.id.teacher_list);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // One child means the backend's single teacher has been bound; reading row 0 any
                // earlier would find no child.
                return teachers.getChildCount() == 1;
            }
        });
        View row = teachers.getChildAt(0);
        assertEquals("tom", ((android.widget.TextView) row.findViewById(R.id.teacher_name)).getText().toString());

        row.findViewById(R.id.content).performClick();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // Both presence and a listener are required, because clicking a commit button that
                // has no listener yet would do nothing and the finish wait below would never
                // succeed.
                return activity.findViewById(R.id.invite_commit) != null && activity.findViewById(R.id.invite_commit).hasOnClickListeners();
            }
        });
        type(activity, R.id.voice_to_teacher, "Please check my accent");
        activity.findViewById(R.id.invite_commit).performClick();
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // The screen finishing is the only sign taken that the commit went through.
                return activity.isFinishing();
            }
        });

        // The teacher sees the invitation in their list.
        ScreenTesting.signIn("tom", "secret2");
        // Signing in as the teacher first makes this call run for that account; a count of 1 shows
        // the single commit stored exactly one invitation.
        TeacherCommentInfoWrapper invites = BackendRule.await(MofunTeacherApi.getTeacherCommentData(0, 20, 0));
        assertEquals(1, invites.count);
        assertEquals(1, invites.list.get(0).msg_id);
        assertEquals("Please check my accent", invites.list.get(0).content);
    }
}
