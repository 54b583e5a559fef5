/*
 * Drives the hand-raise and microphone strip of a live classroom for both teacher and student. It
 * holds the ordered queue of students with raised hands, shows a waiting notice, the queue's
 * avatar row or the on-mic student, and keeps the mic and hand-raise toggles in step. Taps and
 * received messages both pass through handup(int, String, boolean), which loads missing profiles
 * and then moves state through the allow, deny, request, cancel, on-mic and off-mic helpers. Each
 * helper reports to the optional ToolBarEvent listener. mIsTeacher stays false, the student view,
 * until reset(boolean) sets the role.
 */
package com.telrotro.jinghan.ui.live.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.live.ChatEntity;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.ui.live.utils.LiveUsersProfile;
import com.telrotro.jinghan.util.LiveUtil;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.jinghan.widget.HorizontalRecycerView;
import com.squareup.picasso.PicassoEx;
import com.tencent.TIMUserProfile;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class LiveToolBar {

    /**
     * Callbacks fire after the toolbar has already changed its own views. isBroadcast is true when
     * the change began here (sendHandupEvent, closeMic, a queue tap) and false when it came
     * through receiveHandupEvent, update or reset.
     */
    public interface ToolBarEvent {
        void openMic();

        void closeMic();

        void onAllowHandup(boolean isBroadcast);

        void onDenyHandup(boolean isBroadcast);

        void onCancelHandup(String student, boolean isBroadcast);

        void onRequestHandup(String userId, boolean isBroadcast);

        void onResponseHandup(String student, boolean isBroadcast);

        void onCloseHandup(String student, boolean isBroadcast);

        void onAcceptHandup(String student, boolean isBroadcast, boolean currentStatus);
    }

    private Context mContext;
    private View mViewRoot;
    /**
     * Ordered profiles of students with raised hands. The adapter reads this list directly by
     * position, so a mutation shows only after notifyDataSetChanged. A student's own request is
     * refused once the list holds more than 100 entries.
     */
    private ArrayList<LiveUtil.LiveUserProfile> mHandupQueue;
    private HandupQueueViewAdapter mHandupQueueAdapter;
    private boolean mIsStudentOnMic = false;         //是否有学生在麦上
    private boolean mIsTeacher = false;              // 当前视图是老师还是学生
    private boolean mIsAllowHandup = false;          // 是否允许举手
    private String mCurrentOnMicStudent = "";        //当前在麦上的学生
    private String mCurrentUserId = "";              // 当前用户的id
    /**
     * May stay null: every callback site checks for null before calling it. It can also be set
     * through setOnToolBarEventListener.
     */
    public ToolBarEvent onToolBarEventListener;

    @InjectView(R.id.mic)
    CheckedTextView mMic;
    @InjectView(R.id.mic_desc)
    TextView mMicDesc;
    @InjectView(R.id.mic_wrapper)
    LinearLayout mMicWrapper;
    @InjectView(R.id.handup)
    CheckedTextView mHandup;
    @InjectView(R.id.handup_desc)
    TextView mHandupDesc;
    @InjectView(R.id.handup_wrapper)
    LinearLayout mHandupWrapper;
    @InjectView(R.id.live_btns_wrapper)
    LinearLayout mLiveBtnsWrapper;
    @InjectView(R.id.student_queue_view)
    HorizontalRecycerView mStudentQueueView;
    @InjectView(R.id.notice_msg)
    TextView mNoticeMsg;

    @InjectView(R.id.avatar)
    CircleImageView mAvatar;
    @InjectView(R.id.queue_msg)
    TextView mQueueMsg;
    @InjectView(R.id.dialog_close_wrapper)
    FrameLayout mDialogCloseWrapper;
    @InjectView(R.id.dialog_close)
    ImageButton mDialogClose;
    @InjectView(R.id.student_on_mic)
    LinearLayout mStudentOnMic;
    @InjectView(R.id.wait_user_handup)
    TextView mWaitUserHandup;

    /**
     * With attachToRoot true, inflate returns viewParent itself rather than the inflated toolbar.
     * So mViewRoot, the GONE state set here and every later showRootView call act on the parent
     * container. Injection must come before init, which configures mStudentQueueView.
     */
    public LiveToolBar(final Context context, String userId, ViewGroup viewParent) {
        this.mContext = context;
        this.mCurrentUserId = userId;
        this.mViewRoot = LayoutInflater.from(context).inflate(R.layout.live_toolbar, viewParent, true);
        mViewRoot.setVisibility(View.GONE);
        ButterKnife.inject(this, mViewRoot);
        init();
    }

    @OnClick(R.id.dialog_close_wrapper)
    public void closeMic() {
        // The recorded id is passed unchanged to offMic. When nobody is on the mic, the empty id
        // removes no queued profile, but the views are still reset and onCloseHandup still fires.
        offMic(mCurrentOnMicStudent, true);
    }

    @OnClick(R.id.mic_wrapper)
    public void mic() {

        // changeMicBtnState inverts the checked state, so checked means the teacher's mic is
        // currently off. A checked tap therefore opens the mic and unchecks the button, and the
        // next tap closes it. Example: reset calls changeMicBtnState(false), which checks the
        // button, so the first tap after reset calls openMic.
        if (mMic.isChecked()) {
            AppEvent.onEvent("classroom_teacher_mic_on_7_2");
            changeMicBtnState(true);
            if (onToolBarEventListener != null) {
                onToolBarEventListener.openMic();
            }
        } else {
            AppEvent.onEvent("classroom_teacher_mic_off_7_2");
            changeMicBtnState(false);
            if (onToolBarEventListener != null) {
                onToolBarEventListener.closeMic();
            }
        }
    }

    @OnClick(R.id.handup_wrapper)
    public void handup() {
        // The teacher's button toggles whether hands may be raised, but not while a student is on
        // the mic. chgTeacherHandupBtnState leaves mHandup checked while raising is denied. So a
        // checked tap sends ALLOW and an unchecked tap sends DENY.
        if (mIsTeacher) {
            if (mIsStudentOnMic) {
                ToastUtils.show("请先结束当前对话",Toast.LENGTH_LONG);
            } else {
                if (mHandup.isChecked()) {
                    sendHandupEvent(ChatEntity.CHAT_ACTION_HANDUP_ALLOW, "");
                } else {
                    sendHandupEvent(ChatEntity.CHAT_ACTION_HANDUP_DENY, "");
                }
            }
        } else {
            // Because the test is size > 100, refusal starts at 101 queued students. A student who
            // is already talking can neither request nor cancel. Otherwise mHandup, checked only
            // while this user is in the queue, decides between a request and a cancellation, each
            // carrying the user's own id.
            if (mHandupQueue.size() > 100) {
                ToastUtils.show("举手队列已经达到上限，请稍后再操作~", Toast.LENGTH_SHORT);
            } else if (mIsStudentOnMic && mCurrentOnMicStudent.equals(mCurrentUserId)) {
                ToastUtils.show("您现在在麦上，请稍后再操作~", Toast.LENGTH_SHORT);
            } else {
                if (!mHandup.isChecked()) {
                    sendHandupEvent(ChatEntity.CHAT_ACTION_HANDUP_REQUEST, mCurrentUserId);
                } else {
                    sendHandupEvent(ChatEntity.CHAT_ACTION_HANDUP_CANCEL, mCurrentUserId);
                }
            }
        }
    }

    /**
     * Entry point for events received from others; listener callbacks get isBroadcast false.
     */
    public void receiveHandupEvent(int event, final String student) {
        handup(event, student, false);
    }

    /**
     * Entry point for events started on this device; listener callbacks get isBroadcast true.
     */
    public void sendHandupEvent(int event, final String student) {
        handup(event, student, true);
    }

    // 1: allow, 2: deny, 3: request, 4: on mic, 5: off mic, 6: give up
    private void handup(int event, final String student, final boolean isBroadcast) {

        // Each case updates the views and then notifies the listener inside the helper it calls;
        // unknown event codes are ignored.
        switch (event) {
            case ChatEntity.CHAT_ACTION_HANDUP_ALLOW:
                allowHandup(true, isBroadcast);
                break;
            case ChatEntity.CHAT_ACTION_HANDUP_DENY:
                // Denying always passes false, so the teacher's button ends in its checked, denied
                // state.
                denyHandup(false, isBroadcast);
                break;
            case ChatEntity.CHAT_ACTION_HANDUP_REQUEST:
                // A request needs the student's profile for the queue avatar, so an uncached
                // profile is fetched first. onError also continues to studentHandup. In that case
                // studentHandup skips queueing the student but still notifies the listener.
                if (!LiveUsersProfile.mProfilesCache.containsKey(student)) {
                    LiveUtil.fetchAndSetUserProfile(student).
                            subscribeOn(Schedulers.io()).
                            subscribe(new Subscriber<List<TIMUserProfile>>() {
                                @Override
                                public void onCompleted() {
                                    studentHandup(student, isBroadcast);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    studentHandup(student, isBroadcast);
                                }

                                @Override
                                public void onNext(List<TIMUserProfile> liveUserProfiles) {
                                    // Since one id was requested, only the first returned profile
                                    // is stored in the cache.
                                    if (liveUserProfiles.size() > 0) {
                                        LiveUtil.LiveUserProfile liveUserProfile = new
                                                LiveUtil.LiveUserProfile();
                                        liveUserProfile.identifier = liveUserProfiles.get(0).getIdentifier();
                                        liveUserProfile.faceUrl = liveUserProfiles.get(0).getFaceUrl();
                                        liveUserProfile.nickName = liveUserProfiles.get(0).getNickName();
                                        LiveUsersProfile.setUserProfile(liveUserProfile);
                                    }
                                }
                            });
                } else {
                    studentHandup(student, isBroadcast);
                }
                break;
            case ChatEntity.CHAT_ACTION_HANDUP_RESPONSE:
                // Same fetch-then-continue pattern as the request case. If the profile is still
                // missing, setStudentOnMic falls back to the raw id.
                if (!LiveUsersProfile.mProfilesCache.containsKey(student)) {
                    LiveUtil.fetchAndSetUserProfile(student).
                            subscribeOn(Schedulers.io()).
                            subscribe(new Subscriber<List<TIMUserProfile>>() {
                                @Override
                                public void onCompleted() {
                                    setStudentOnMic(student, isBroadcast);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    setStudentOnMic(student, isBroadcast);
                                }

                                @Override
                                public void onNext(List<TIMUserProfile> liveUserProfiles) {
                                    if (liveUserProfiles.size() > 0) {
                                        LiveUtil.LiveUserProfile liveUserProfile = new
                                                LiveUtil.LiveUserProfile();
                                        liveUserProfile.identifier = liveUserProfiles.get(0).getIdentifier();
                                        liveUserProfile.faceUrl = liveUserProfiles.get(0).getFaceUrl();
                                        liveUserProfile.nickName = liveUserProfiles.get(0).getNickName();
                                        LiveUsersProfile.setUserProfile(liveUserProfile);
                                    }
                                }
                            });
                } else {
                    setStudentOnMic(student, isBroadcast);
                }
                break;
            case ChatEntity.CHAT_ACTION_HANDUP_CLOSE:
                offMic(student, isBroadcast);
                break;
            case ChatEntity.CHAT_ACTION_HANDUP_CANCEL:
                stuGiveUpHandup(student, isBroadcast);
                break;
            default:
                break;
        }

    }

    /**
     * Reads nickName and faceUrl from the cached profile. Without one, the raw id is shown with the
     * default avatar.
     */
    private void setStudentOnMic(String student, boolean isBroadcast) {
        String mesg = "";
        LiveUtil.LiveUserProfile profile = LiveUsersProfile.getUserProfile(student);
        if (profile == null) {
            profile = new LiveUtil.LiveUserProfile();
            profile.identifier = student;
            profile.nickName = student;
        }
        // A teacher sees a line about talking with the student's nickname. The student on the mic
        // sees that they are talking with the teacher. Other students see that nickname named as
        // talking with the teacher.
        if (mIsTeacher) {
            mesg = "正在与" + profile.nickName + "通话中";
        } else {
            if (student.equals(mCurrentUserId)) {
                mesg = "正在与老师通话中";
            } else {
                mesg = profile.nickName + "正在与老师通话中";
            }
        }

        // Only students get onAcceptHandup here. It runs before onMic, so its last argument is the
        // on-mic flag from before this student took the mic.
        if (!mIsTeacher) {
            if (onToolBarEventListener != null) {
                onToolBarEventListener.onAcceptHandup(student, isBroadcast, mIsStudentOnMic);
            }
        }
        onMic(mesg, profile.faceUrl, profile.identifier, isBroadcast);
    }

    private void init() {

        // The queue and adapter must exist before any event or reset touches them. The avatar row
        // scrolls horizontally.
        mHandupQueue = new ArrayList<>();
        mHandupQueueAdapter = new HandupQueueViewAdapter();

        mStudentQueueView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager
                .HORIZONTAL, false));
        mStudentQueueView.setAdapter(mHandupQueueAdapter);
    }

    public void reset(boolean isTeacher) {
        // The role is set first because denyHandup and changeMicBtnState branch on it.
        // denyHandup(false, false) hides a student's root, clears the queue and fires
        // onDenyHandup(false) on any listener already set. The on-mic id is cleared separately
        // because denyHandup leaves it.
        this.mIsTeacher = isTeacher;
        mIsStudentOnMic = false;
        mIsAllowHandup = false;
        denyHandup(false, false);
        changeMicBtnState(false);
        mCurrentOnMicStudent = "";
        mHandupQueue.clear();
        mHandupQueueAdapter.notifyDataSetChanged();
    }

    public void update(final boolean isAllowHandup, final List<String> students, final String
            currentOnMicStudent) {
        // The queue is emptied right away and is refilled only when changeQueueState runs.
        mHandupQueue.clear();
        // Collects every id, queued or on the mic, that has no cached profile, so one batch fetch
        // can precede applying the snapshot. Example: students [a, b] with only a cached and
        // on-mic student c uncached gives a fetch of [b, c].
        List<String> all = new ArrayList<>();
        for (String each : students) {
            if (LiveUsersProfile.getUserProfile(each) == null) {
                all.add(each);
            }
        }

        if (!TextUtils.isEmpty(currentOnMicStudent)) {
            if (LiveUsersProfile.getUserProfile(currentOnMicStudent) == null) {
                all.add(currentOnMicStudent);
            }
        }

        if (all.size() == 0) {
            changeQueueState(isAllowHandup, students, currentOnMicStudent);
        } else {
            LiveUtil.fetchAndSetUsersProfile(all).
                    subscribeOn(Schedulers.io()).
                    subscribe(new Subscriber<List<TIMUserProfile>>() {
                        @Override
                        public void onCompleted() {
                            changeQueueState(isAllowHandup, students, currentOnMicStudent);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On error only the stack trace is printed, so the queue stays empty
                            // and no other state changes.
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(List<TIMUserProfile> liveUserProfiles) {
                            if (liveUserProfiles.size() > 0) {
                                for (TIMUserProfile user : liveUserProfiles) {
                                    LiveUtil.LiveUserProfile liveUserProfile = new
                                            LiveUtil.LiveUserProfile();
                                    liveUserProfile.identifier = user.getIdentifier();
                                    liveUserProfile.faceUrl = user.getFaceUrl();
                                    liveUserProfile.nickName = user.getNickName();
                                    LiveUsersProfile.setUserProfile(liveUserProfile);
                                }
                            }
                        }
                    });
        }

    }

    private void changeQueueState(boolean isAllowHandup,
                                  final List<String> students,
                                  final String currentOnMicStudent) {
        // Builds the queue in the snapshot's order, skipping students whose profile is still not
        // cached.
        for (String student : students) {
            LiveUtil.LiveUserProfile liveUserProfile = LiveUsersProfile.getUserProfile(student);
            if (liveUserProfile != null) {
                mHandupQueue.add(liveUserProfile);
            }
        }
        mHandupQueueAdapter.notifyDataSetChanged();

        // isContained decides the button state. A student's raised-hand look requires it, and the
        // same value is passed on the teacher path.
        boolean isContained = false;
        for (LiveUtil.LiveUserProfile pf : mHandupQueue) {
            if (pf.identifier.equals(mCurrentUserId)) {
                isContained = true;
                break;
            }
        }

        if (isAllowHandup) {
            allowHandup(isContained, false);
        } else {
            // Denying clears the queue just built, so a deny snapshot always ends with an empty
            // queue.
            denyHandup(isContained, false);
        }

        // The on-mic student is taken out of the queue and shown through the overload that neither
        // checks the role nor calls onResponseHandup.
        if (!TextUtils.isEmpty(currentOnMicStudent)) {
            removeUserFromQueue(currentOnMicStudent);
            LiveUtil.LiveUserProfile profile = LiveUsersProfile.getUserProfile(currentOnMicStudent);
            setStudentOnMic(currentOnMicStudent, profile);
        }
    }

    /**
     * Restore-path variant of setStudentOnMic. It uses the same wording for teacher and student,
     * falls back to the raw id and an empty avatar, and reports onAcceptHandup for every role with
     * isBroadcast false. acceptMic runs first, so the last argument is always true here.
     */
    private void setStudentOnMic(String currentOnMicStudent, LiveUtil.LiveUserProfile profile) {
        String mesg;
        if (currentOnMicStudent.equals(mCurrentUserId)) {
            mesg = "正在与老师通话中";
        } else {
            mesg = (profile != null ? profile.nickName : currentOnMicStudent) + "正在与老师通话中";
        }

        mCurrentOnMicStudent = currentOnMicStudent;
        acceptMic(mesg, profile != null ? profile.faceUrl : "");
        if (onToolBarEventListener != null) {
            onToolBarEventListener.onAcceptHandup(currentOnMicStudent, false, mIsStudentOnMic);
        }
    }

    public View getViewRoot() {
        return mViewRoot;
    }

    public void showRootView(boolean isShow) {
        if (isShow) {
            mViewRoot.setVisibility(View.VISIBLE);
        } else {
            mViewRoot.setVisibility(View.GONE);
        }
    }

    public void showMicBtn(boolean isShow) {
        if (isShow) {
            mMicWrapper.setVisibility(View.VISIBLE);
        } else {
            mMicWrapper.setVisibility(View.GONE);
        }
    }

    public void showHandupQueueView(boolean isShow) {
        if (isShow) {
            mStudentQueueView.setVisibility(View.VISIBLE);
        } else {
            mStudentQueueView.setVisibility(View.GONE);
        }
    }

    /**
     * The text is replaced even when hiding, so hiding with an empty string also clears the old
     * notice.
     */
    public void showNoticeMsg(boolean isShow, String mesg) {
        if (isShow) {
            mNoticeMsg.setVisibility(View.VISIBLE);
        } else {
            mNoticeMsg.setVisibility(View.GONE);
        }
        mNoticeMsg.setText(mesg);
    }

    /**
     * An empty avatar URL loads the bundled default drawable instead. The message is set whether
     * the panel is shown or hidden.
     */
    public void showStudentOnMicView(boolean isShow, String mesg, String avatar) {
        if (isShow) {
            mStudentOnMic.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(avatar)) {
                PicassoEx.with(mContext).load(R.drawable.pic_avarta).
                        error(R.drawable.pic_avarta).
                        placeholder(R.drawable.pic_avarta).
                        into(mAvatar);
            } else {
                PicassoEx.with(mContext).load(avatar).
                        error(R.drawable.pic_avarta).
                        placeholder(R.drawable.pic_avarta).
                        into(mAvatar);
            }
        } else {
            mStudentOnMic.setVisibility(View.GONE);
        }
        mQueueMsg.setText(mesg);
    }

    /**
     * Only the flag is cleared; the on-mic views and mCurrentOnMicStudent stay as they are.
     */
    public void onPause() {
        mIsStudentOnMic = false;
    }

    public void changeMicBtnState(boolean isOnMic) {
        // Only the teacher has a mic button. Its checked state is the inverse of isOnMic, which
        // mic() relies on to choose between opening and closing.
        if (mIsTeacher) {
            showMicBtn(true);
            if (isOnMic) {
                mMic.setChecked(false);
                mMicDesc.setText(R.string.live_on_mic);
            } else {
                mMic.setChecked(true);
                mMicDesc.setText(R.string.live_off_mic);
            }
        } else {
            showMicBtn(false);
        }
    }

    /**
     * trigger only controls whether a named AppEvent is logged. Allowing leaves mHandup unchecked,
     * so the next teacher tap in handup() sends DENY.
     */
    public void chgTeacherHandupBtnState(boolean isHandup, boolean trigger) {
        mHandup.setBackgroundResource(R.drawable.handup_status_tech);
        if (isHandup) {
            if (trigger) {
                AppEvent.onEvent("classroom_teacher_hand_on_7_2");
            }
            mHandup.setChecked(false);
            mHandupDesc.setText(mContext.getResources().getString(R.string.live_allow_handup));
        } else {
            if (trigger) {
                AppEvent.onEvent("classroom_teacher_hand_off_7_2");
            }
            mHandup.setChecked(true);
            mHandupDesc.setText(mContext.getResources().getString(R.string.live_deny_handup));
        }
    }

    public void chgStuHandupBtnState(boolean isHandup, boolean trigger) {
        mHandup.setBackgroundResource(R.drawable.handup_status_std);
        // The raised state needs both isHandup and the user's presence in mHandupQueue, so callers
        // must queue the user before passing true. studentHandup does this in that order. Example:
        // a request whose profile fetch failed leaves the user out of the queue, so the button
        // stays in the plain hand-up state.
        boolean isContained = false;
        for (LiveUtil.LiveUserProfile pf : mHandupQueue) {
            if (pf.identifier.equals(mCurrentUserId)) {
                isContained = true;
                break;
            }
        }
        if (isHandup && isContained) {
            if (trigger) {
                AppEvent.onEvent("classroom_student_mic_request_7_2");
            }
            mHandup.setChecked(true);
            mHandupDesc.setText(mContext.getResources().getString(R.string.live_giveup_handup));
        } else {
            if (trigger) {
                AppEvent.onEvent("classroom_student_mic_give_up_7_2");
            }
            mHandup.setChecked(false);
            mHandupDesc.setText(mContext.getResources().getString(R.string.live_handup));
        }
    }

    /**
     * Restore-path counterpart of onMic. It sets the views and the flag but does not call the
     * listener or record the student id; its caller records the id.
     */
    private void acceptMic(String mesg, String avatar) {
        showNoticeMsg(false, "");
        showHandupQueueView(false);
        showStudentOnMicView(true, mesg, avatar);
        mIsStudentOnMic = true;
    }

    /**
     * mIsStudentOnMic and mCurrentOnMicStudent are updated after onResponseHandup. So a listener
     * that calls getCurrentOnMicStudent during that callback still sees the previous student.
     */
    private void onMic(String mesg, String avatar, String student, boolean isBroadcast) {
        showNoticeMsg(false, "");
        showHandupQueueView(false);
        showStudentOnMicView(true, mesg, avatar);
        if (onToolBarEventListener != null) {
            onToolBarEventListener.onResponseHandup(student, isBroadcast);
        }
        mIsStudentOnMic = true;
        mCurrentOnMicStudent = student;
    }

    private void offMic(String student, boolean isBroadcast) {
        // The AppEvent is logged for both roles. The teacher's button returns to the allowed state
        // and a student's to the plain state. The departing student is then dropped from the queue
        // before onCloseHandup fires.
        AppEvent.onEvent("classroom_teacher_student_mic_off_7_2");
        showNoticeMsg(false, "");
        showHandupQueueView(true);
        showStudentOnMicView(false, "", "");
        if (mIsTeacher) {
            chgTeacherHandupBtnState(true, true);
        } else {
            chgStuHandupBtnState(false, true);
        }
        mCurrentOnMicStudent = "";
        mIsStudentOnMic = false;

        removeUserFromQueue(student);
        if (onToolBarEventListener != null) {
            onToolBarEventListener.onCloseHandup(student, isBroadcast);
        }
        mIsStudentOnMic = false;
    }

    /**
     * isHandup is forwarded to the button for the current role. With an empty queue and nobody on
     * the mic, only the waiting text shows. With a non-empty queue and nobody on the mic, the
     * avatar row shows. With someone on the mic, the on-mic panel shows that student's avatar with
     * an empty message.
     */
    private void allowHandup(boolean isHandup, boolean isBroadcast) {
        mIsAllowHandup = true;
        if (mIsTeacher) {
            chgTeacherHandupBtnState(isHandup, true);
        } else {
            chgStuHandupBtnState(isHandup, true);
        }

        showRootView(true);
        showNoticeMsg(false, "");
        if (mHandupQueue.size() == 0 && TextUtils.isEmpty(mCurrentOnMicStudent)) {
            mWaitUserHandup.setVisibility(View.VISIBLE);
            showHandupQueueView(false);
            showStudentOnMicView(false, "", "");
        } else {
            mWaitUserHandup.setVisibility(View.GONE);
            if (TextUtils.isEmpty(mCurrentOnMicStudent)) {
                showHandupQueueView(true);
                showStudentOnMicView(false, "", "");
            } else {
                showHandupQueueView(false);
                showStudentOnMicView(true, "", LiveUsersProfile.getUserProfile(mCurrentOnMicStudent).faceUrl);
            }
        }
        if (onToolBarEventListener != null) {
            onToolBarEventListener.onAllowHandup(isBroadcast);
        }

    }

    /**
     * The student's whole toolbar (the parent container) is hidden, while the teacher's stays
     * visible; both roles show the headphone notice. isContained goes to the teacher-style button
     * state for either role. The queue is emptied, but mCurrentOnMicStudent is kept.
     */
    private void denyHandup(boolean isContained, boolean isBroadcast) {
        mIsAllowHandup = false;
        if (mIsTeacher) {
            showRootView(true);
        } else {
            showRootView(false);
        }

        chgTeacherHandupBtnState(isContained, true);
        showNoticeMsg(true, mContext.getResources().getString(R.string.live_take_headphone));

        showHandupQueueView(false);
        showStudentOnMicView(false, "", "");
        mWaitUserHandup.setVisibility(View.GONE);
        clearUserHandupQueue();
        mIsStudentOnMic = false;

        if (onToolBarEventListener != null) {
            onToolBarEventListener.onDenyHandup(isBroadcast);
        }
    }

    private void studentHandup(String student, boolean isBroadcast) {
        // An empty id stands for the current user.
        if (TextUtils.isEmpty(student)) {
            student = mCurrentUserId;
        }

        LiveUtil.LiveUserProfile profile = LiveUsersProfile.getUserProfile(student);
        if (profile != null) {
            addMemberToQueue(profile);
        }

        // Only the requesting user's own button changes; other students' requests just grow the
        // queue.
        if (student.equals(mCurrentUserId)) {
            chgStuHandupBtnState(true, true);
        }
        if (onToolBarEventListener != null) {
            onToolBarEventListener.onRequestHandup(student, isBroadcast);
        }
    }

    private void stuGiveUpHandup(String student, boolean isBroadcast) {
        if (student.equals(mCurrentUserId)) {
            chgStuHandupBtnState(false, true);
        }

        // When the last queued student leaves, the waiting text replaces the empty avatar row.
        removeUserFromQueue(student);
        if (mHandupQueue.size() == 0) {
            mWaitUserHandup.setVisibility(View.VISIBLE);
            mStudentQueueView.setVisibility(View.GONE);
        }

        if (onToolBarEventListener != null) {
            onToolBarEventListener.onCancelHandup(student, isBroadcast);
        }
    }

    private void addMemberToQueue(LiveUtil.LiveUserProfile user) {
        boolean isContained = false;
        // Compares identifiers, so a repeated request from the same student adds nothing.
        for (LiveUtil.LiveUserProfile pf : mHandupQueue) {
            if (pf.identifier.equals(user.identifier)) {
                isContained = true;
            }
        }
        if (!isContained) {
            mHandupQueue.add(user);
            mHandupQueueAdapter.notifyDataSetChanged();
            // While someone is on the mic the row stays hidden; offMic shows it again.
            if (!mIsStudentOnMic) {
                mWaitUserHandup.setVisibility(View.GONE);
                mStudentQueueView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void clearUserHandupQueue() {
        mHandupQueue.clear();
        mHandupQueueAdapter.notifyDataSetChanged();
    }

    private void removeUserFromQueue(String user) {
        // Rebuilds the list without any profile whose identifier matches, so duplicates go too. An
        // id that is not queued leaves the list as it was.
        ArrayList<LiveUtil.LiveUserProfile> tmp = new ArrayList<>();
        for (LiveUtil.LiveUserProfile pf : mHandupQueue) {
            if (!pf.identifier.equals(user)) {
                tmp.add(pf);
            }
        }
        mHandupQueue.clear();
        mHandupQueue.addAll(tmp);
        mHandupQueueAdapter.notifyDataSetChanged();
    }

    public boolean getHandupStatus() {
        return mIsAllowHandup;
    }

    public String getCurrentOnMicStudent() {
        return mCurrentOnMicStudent;
    }

    public List<String> getHandupQueue() {
        // Returns a new list of identifiers in queue order; changing it does not touch the queue.
        List<String> queue = new ArrayList<>();
        for (LiveUtil.LiveUserProfile profile : mHandupQueue) {
            queue.add(profile.identifier);
        }
        return queue;
    }

    public void setOnToolBarEventListener(ToolBarEvent listener) {
        this.onToolBarEventListener = listener;
    }

    public class HandupQueueViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.avatar)
        CircleImageView mAvatar;
        View itemView;

        public HandupQueueViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            this.itemView = itemView;
        }
    }

    public class HandupQueueViewAdapter extends RecyclerView.Adapter<HandupQueueViewHolder> {

        @Override
        public HandupQueueViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View convertView = LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.item_queue,
                            viewGroup,
                            false);
            return new HandupQueueViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(HandupQueueViewHolder holder, int position) {
            // position indexes mHandupQueue directly. This holds only while the list has not
            // changed since the last notifyDataSetChanged.
            final LiveUtil.LiveUserProfile profile = mHandupQueue.get(position);
            if (profile != null) {
                if (profile.faceUrl != null && !TextUtils.isEmpty(profile.faceUrl)) {
                    PicassoEx.with(mContext).load(profile.faceUrl).
                            error(R.drawable.pic_avarta).
                            placeholder(R.drawable.pic_avarta)
                            .into(holder.mAvatar);
                } else {
                    PicassoEx.with(mContext).load(R.drawable.pic_avarta).
                            error(R.drawable.pic_avarta).
                            placeholder(R.drawable.pic_avarta)
                            .into(holder.mAvatar);
                }

                // The handler checks mIsTeacher at tap time, so a student's taps do nothing. For a
                // teacher it puts the tapped student on the mic with isBroadcast true, which calls
                // onResponseHandup. It also shows the close control that closeMic handles.
                holder.mAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mIsTeacher) {
                            AppEvent.onEvent("classroom_teacher_student_mic_on_7_2");
                            String mesg = String.format(
                                    mContext.getResources().getString(R.string.live_talk_with),
                                    profile.nickName
                            );


                            onMic(mesg, profile.faceUrl, profile.identifier, true);
                            mDialogCloseWrapper.setVisibility(View.VISIBLE);
                            mCurrentOnMicStudent = profile.identifier;
                            mIsStudentOnMic = true;
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // The count follows the live list, so rows and list size agree only after
            // notifyDataSetChanged.
            return mHandupQueue.size();
        }
    }

}
