/*
 * Runs one live class for the signed-in user, who is the teacher when the live's owner id equals
 * their own id. onCreate reads the extras, builds the PPT, toolbar and chat widgets and the
 * dispatcher, registers for AV broadcasts and calls enter. enter fetches the live and the IM
 * signature and logs in; joinClass then opens the group conversation, starts listening and starts
 * the AV context. Incoming group messages go through onNewMessages to the dispatcher and back into
 * receive, which routes each action by type and role, and every outgoing action passes through
 * send. Leaving stops audio, exits the room and finishes.
 */
package com.telrotro.jinghan.ui.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.MEException;
import com.telrotro.jinghan.dto.live.ChatActionBacksoon;
import com.telrotro.jinghan.dto.live.ChatActionExit;
import com.telrotro.jinghan.dto.live.ChatActionHandup;
import com.telrotro.jinghan.dto.live.ChatActionMute;
import com.telrotro.jinghan.dto.live.ChatActionPlainText;
import com.telrotro.jinghan.dto.live.ChatActionPlay;
import com.telrotro.jinghan.dto.live.ChatActionStatus;
import com.telrotro.jinghan.dto.live.ChatActionStudMotion;
import com.telrotro.jinghan.dto.live.ChatActionTeacherLive;
import com.telrotro.jinghan.dto.live.ChatActionTurn;
import com.telrotro.jinghan.dto.live.ChatBaseActionBean;
import com.telrotro.jinghan.dto.live.ChatEntity;
import com.telrotro.jinghan.dto.live.LiveWrapper;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.LiveApi;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.live.control.QavsdkControl;
import com.telrotro.jinghan.ui.live.utils.LiveDispatcher;
import com.telrotro.jinghan.ui.live.utils.LiveUsersProfile;
import com.telrotro.jinghan.ui.live.widget.LiveIM;
import com.telrotro.jinghan.ui.live.widget.LivePPT;
import com.telrotro.jinghan.ui.live.widget.LiveToolBar;
import com.telrotro.jinghan.util.LiveUtil;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMUser;
import com.tencent.TIMValueCallBack;
import com.tencent.av.opengl.ui.GLRootView;
import com.tencent.av.sdk.AVAudioCtrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * 直播课堂: the courseware pages (LivePPT), the chat (LiveIM), the hand-up toolbar (LiveToolBar)
 * and, for the teacher (the live's owner), the member list. The chat and every class action (page
 * turns, media, hand-up, mute, status, exit) pass through the live's IM group as chat actions
 * (LiveDispatcher); the voices go through the live's AV room (QavsdkControl).
 * Extras: course_av_live_id (int, the live), course_ware_id (long), group_id (the IM group),
 * group_name, section_id (long).
 */
public class LiveActivity extends ActionBarBaseActivity implements TIMMessageListener {
    private static final int SDK_APP_ID = 0;
    private static final String ACCOUNT_TYPE = "YOUR_ACCOUNT_TYPE";

    @InjectView(R.id.ppts_wrapper) RelativeLayout mPptsWrapper;
    @InjectView(R.id.switch_fullscreen) CheckedTextView mSwitchFullscreen;
    @InjectView(R.id.live_toolbar_wrapper) RelativeLayout mLiveToolbarWrapper;
    @InjectView(R.id.live_gl_root) GLRootView mLiveGlRoot;
    @InjectView(R.id.live_surface_wrapper) RelativeLayout mLiveSurfaceWrapper;
    @InjectView(R.id.switch_device) ImageView mLiveSwitchDevice;
    @InjectView(R.id.back_btn_wrapper) ImageButton mBackBtnWrapper;
    @InjectView(R.id.title) TextView mTitle;
    @InjectView(R.id.member_count) TextView mMemberCount;
    @InjectView(R.id.toggle_video) CheckedTextView mToggleVideo;
    @InjectView(R.id.toggle_video_wrapper) LinearLayout mToggleVideoWrapper;
    @InjectView(R.id.members) ImageButton mMembers;
    @InjectView(R.id.members_wrapper) LinearLayout mMembersWrapper;
    @InjectView(R.id.top_control_wrapper) RelativeLayout mTopControlWrapper;
    @InjectView(R.id.outter_wrapper) LinearLayout mOutterWrapper;
    @InjectView(R.id.action_title) TextView mActionTitle;
    @InjectView(R.id.action_describe) TextView mActionDescribe;
    @InjectView(R.id.action_left) TextView mActionLeft;
    @InjectView(R.id.split_line) View mSplitLine;
    @InjectView(R.id.action_right) TextView mActionRight;
    @InjectView(R.id.horizontal_btn_wrapper) LinearLayout mHorizontalBtnWrapper;
    @InjectView(R.id.action_0) TextView mAction0;
    @InjectView(R.id.action_1) TextView mAction1;
    @InjectView(R.id.action_2) TextView mAction2;
    @InjectView(R.id.vertical_btn_wrapper) LinearLayout mVerticalBtnWrapper;
    @InjectView(R.id.picker_cancel) Button mPickerCancel;
    @InjectView(R.id.picker_selected) Button mPickerSelected;
    @InjectView(R.id.live_container) FrameLayout mLiveContainer;
    @InjectView(R.id.title_wrapper) RelativeLayout mTitleWrapper;
    @InjectView(R.id.dialog_wrapper) RelativeLayout mDialogWrapper;
    @InjectView(R.id.follow_wrapper) RelativeLayout mFollowWrapper;
    @InjectView(R.id.picker_container) LinearLayout mPickerContainer;
    @InjectView(R.id.im_wrapper) LinearLayout mImWrapper;

