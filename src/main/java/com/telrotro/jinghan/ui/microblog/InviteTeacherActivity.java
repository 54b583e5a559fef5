/*
 * Lists teachers for a comment invitation on one dub and sends the invitation for the teacher
 * chosen. onCreate wires up the list and makes one request for the first page. A tap on a row
 * hands the teacher to a single, reused TeacherMessageFragment. Its commit callback calls
 * inviteComment with the current user's id, the teacher's id, the dub's msg_id and the typed
 * words. A successful answer shows a toast and closes the activity. Back closes the message sheet
 * first when it is showing.
 */
package com.telrotro.jinghan.ui.microblog;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.teacher.TeacherWrapper;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.CommentApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Lists the teachers one may invite to comment on a dub (the long extra msg_id). Tapping an
 * available teacher opens TeacherMessageFragment; its message goes to the teacher with the
 * invitation.
 */
public class InviteTeacherActivity extends ActionBarBaseActivity implements InviteTeacherAdapter.OnItemClickListener {
    /**
     * Only one request is made, with cursor 0, so at most this many teachers are listed and no
     * further pages are fetched.
     */
    public static final int TEACHER_COUNT = 20;

    /**
     * Taken from the intent; if the extra is missing it is 0, and 0 is still sent with the
     * invitation.
     */
    private long mMsgId;
    private FrameLayout mActivityMainRoot;
    /**
     * This list is shared with the adapter, which reads it directly, so it is appended to in place
     * and then notifyDataSetChanged is called.
     */
    private final List<UserInfo> mTeachers = new ArrayList<>();
    private InviteTeacherAdapter mAdapter;
    /**
     * One message fragment serves every tap, and its is_show controls what onBackPressed does.
     */
    private TeacherMessageFragment mTeacherMessageFragment = new TeacherMessageFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_teacher);
        if (getSupportActionBar() != null) {
            // The action bar is hidden because the layout has its own title and cancel button.
            getSupportActionBar().hide();
        }
        mMsgId = getIntent().getLongExtra("msg_id", 0);
        ((TextView) findViewById(R.id.title)).setText(R.string.invite_teacher);
        findViewById(R.id.cancel_button_wrapper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mActivityMainRoot = (FrameLayout) findViewById(R.id.activity_main_root);
        RecyclerView teacherList = (RecyclerView) findViewById(R.id.teacher_list);
        teacherList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new InviteTeacherAdapter(mTeachers, this, this);
        teacherList.setAdapter(mAdapter);
        fetchTeachers();
    }

    private void fetchTeachers() {
        showLoadingAnim();
        // observeOn moves the callbacks to the main thread, where the adapter and the loading view
        // can be touched.
        CommentApi.inviteList(0, TEACHER_COUNT)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<TeacherWrapper>() {
                    @Override
                    public void doOnNext(TeacherWrapper item) {
                        // A null answer or a null list adds nothing. Rows are appended, not
                        // replaced, and the fetch runs once per onCreate.
                        if (item != null && item.list != null) {
                            mTeachers.addAll(item.list);
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void doOnCompleted() {
                        hideLoadingAnim();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        // The loading view is hidden on error as well, and only then is the base
                        // error handling run.
                        hideLoadingAnim();
                        super.doOnError(e);
                    }
                });
    }

    @Override
    public void OnItemClick(final UserInfo user) {
        // The chosen teacher is set before toggleFragment, and each tap overwrites the previous
        // choice.
        mTeacherMessageFragment.userInfo = user;
        mTeacherMessageFragment.toggleFragment(getSupportFragmentManager(), this, mActivityMainRoot,
                R.id.activity_main_root, new TeacherMessageFragment.OnCommitInvite() {
                    @Override
                    public void onCommitInvite(String words) {
                        // The callback keeps this tap's user, so the invitation goes to the
                        // teacher whose row was tapped.
                        invite(user, words);
                    }
                });
    }

    private void invite(UserInfo teacher, String words) {
        showLoadingAnim();
        // The sender is the logged-in user from Personalization.
        CommentApi.inviteComment(Personalization.get().getUserAuthInfo().getId(), teacher.getId(), mMsgId, words)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<HashMap>() {
                    @Override
                    public void doOnNext(HashMap item) {
                        // Any answer counts as success: the map's content is not checked before
                        // the toast and finish.
                        ToastUtils.show(getString(R.string.invite_teacher_success), Toast.LENGTH_SHORT);
                        finish();
                    }

                    @Override
                    public void doOnCompleted() {
                        hideLoadingAnim();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        // On failure the activity stays open, so the user can try again.
                        hideLoadingAnim();
                        super.doOnError(e);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back closes the message sheet if it is showing, and closes the activity only when it is
        // not.
        if (mTeacherMessageFragment.is_show) {
            mTeacherMessageFragment.removeFragment(getSupportFragmentManager(), mActivityMainRoot);
        } else {
            super.onBackPressed();
        }
    }
}