    private int mLiveId;
    private long mCoursewareId;
    private String mGroupId;
    private long mSectionId;
    /**
     * Read once when the activity is constructed; it is both the IM identifier and the id compared
     * with the live's owner.
     */
    private final String mSelf = String.valueOf(Personalization.get().getAuthInfo().getId());
    /**
     * Empty until the zip in enter sets it from the live's owner.
     */
    private String mTeacherId = "";
    /**
     * Decides most branches in receive and which dialog onBackPressed shows.
     */
    private boolean mIsTeacher = false;
    private String mUserSig;
    /**
     * Set when an avatar other than one's own is tapped; follow sends it.
     */
    private long mFollowUserId;
    /**
     * The teacher's count of the students in the class (student enter/exit actions).
     */
    private final Set<String> mOnline = new HashSet<>();

    /**
     * Null until joinClass. While it is null, send drops actions and onBackPressed finishes
     * directly.
     */
    private TIMConversation mConversation;
    private LivePPT mLivePPT;
    private LiveToolBar mLiveToolBar;
    private LiveIM mLiveIM;
    private LiveMembersListFragment mMembersFragment;
    private final LiveDispatcher mDispatcher = new LiveDispatcher();
    private QavsdkControl mQavsdkControl;
    /**
     * Kept so that onDestroy can stop the enter chain.
     */
    private Subscription mEnterSubscription;

    private final BroadcastReceiver mAVReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A result of 0 means success; any other value leads to the live_audio_failed toast.
            int result = intent.getIntExtra(QavsdkControl.EXTRA_AV_ERROR_RESULT, 0);
            if (QavsdkControl.ACTION_START_CONTEXT_COMPLETE.equals(intent.getAction())) {
                // the room's audio runs once the context is up
                if (result == 0) {
                    AVAudioCtrl audioCtrl = mQavsdkControl.getAVContext().getAudioCtrl();
                    if (audioCtrl != null) {
                        audioCtrl.startTRAEService();
                    }
                    // The room number is mLiveId, so everyone who opens the same live enters the
                    // same room.
                    mQavsdkControl.enterRoom(mLiveId, true);
                } else {
                    ToastUtils.show(R.string.live_audio_failed, Toast.LENGTH_SHORT);
                }
            } else if (QavsdkControl.ACTION_ROOM_CREATE_COMPLETE.equals(intent.getAction()) && result != 0) {
                stopAudio();
                ToastUtils.show(R.string.live_audio_failed, Toast.LENGTH_SHORT);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live);
        ButterKnife.inject(this);
        // The screen has its own title views, so the action bar is hidden.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        Intent intent = getIntent();
        // Missing extras default to 0 or null.
        mLiveId = intent.getIntExtra("course_av_live_id", 0);
        mCoursewareId = intent.getLongExtra("course_ware_id", 0);
        mGroupId = intent.getStringExtra("group_id");
        mSectionId = intent.getLongExtra("section_id", 0);
        mTitle.setText(intent.getStringExtra("group_name"));

        mLivePPT = new LivePPT(this, mCoursewareId);
        mLivePPT.setOnPPTAreaEventListener(new PPTAreaEvent());
        mPptsWrapper.addView(mLivePPT.getRootView(), 0);
        mLiveToolBar = new LiveToolBar(this, mSelf, mLiveToolbarWrapper);
        mLiveToolBar.setOnToolBarEventListener(new ToolBarEvent());
        mLiveIM = new LiveIM(this, mImWrapper);
        mLiveIM.setOnIMAreaEventListener(new IMAreaEvent());
        mDispatcher.setSelf(mSelf);
        mDispatcher.setOnActionListener(new LiveDispatcher.OnActionListener() {
            @Override
            public void onAction(int act, JSONObject data, TIMMessage message) {
                receive(act, data, message);
            }
        });

        View.OnClickListener dialogClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDialogAction(v);
            }
        };
        // One listener serves all five dialog buttons, and onDialogAction tells them apart by
        // identity.
        for (View action : new View[]{mActionLeft, mActionRight, mAction0, mAction1, mAction2}) {
            action.setOnClickListener(dialogClick);
        }
        findViewById(R.id.live_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                follow();
            }
        });

        mQavsdkControl = QavsdkControl.getInstance();
        IntentFilter filter = new IntentFilter();
        filter.addAction(QavsdkControl.ACTION_START_CONTEXT_COMPLETE);
        filter.addAction(QavsdkControl.ACTION_ROOM_CREATE_COMPLETE);
        // Registered before enter, so the broadcast that follows startContext at the end of
        // joinClass cannot arrive unheard.
        registerReceiver(mAVReceiver, filter);
        enter();
    }

    /**
     * Reads the live (its owner is the teacher) and the IM signature, signs in to the IM service
     * and joins the class; an error answer ends the screen.
     */
    private void enter() {
        showLoadingAnim();
        // zip waits for both requests and calls the combiner once both have answered.
        mEnterSubscription = Observable.zip(LiveApi.getLiveDetial(mLiveId), LiveApi.fetchUserSign(), new Func2<LiveWrapper, HashMap, String>() {
            @Override
            public String call(LiveWrapper live, HashMap sign) {
                // A missing live, or a status other than "ok", ends in doOnError, which finishes
                // the screen.
                if (live.data == null || !"ok".equals(sign.get("status"))) {
                    throw new MEException.MEUserFriendlyException(getString(R.string.live_enter_failed));
                }
                mTeacherId = String.valueOf(live.data.owner_id);
                // The role is decided here, once, before joinClass uses it.
                mIsTeacher = mTeacherId.equals(mSelf);
                return String.valueOf(sign.get("data"));
            }
        }).flatMap(new Func1<String, Observable<String>>() {
            @Override
            public Observable<String> call(String userSig) {
                // flatMap chains the IM login, so joinClass runs only after the login succeeds,
                // with the signature passed through.
                return loginTIM(userSig);
            }
        }).subscribe(new SubscriberBase<String>() {
            @Override
            public void doOnNext(String userSig) {
                // The signature is kept for startContext in joinClass.
                mUserSig = userSig;
                joinClass();
            }

            @Override
            public void doOnCompleted() {
                hideLoadingAnim();
            }

            @Override
            public void doOnError(Throwable e) {
                hideLoadingAnim();
                super.doOnError(e);
                finish();
            }
        });
    }

    private Observable<String> loginTIM(final String userSig) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                TIMUser user = new TIMUser();
                user.setAppIdAt3rd(String.valueOf(SDK_APP_ID));
                user.setAccountType(ACCOUNT_TYPE);
                user.setIdentifier(mSelf);
                TIMManager.getInstance().login(SDK_APP_ID, user, userSig, new TIMCallBack() {
                    @Override
                    public void onSuccess() {
                        // Skips delivery once onDestroy has unsubscribed the chain, so joinClass
                        // never runs on a finished screen.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(userSig);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // The error text joins the code and the description with a colon: code 1
                        // and "fail" give "1:fail".
                        subscriber.onError(new MEException.MEUserFriendlyException(code + ":" + desc));
                    }
                });
            }
        });
    }

    private void joinClass() {
        mConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, mGroupId);
        TIMManager.getInstance().addMessageListener(this);
        // The widgets get the role and the teacher id so they can set up for teacher or student.
        mLiveIM.fetchChatList(mConversation, mIsTeacher, mTeacherId);
        mLiveToolBar.reset(mIsTeacher);
        mLivePPT.fetchPPTData(mIsTeacher, mSectionId);
        mMembersWrapper.setVisibility(mIsTeacher ? View.VISIBLE : View.GONE);
        // The teacher marks the live as started, while a student announces entering and asks for
        // the class state.
        if (mIsTeacher) {
            LiveApi.updateLiveStatus(LiveApi.LIVE_STATUS_START, mLiveId, mSectionId).subscribe(new SubscriberBase<HashMap>());
        } else {
            ChatActionStudMotion enter = new ChatActionStudMotion();
            enter.setData(true);
            send(enter);
            // the teacher answers with the class's state
            ChatActionStatus request = new ChatActionStatus();
            request.setData(true, 0);
            send(request);
        }
        // The AV context starts last; its completion broadcast makes mAVReceiver enter the room.
        mQavsdkControl.startContext(mSelf, mUserSig);
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> messages) {
        // Only messages of this live's group conversation reach the dispatcher; messages from
        // other conversations or peers are dropped.
        List<TIMMessage> ours = new ArrayList<>();
        for (TIMMessage message : messages) {
            if (message.getConversation() != null && message.getConversation().getType() == TIMConversationType.Group
                    && message.getConversation().getPeer().equals(mGroupId)) {
                ours.add(message);
            }
        }
        mDispatcher.dispatch(ours);
        return false;
    }

    /**
     * Turn, update, play, exit, backsoon and teacher-live act only for a student. Status requests
     * and student enter or exit act only for the teacher. Text, hand-up and mute act for both.
     */
    private void receive(int act, JSONObject data, TIMMessage message) {
        switch (act) {
            case ChatEntity.CHAT_ACTION_TEXT:
                // Shows the received message in the chat list.
                mLiveIM.send(message);
                break;
            case ChatEntity.CHAT_ACTION_TURN:
                if (!mIsTeacher) {
                    mLivePPT.receiverPlayEvent(data.optInt(ChatEntity.CHAT_ACTION_KEY_PAGE_NO), false);
                }
                break;
            case ChatEntity.CHAT_ACTION_REQ_UPD:
                if (mIsTeacher) {
                    // Any student's request makes the teacher send the whole class state to the
                    // group.
                    sendStatus();
                }
                break;
            case ChatEntity.CHAT_ACTION_UPDATE:
                if (!mIsTeacher) {
                    applyStatus(data);
                }
                break;
            case ChatEntity.CHAT_ACTION_HANDUP:
                mLiveToolBar.receiveHandupEvent(data.optInt(ChatEntity.CHAT_ACTION_KEY_TYPE),
                        data.optString(ChatEntity.CHAT_ACTION_KEY_STUDENT));
                break;
            case ChatEntity.CHAT_ACTION_MUTE:
            case ChatEntity.CHAT_ACTION_UNMUTE:
                // MUTE and UNMUTE share this call; the boolean tells them apart and the queue
                // lists the students.
                mLiveIM.mute(act == ChatEntity.CHAT_ACTION_MUTE, strings(data.optJSONArray(ChatEntity.CHAT_ACTION_KEY_QUEUE)));
                break;
            case ChatEntity.CHAT_ACTION_PLAY:
                if (!mIsTeacher) {
                    // The type decides whether the data drives the audio or the video player.
                    setMediaAction(data.optInt(ChatEntity.CHAT_ACTION_KEY_TYPE) == ChatEntity.CHAT_ACTION_PLAY_AUDIO, data);
                    mLivePPT.receiverPlayEvent(data.optInt(ChatEntity.CHAT_ACTION_KEY_PAGE_NO), true);
                }
                break;
            case ChatEntity.CHAT_ACTION_EXIT:
                if (!mIsTeacher) {
                    // With left null there is a single leave button, and it goes through the
                    // right-button branch of onDialogAction, which sends the student's exit and
                    // leaves.
                    showDialog(getString(R.string.live_ended), "", null, getString(R.string.live_leave), null);
                }
                break;
            case ChatEntity.CHAT_ACTION_BACKSOON:
                if (!mIsTeacher) {
                    ToastUtils.show(R.string.live_teacher_backsoon, Toast.LENGTH_LONG);
                }
                break;
            case ChatEntity.CHAT_ACTION_TEACHER_LIVE:
                if (!mIsTeacher) {
                    // The count comes from the teacher's broadcast and reads 0 when the key is
                    // missing.
                    mMemberCount.setText(getString(R.string.live_member_count, data.optInt(ChatEntity.CHAT_ACTION_KEY_ONLINE)));
                }
                break;
            case ChatEntity.CHAT_ACTION_STUDENT_ENTER:
            case ChatEntity.CHAT_ACTION_STUDENT_EXIST:
                if (mIsTeacher) {
                    if (act == ChatEntity.CHAT_ACTION_STUDENT_ENTER) {
                        // Keyed by sender id, so duplicate enters count once: enters from A, A and
                        // B, then an exit from A, leave {B} and a count of 1.
                        mOnline.add(message.getSender());
                    } else {
                        mOnline.remove(message.getSender());
                    }
                    mMemberCount.setText(getString(R.string.live_member_count, mOnline.size()));
                    // Each change is broadcast so that the students' counts follow the teacher's.
                    ChatActionTeacherLive online = new ChatActionTeacherLive();
                    online.setData(mOnline.size());
                    send(online);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The teacher's answer to a student's request: the page, the media, hand-up and the mutes.
     */
    private void sendStatus() {
        ChatActionStatus status = new ChatActionStatus();
        // Hand-up status is sent as 1 when it is on and 0 when it is off.
        status.setData(mLiveToolBar.getHandupStatus() ? 1 : 0, mLiveToolBar.getCurrentOnMicStudent(),
                mLiveToolBar.getHandupQueue(), mLivePPT.getCurrentOffset());
        List<String> muted = new ArrayList<>();
        // The mute list is rebuilt from the shared profile cache and holds every user whose
        // permission is CHAT_ACTION_PERMISSION_DENY.
        for (Map.Entry<String, LiveUtil.LiveUserProfile> entry : LiveUsersProfile.mProfilesCache.entrySet()) {
            if (entry.getValue().permission == ChatEntity.CHAT_ACTION_PERMISSION_DENY) {
                muted.add(entry.getKey());
            }
        }
        status.setMute(muted);
        ChatActionStatus.Audio audio = new ChatActionStatus.Audio();
        // s and pr carry each medium's status and progress as the PPT reports them.
        audio.s = mLivePPT.getAudioStatus();
        audio.pr = mLivePPT.getAudioProgress();
        ChatActionStatus.Video video = new ChatActionStatus.Video();
        video.s = mLivePPT.getVideoStatus();
        video.pr = mLivePPT.getVideoProgress();
        status.setMedia(audio, video);
        send(status);
    }

    private void applyStatus(JSONObject data) {
        // The audio and video parts are optional, and a missing one leaves that player as it is.
        JSONObject audio = data.optJSONObject(ChatEntity.CHAT_ACTION_KEY_AUDIO);
        JSONObject video = data.optJSONObject(ChatEntity.CHAT_ACTION_KEY_VIDEO);
        if (audio != null) {
            setMediaAction(true, audio);
        }
        if (video != null) {
            setMediaAction(false, video);
        }
        // The page is applied with true, as for a play action.
        mLivePPT.receiverPlayEvent(data.optInt(ChatEntity.CHAT_ACTION_KEY_PAGE_NO), true);
        mLiveToolBar.update(data.optInt(ChatEntity.CHAT_ACTION_KEY_STATUS) == 1,
                strings(data.optJSONArray(ChatEntity.CHAT_ACTION_KEY_QUEUE)), data.optString(ChatEntity.CHAT_ACTION_KEY_HANDUP));
        List<String> self = new ArrayList<>();
        self.add(mSelf);
        // Mutes or unmutes only this user, depending on whether the mute list contains the own id.
        mLiveIM.mute(strings(data.optJSONArray(ChatEntity.CHAT_ACTION_KEY_MUTE)).contains(mSelf), self);
    }

    private void setMediaAction(boolean isAudio, JSONObject media) {
        int status = media.optInt(ChatEntity.CHAT_ACTION_KEY_STATUS);
        // Missing keys read as 0.
        long progress = media.optLong(ChatEntity.CHAT_ACTION_KEY_PROGRESS);
        if (isAudio) {
            mLivePPT.setAudioAction(status, progress);
        } else {
            mLivePPT.setVideoAction(status, progress);
        }
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        // A null array gives an empty list, so callers never get null.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    private void send(final ChatBaseActionBean action) {
        // Actions sent before joinClass are dropped without notice.
        if (mConversation == null) {
            return;
        }
        mConversation.sendMessage(LiveDispatcher.toMessage(action), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                // A failure only shows a toast and is not retried.
                ToastUtils.show(R.string.live_send_failed, Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(TIMMessage message) {
                // The own chat text is added to the list from this callback, once the send has
                // succeeded; other actions get no local echo.
                if (action instanceof ChatActionPlainText) {
                    mLiveIM.send(message);
                }
            }
        });
    }

    private void sendHandup(int event, String student) {
        ChatActionHandup handup = new ChatActionHandup();
        handup.setData(event, student);
        send(handup);
    }

    /**
     * Students never broadcast media actions; only the teacher's play and pause go out.
     */
    private void sendPlay(int type, int position, int status, long progress) {
        if (mIsTeacher) {
            ChatActionPlay play = new ChatActionPlay();
            play.setData(type, position, status, progress);
            send(play);
        }
    }

    private void stopAudio() {
        // The context or its audio control can be absent, for example before startContext
        // completes.
        if (mQavsdkControl.getAVContext() != null && mQavsdkControl.getAVContext().getAudioCtrl() != null) {
            mQavsdkControl.getAVContext().getAudioCtrl().stopTRAEService();
        }
    }

    /**
     * Shows the action dialog: with vertical actions when given, else with the left and right
     * buttons (a null one hidden).
     */
    private void showDialog(String title, String describe, String left, String right, String[] actions) {
        mActionTitle.setText(title);
        mActionDescribe.setText(describe);
        // An empty describe hides the line, and describe is dereferenced here, so it must not be
        // null.
        mActionDescribe.setVisibility(describe.length() == 0 ? View.GONE : View.VISIBLE);
        mHorizontalBtnWrapper.setVisibility(actions == null ? View.VISIBLE : View.GONE);
        mVerticalBtnWrapper.setVisibility(actions == null ? View.GONE : View.VISIBLE);
        if (actions == null) {
            // With left null, the left button and the split line hide, which leaves the right
            // button alone.
            mActionLeft.setVisibility(left == null ? View.GONE : View.VISIBLE);
            mSplitLine.setVisibility(left == null ? View.GONE : View.VISIBLE);
            mActionLeft.setText(left);
            mActionRight.setText(right);
        } else {
            // Vertical mode reads indexes 0 to 2, so actions needs at least three strings.
            mAction0.setText(actions[0]);
            mAction1.setText(actions[1]);
            mAction2.setText(actions[2]);
        }
        mDialogWrapper.setVisibility(View.VISIBLE);
    }

    /**
     * Left, right and the third action close the dialog; the others leave the class (the teacher:
     * 0 ends the live, 1 leaves for a while; a student: right leaves).
     */
    private void onDialogAction(View action) {
        // Every button hides the dialog first, and buttons not matched below do nothing more.
        mDialogWrapper.setVisibility(View.GONE);
        if (action == mActionRight) {
            // The right button acts only for a student: it announces the exit and then leaves.
            if (!mIsTeacher) {
                ChatActionStudMotion exit = new ChatActionStudMotion();
                exit.setData(false);
                send(exit);
                leave();
            }
        } else if (action == mAction0) {
            // Students get the exit action and the server gets the end status before the teacher
            // leaves.
            ChatActionExit exit = new ChatActionExit();
            exit.setData();
            send(exit);
            LiveApi.updateLiveStatus(LiveApi.LIVE_STATUS_END, mLiveId, mSectionId).subscribe(new SubscriberBase<HashMap>());
            leave();
        } else if (action == mAction1) {
            ChatActionBacksoon backsoon = new ChatActionBacksoon();
            backsoon.setData();
            send(backsoon);
            leave();
        }
    }

    /**
     * Leaves the AV room itself, so the caller gets AVConstants.AUTO_EXIT_ROOM.
     */
    private void leave() {
        // Audio stops before the room is exited and the context is stopped.
        stopAudio();
        mQavsdkControl.exitRoom();
        mQavsdkControl.stopContext();
        setResult(AVConstants.AUTO_EXIT_ROOM);
        finish();
    }

    public void back() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back closes the members list first, then the dialog, and only after that asks about
        // leaving; before the class is joined it simply finishes.
        if (mMembersFragment != null && mMembersFragment.isShow()) {
            mMembersFragment.removeFragment();
        } else if (mDialogWrapper.getVisibility() == View.VISIBLE) {
            mDialogWrapper.setVisibility(View.GONE);
        } else if (mConversation == null) {
            finish();
        } else if (mIsTeacher) {
            showDialog(getString(R.string.live_leave_title), "", null, null,
                    new String[]{getString(R.string.live_end), getString(R.string.live_backsoon), getString(R.string.cancel)});
        } else {
            showDialog(getString(R.string.live_leave_title), "", getString(R.string.cancel), getString(R.string.live_leave), null);
        }
    }

    public void switchFullScreen() {
        // True when the screen is not yet landscape, so each call flips between landscape and
        // portrait.
        boolean landscape = getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        mSwitchFullscreen.setChecked(landscape);
        setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mLivePPT.onConfigurationChanged(newConfig);
        // Chat hides in landscape and shows again in portrait.
        mImWrapper.setVisibility(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
    }

    /**
     * Chooses the other camera of the room's video.
     */
    public void onSwitchDevice() {
        mLiveSwitchDevice.setSelected(!mLiveSwitchDevice.isSelected());
    }

    /**
     * Shows or hides the room's video.
     */
    public void onToogleClick() {
        mToggleVideo.toggle();
        // The video wrapper's visibility follows the checked state after the toggle.
        mLiveSurfaceWrapper.setVisibility(mToggleVideo.isChecked() ? View.VISIBLE : View.GONE);
    }

    /**
     * The teacher's member list, where students are muted and allowed to speak.
     */
    public void members() {
        // Students cannot open the list.
        if (!mIsTeacher) {
            return;
        }
        // Created once and reused; later calls only show or hide it.
        if (mMembersFragment == null) {
            mMembersFragment = new LiveMembersListFragment();
            mMembersFragment.setOnSetUserPermissionEvent(new LiveMembersListFragment.EventListener() {
                @Override
                public void setAllPermission(int permission) {
                    sendMute(new ArrayList<String>(), permission);
                }

                @Override
                public void setPermission(LiveUtil.LiveUserProfile profile, int permission) {
                    List<String> students = new ArrayList<>();
                    students.add(profile.identifier);
                    sendMute(students, permission);
                }
            });
        }
        if (mMembersFragment.isShow()) {
            mMembersFragment.removeFragment();
        } else {
            mMembersFragment.toggleFragment(this, mLiveContainer, R.id.live_container, mGroupId);
        }
    }

    private void sendMute(List<String> students, int permission) {
        ChatActionMute mute = new ChatActionMute();
        mute.setData(students, permission);
        send(mute);
    }

    public void onPickerCancel() {
        mPickerContainer.setVisibility(View.GONE);
    }

    public void onPickerSelected() {
        mPickerContainer.setVisibility(View.GONE);
    }

    /**
     * A touch on the follow dialog outside its button closes it.
     */
    public boolean closeFollowDialog(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mFollowWrapper.setVisibility(View.GONE);
        }
        // Always returns true, so the touch is consumed.
        return true;
    }

    private void follow() {
        mFollowWrapper.setVisibility(View.GONE);
        // The result only shows a toast on success.
        UserApi.addAttention(mFollowUserId).subscribe(new SubscriberBase<HashMap>() {
            @Override
            public void doOnNext(HashMap item) {
                ToastUtils.show(R.string.live_followed, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLivePPT.onPause(mSectionId);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing keeps a pending enter from reaching joinClass after the screen is gone.
        mEnterSubscription.unsubscribe();
        TIMManager.getInstance().removeMessageListener(this);
        unregisterReceiver(mAVReceiver);
        mLivePPT.stopMedia();
        mLivePPT.onDestroy();
        // The profile cache is static and shared, so it is cleared when the class closes.
        LiveUsersProfile.clear();
        super.onDestroy();
    }

    private class PPTAreaEvent implements LivePPT.PPTAreaEvent {
        @Override
        public void onClick() {
            // A tap on the pages shows or hides the top controls.
            mTopControlWrapper.setVisibility(mTopControlWrapper.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onVideoPause(int position, long progress, boolean isBroadCast) {
            // Only changes marked for broadcast go out, and sendPlay further limits them to the
            // teacher.
            if (isBroadCast) {
                sendPlay(ChatEntity.CHAT_ACTION_PLAY_VIDEO, position, ChatEntity.CHAT_ACTION_MEDIA_PAUSE, progress);
            }
        }

        @Override
        public void onVideoPlay(int position, long progress, boolean isBroadCast) {
            if (isBroadCast) {
                sendPlay(ChatEntity.CHAT_ACTION_PLAY_VIDEO, position, ChatEntity.CHAT_ACTION_MEDIA_PLAY, progress);
            }
        }

        @Override
        public void onAudioPause(int position, long progress, boolean isBroadCast) {
            if (isBroadCast) {
                sendPlay(ChatEntity.CHAT_ACTION_PLAY_AUDIO, position, ChatEntity.CHAT_ACTION_MEDIA_PAUSE, progress);
            }
        }

        @Override
        public void onAudioPlay(int position, long progress, boolean isBroadCast) {
            if (isBroadCast) {
                sendPlay(ChatEntity.CHAT_ACTION_PLAY_AUDIO, position, ChatEntity.CHAT_ACTION_MEDIA_PLAY, progress);
            }
        }

        @Override
        public void onScrolled(int offset) {
            // Only the teacher sends page offsets; students apply them in the TURN branch of
            // receive.
            if (mIsTeacher) {
                ChatActionTurn turn = new ChatActionTurn();
                turn.setData(offset);
                send(turn);
            }
        }
    }

    /**
     * Sends this user's own hand-up changes to the class; the mic follows the teacher's switch.
     */
    private class ToolBarEvent implements LiveToolBar.ToolBarEvent {
        @Override
        public void openMic() {
            // Uses the same null checks as stopAudio.
            if (mQavsdkControl.getAVContext() != null && mQavsdkControl.getAVContext().getAudioCtrl() != null) {
                mQavsdkControl.getAVContext().getAudioCtrl().startTRAEService();
            }
        }

        @Override
        public void closeMic() {
            stopAudio();
        }

        @Override
        public void onAllowHandup(boolean isBroadcast) {
            // Only changes marked for broadcast are sent to the class.
            if (isBroadcast) {
                sendHandup(ChatEntity.CHAT_ACTION_HANDUP_ALLOW, "");
            }
        }

        @Override
        public void onDenyHandup(boolean isBroadcast) {
            if (isBroadcast) {
                sendHandup(ChatEntity.CHAT_ACTION_HANDUP_DENY, "");
            }
        }

        @Override
        public void onCancelHandup(String student, boolean isBroadcast) {
            if (isBroadcast) {
                sendHandup(ChatEntity.CHAT_ACTION_HANDUP_CANCEL, student);
            }
        }

        @Override
        public void onRequestHandup(String userId, boolean isBroadcast) {
            if (isBroadcast) {
                sendHandup(ChatEntity.CHAT_ACTION_HANDUP_REQUEST, userId);
            }
        }

        @Override
        public void onResponseHandup(String student, boolean isBroadcast) {
            if (isBroadcast) {
                sendHandup(ChatEntity.CHAT_ACTION_HANDUP_RESPONSE, student);
            }
        }

        @Override
        public void onCloseHandup(String student, boolean isBroadcast) {
            if (isBroadcast) {
                sendHandup(ChatEntity.CHAT_ACTION_HANDUP_CLOSE, student);
            }
        }

        @Override
        public void onAcceptHandup(String student, boolean isBroadcast, boolean currentStatus) {
        }
    }

    private class IMAreaEvent implements LiveIM.IMAreaEvent {
        @Override
        public void setAvatarClick(long userId) {
            // Tapping one's own avatar opens no follow dialog.
            if (!String.valueOf(userId).equals(mSelf)) {
                mFollowUserId = userId;
                mFollowWrapper.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void sendStart(String content) {
            ChatActionPlainText text = new ChatActionPlainText();
            text.setData(content);
            send(text);
        }

        @Override
        public void selectPic() {
            // Shows the picker, and both picker buttons simply hide it again.
            mPickerContainer.setVisibility(View.VISIBLE);
        }
    }
}
