/*
 * Shows one comment on a microblog message with its replies listed below it. The user can reply by
 * text or voice, or delete, report or copy a comment. onCreate either builds the header straight
 * from intent extras, when a user id was passed, or fetches the comment by id and builds the
 * header in the fetch callback. Both paths then page replies through initReplyData, COUNT at a
 * time, moving CURSOR forward, with canLoadeMore keeping one page request in flight. Sending goes
 * through the MessageInputer callbacks to the comment held in mTargetId, and a successful send
 * clears the list and reloads it from cursor 0. itemWrapper is filled by the loader and read
 * directly by the adapter.
 */
package com.telrotro.jinghan.ui.microblog;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lsjwzh.media.audiofactory.MP3Recorder;
import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.mofun.widget.PullToRefreshListViewExtend;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.CommentListItem;
import com.telrotro.jinghan.dto.FeedBack;
import com.telrotro.jinghan.dto.UploadResult;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.microblog.CommentItemWrapper;
import com.telrotro.jinghan.exceptions.ResponseResultExceptionEx;
import com.telrotro.jinghan.media.MediaPlayerPool;
import com.telrotro.jinghan.provider.Uploader;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.Api;
import com.telrotro.jinghan.server.IUpload;
import com.telrotro.jinghan.server.api3.AccountApi;
import com.telrotro.jinghan.server.api3.MicroBlogApi;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.auth.AccountManagementActivity;
import com.telrotro.jinghan.ui.auth.UserBindFragment;
import com.telrotro.jinghan.ui.expl.MicroblogContentActivity;
import com.telrotro.jinghan.ui.profile.UserProfileActivity;
import com.telrotro.jinghan.ui.setting.WelcomeActivity;
import com.telrotro.jinghan.ui.share.ReplyFragment;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.jinghan.widget.AudioItem;
import com.telrotro.jinghan.widget.AudioRecordMicView;
import com.telrotro.jinghan.widget.CustomAudioPlayer;
import com.telrotro.jinghan.widget.MessageInputer;
import com.telrotro.jinghan.widget.ViewFollowedText;
import com.telrotro.net.ResponseResultException;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Acts as the input bar's event listener and as the emoji grid's click and backspace listener, so
 * typing, recording and emoji input all call back into this activity.
 */
public class CommentDetailActivity extends ActionBarBaseActivity implements MessageInputer.EventListener, EmojiconGridFragment.OnEmojiconClickedListener, EmojiconGridFragment.OnEmojiconBackspaceClickedListener{

    /**
     * Intent extra keys read in onCreate. MSG_ID is read with getIntExtra, so callers must put it
     * as an int; a long stored under it is not read, and msgID becomes 0.
     */
    public static String MSG_ID = "MSG_ID";
    public static String MSG_USER_ID = "MSG_USER_ID";

    public static String COMMENT_ID = "comment_id";
    public static String COMMENT_CONTENT = "COMMENT_CONTENT";
    public static String COMMENT_FLOOR = "COMMENT_FLOOR";
    public static String COMMENT_TIME = "COMMENT_TIME";
    public static String COMMENT_USER_ID = "COMMENT_USER_ID";
    public static String COMMENT_USER_PHOTO = "COMMENT_USER_PHOTO";
    public static String COMMENT_USER_NAME = "COMMENT_USER_NAME";
    public static String COMMENT_AUDIO_FILE = "COMMENT_AUDIO_FILE";
    public static String COMMENT_AUDIO_LENGTH = "COMMENT_AUDIO_LENGTH";
    public static String COMMENT_AUDIO_SIZE = "COMMENT_AUDIO_SIZE";
    /**
     * When nonzero, the first page of replies is searched for this id, and a match becomes the
     * preselected reply target.
     */
    public static String COMMENT_REPLY_ID = "COMMENT_REPLY_ID";
    /**
     * Chooses between the floor label and the teacher title and icon in the header.
     */
    public static String COMMENT_IS_TEACHER = "COMMENT_IS_TEACHER";

    @InjectView(R.id.setting_return_view)
    FrameLayout settingReturnView;
    @InjectView(R.id.floor_num)
    TextView floorNum;

    @InjectView(R.id.mfs_comment_list)
    PullToRefreshListViewExtend mfsCommentList;

    /**
     * COUNT is the page size and CURSOR the offset of the next page. CURSOR grows by COUNT after
     * each completed page, so it is 80 after two pages, and goes back to 0 after a send.
     */
    int COUNT = 40;
    int CURSOR = 0;
    /**
     * Replies loaded so far, and null until the first page arrives. The first response object
     * itself is kept, and later pages are appended to its list.
     */
    CommentItemWrapper itemWrapper;
    long msgID;
    long commentID;
    CommentReplyAdapter commentReplyAdapter;
    boolean isTeacher = false;
    View headView;
    /**
     * Id passed to createComment as the target. It is commentID when replying to the header
     * comment and a reply's id when replying to that reply.
     */
    private long mTargetId;
    /**
     * Guards the last-item listener so only one page request runs at a time. It stays false until
     * the first page completes or fails.
     */
    private boolean canLoadeMore;
    private CustomAudioPlayer audioPlayer;
    private String count_down;
    /**
     * Set when the activity opens without comment details. Back navigation then goes through
     * openDetail instead of just finishing.
     */
    private boolean isMessageJump = false;

    @InjectView(R.id.activity_main_root)
    FrameLayout activityMainRoot;

    /**
     * One action panel reused for the header and every row; its is_show flag decides what
     * onBackPressed does.
     */
    ReplyFragment replyFragment = new ReplyFragment();
    long commentReplyID;
    /**
     * Owner of the message. It is compared with the current user to choose the panel type and the
     * isMine flag.
     */
    long msg_user_id;
    /**
     * Set only on the server-fetch path; openDetail reads its attachment type.
     */
    CommentItemWrapper.CommentItem mCommentItem;
    @InjectView(R.id.comment_bar_part)
    FrameLayout commentBarPart;
    @InjectView(R.id.comment_bar_part_holder)
    FrameLayout commentBarPartHolder;
    @InjectView(R.id.mic)
    AudioRecordMicView mMic;
    @InjectView(R.id.count_down)
    TextView mCountDown;
    @InjectView(R.id.mic_wrapper)
    RelativeLayout mMicWrapper;
    public MessageInputer mMsgInputer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Format string for the recording countdown, filled in by onSetCountDownNum.
        count_down = getResources().getString(R.string.count_down);
        setContentView(R.layout.microblog_comment_details);
        // The action bar is hidden; the layout's own return view handles going back.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Must run after setContentView so the injected ids resolve against this layout.
        ButterKnife.inject(this);
        msgID = getIntent().getIntExtra(MSG_ID, 0);
        msg_user_id = getIntent().getLongExtra(MSG_USER_ID, 0);
        commentID = getIntent().getLongExtra(COMMENT_ID, 0);
        commentReplyID = getIntent().getLongExtra(COMMENT_REPLY_ID, 0);
        String commentContent;
        String userPhoto;
        String userName;
        String commentTime;
        long commentFloor;
        long userID;
        String audioFIle;
        long audioLength;
        long audioSize;

        if (getIntent().getStringExtra(COMMENT_CONTENT) != null) {
            commentContent = getIntent().getStringExtra(COMMENT_CONTENT);
        } else {
            commentContent = null;
        }

        if (getIntent().getStringExtra(COMMENT_USER_PHOTO) != null)
            userPhoto = getIntent().getStringExtra(COMMENT_USER_PHOTO);
        else
            userPhoto = null;

        if (getIntent().getStringExtra(COMMENT_USER_NAME) != null) {
            userName = getIntent().getStringExtra(COMMENT_USER_NAME);
        } else {
            userName = null;
        }

        if (getIntent().getStringExtra(COMMENT_TIME) != null) {
            commentTime = getIntent().getStringExtra(COMMENT_TIME);
        } else {
            commentTime = null;
        }

        // Absent numeric extras default to 0. A userID of 0 below sends onCreate down the fetch
        // path.
        commentFloor = getIntent().getLongExtra(COMMENT_FLOOR, 0);

        userID = getIntent().getLongExtra(COMMENT_USER_ID, 0);

        if (getIntent().getStringExtra(COMMENT_AUDIO_FILE) != null)
            audioFIle = getIntent().getStringExtra(COMMENT_AUDIO_FILE);
        else
            audioFIle = null;

        audioLength = getIntent().getLongExtra(COMMENT_AUDIO_LENGTH, 0);
        audioSize = getIntent().getLongExtra(COMMENT_AUDIO_SIZE, 0);

        isTeacher = getIntent().getBooleanExtra(COMMENT_IS_TEACHER, false);

        // The inputer and player must exist before initView, which attaches the inputer's root and
        // hands the player to the audio items. The reply target starts as the header comment.
        mMsgInputer = new MessageInputer(this);
        audioPlayer = new CustomAudioPlayer(this);
        mTargetId = commentID;
        commentReplyAdapter = new CommentReplyAdapter();
        // A nonzero COMMENT_USER_ID is taken to mean the caller passed full comment details. For
        // example, a caller that puts only COMMENT_ID takes the else branch and the comment is
        // fetched.
        if (userID != 0) {
            initView(commentContent, userPhoto, userName, commentFloor, commentTime, userID, audioFIle, audioLength, audioSize, isTeacher);
            initReplyData(msgID, COUNT, CURSOR, commentID);
            mfsCommentList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    // The flag is cleared before the request, so further last-item callbacks
                    // during the load do nothing until the page completes or fails.
                    if (canLoadeMore) {
                        canLoadeMore = false;
                        initReplyData(msgID, COUNT, CURSOR, commentID);
                    }
                }
            });
            settingReturnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        } else {
            // No comment details were passed in: load the comment from the server
            isMessageJump = true;
            // The header, reply paging and back handling are all set up in this request's onNext.
            initMainData(commentID);
            // Plain finish until the comment loads; the fetch callback then replaces it with
            // onBackPressed.
            settingReturnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        // The emoji grid goes into R.id.emojicons, which the emoji-panel callbacks show and hide.
        EmojiconsFragment emoji_fragment = EmojiconsFragment.newInstance(false);
        getSupportFragmentManager().beginTransaction().replace(R.id.emojicons, emoji_fragment, "emojicon").commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An unauthorized user is sent to the welcome screen with request code 100. The input
        // state is still checked right after.
        if (!Personalization.get().isAuthorized()) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            intent.setAction("ACTION_WAIT_LOGIN");
            startActivityForResult(intent, 100);
        }
        checkUserStatus();
        // Matched by releaseWakeLock in onDestroy.
        DisplayAdapter.aquireWakeLock(this);
    }

    /**
     * Configures the input box for one of three account states: inactive, guest, or able to post.
     * In the first two, focus is off and a tap on the box refreshes the user info from the server.
     * If the fresh info clears the condition, the tap listener is removed. Focusability comes back
     * only when this method runs again and reaches the last branch, as it does in onResume and the
     * reply callbacks.
     */
    private void checkUserStatus() {
        if (!Personalization.get().getAuthInfo().isActive()) {
            mMsgInputer.setContentActionListener(new MessageInputer.ContentActionListener() {
                @Override
                public void onClick(View v) {
                    // Both the subscription and the observation are on the main thread; the
                    // loading animation is hidden on completion and on error.
                    UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<UserInfo>() {
                                @Override
                                public void onCompleted() {
                                    hideLoadingAnim();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    hideLoadingAnim();
                                }

                                @Override
                                public void onNext(UserInfo userInfo) {
                                    // Caches the fresh info. While the email is still not
                                    // activated, the binding dialog is shown on each tap.
                                    Personalization.get().setUserInfo(userInfo);
                                    if (!userInfo.email_activation)
                                        UserBindFragment.newInstance().show(getSupportFragmentManager(), "binding");
                                    else
                                        mMsgInputer.setContentActionListener(null);
                                }
                            });
                }
            });
            // Focus stays off while the tap listener is in place; only the final branch turns it
            // back on.
            mMsgInputer.getEditText().setFocusable(false);
            mMsgInputer.getEditText().setFocusableInTouchMode(false);
        } else if (Personalization.get().getAuthInfo().isGuest()) {
            mMsgInputer.setContentActionListener(new MessageInputer.ContentActionListener() {
                @Override
                public void onClick(View v) {
                    UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<UserInfo>() {
                                @Override
                                public void onCompleted() {
                                    hideLoadingAnim();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    hideLoadingAnim();
                                }

                                @Override
                                public void onNext(UserInfo userInfo) {
                                    Personalization.get().setUserInfo(userInfo);
                                    // Guest status is checked again after the cache update. A user
                                    // who is still a guest goes to account management with the
                                    // NOT_HOME_ACTIVITY action.
                                    if (Personalization.get().getAuthInfo().isGuest()) {
                                        Intent intent = new Intent(CommentDetailActivity.this, AccountManagementActivity.class);
                                        intent.setAction("NOT_HOME_ACTIVITY");
                                        startActivity(intent);
                                    } else
                                        mMsgInputer.setContentActionListener(null);
                                }
                            });
                }
            });
            mMsgInputer.getEditText().setFocusable(false);
            mMsgInputer.getEditText().setFocusableInTouchMode(false);
        } else {
            // A user who can post gets no tap listener, and the edit text takes focus.
            mMsgInputer.setContentActionListener(null);
            mMsgInputer.getEditText().setFocusableInTouchMode(true);
            mMsgInputer.getEditText().setFocusable(true);
            mMsgInputer.getEditText().requestFocus();
        }
    }


    /**
     * Builds the header from plain values, so the extras path and the fetch path share it. It then
     * attaches the input bar, header, footer and adapter to the list. Each path calls it once.
     */
    private void initView(final String commentContent, String userPhoto, String userName, final long commentFloor, String commentTime, final long userID, final String audioFIle
            , long audioLength, long audioSize, boolean isTeacher) {
        headView = LayoutInflater.from(this).inflate(R.layout.microblog_comment_details_head, null);
        View footView = new View(this);
        // A blank 80 dp footer adds space below the last reply row.
        footView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayAdapter.dip2px(80)));
        final HeadViewHolder headViewHolder = new HeadViewHolder(headView);
        headViewHolder.userName.setText(userName);
        PicassoEx.with(this).load(userPhoto).error(R.drawable.pic_avarta).into(headViewHolder.userPhoto);
        headViewHolder.userPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommentDetailActivity.this, UserProfileActivity.class);
                intent.putExtra("user_id", (int) userID);
                startActivity(intent);
            }
        });
        // A teacher comment shows a fixed title and the teacher icon. Otherwise the title is the
        // floor number plus a suffix, so floor 3 gives "3楼".
        if (isTeacher) {
            floorNum.setText("外教点评");
            headViewHolder.userTeacherIcon.setVisibility(View.VISIBLE);
        } else {
            floorNum.setText(commentFloor + "楼");
            headViewHolder.userTeacherIcon.setVisibility(View.GONE);
        }
        headViewHolder.commentContent.setText(commentContent);
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Personalization.get().getAuthInfo().isGuest())
                    startActivity(new Intent(CommentDetailActivity.this, AccountManagementActivity.class));
                else {
                    // Type is 2 when the current user owns neither the message nor the comment,
                    // and 1 otherwise. isMine is true only when the current user owns the message.
                    // For example, user 7 viewing their own comment on user 9's message gives type
                    // 1 and isMine false.
                    int type = 0;
                    if (msg_user_id != Personalization.get().getUserAuthInfo().getId() &&
                            userID != Personalization.get().getUserAuthInfo().getId())
                        type = 2;
                    else
                        type = 1;
                    CommentDetailActivity.this.showReplyPanel(new ReplyFragment.OnReplyListener() {
                                @Override
                                public void onReply() {
                                    // Replying from the header always targets the header comment
                                    // and clears any reply-to name left from a row.
                                    mTargetId = commentID;
                                    mMsgInputer.setRefUser("");
                                    mMsgInputer.switchMessageType(MessageInputer.MessageType.Text);
                                    checkUserStatus();
                                }

                                @Override
                                public void onDelete() {
                                    // Position -1 tells removeComment this is the header comment,
                                    // so a successful delete closes the activity.
                                    removeComment(commentID, -1);
                                }

                                @Override
                                public void onFeedBack() {
                                    FeedBack feed_back = new FeedBack();
                                    feed_back.setReported_user_id((int) userID);
                                    feed_back.setTarget_id(commentID);
                                    // Reports on the header comment and on replies both use target
                                    // type 1.
                                    feed_back.setTarget_type(1);
                                    feed_back.setUser_id(Personalization.get().getUserAuthInfo().getId());
                                    feed_back.setContent(commentContent);
                                    if (audioFIle != null)
                                        feed_back.setAudio(audioFIle);
                                    report(feed_back);
                                }

                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onCopy() {
                                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    cmb.setPrimaryClip(ClipData.newPlainText("comment_content", headViewHolder.commentContent.getText()));
                                    ToastUtils.show(R.string.primsg_copyed_sysclipboard, Toast.LENGTH_SHORT);
                                }
                            }, type
                            , msg_user_id == Personalization.get().getUserAuthInfo().getId()
                    );
                }
            }
        });
        headViewHolder.commentTime.setText(commentTime);
        // With audio, the text line is hidden when the content is empty, and the clip shows its
        // length and path with the shared player.
        if (audioFIle != null) {
            if (TextUtils.isEmpty(commentContent)) {
                headViewHolder.commentContent.setVisibility(View.GONE);
            } else {
                headViewHolder.commentContent.setVisibility(View.VISIBLE);
            }
            headViewHolder.audioWrapperMain.setVisibility(View.VISIBLE);
            headViewHolder.audioItemMain.setAudioTime((int) audioLength);
            headViewHolder.audioItemMain.setMediaPath(audioFIle);
            headViewHolder.audioItemMain.setAudioPlayer(audioPlayer);
            headViewHolder.audioItemMain.setAudioClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An isPlay value of 2 starts playback and 1 stops it; any other value does
                    // nothing.
                    if (headViewHolder.audioItemMain.isPlay == 2) {
                        headViewHolder.audioItemMain.startPlay();
                    } else if (headViewHolder.audioItemMain.isPlay == 1) {
                        if (headViewHolder.audioItemMain != null) {
                            headViewHolder.audioItemMain.stopPlay();
                        } else {
                            headViewHolder.audioItemMain.stopPlay();
                        }
                    }
                }
            });
        } else {
            headViewHolder.audioWrapperMain.setVisibility(View.GONE);
        }
        // The listener is registered here, so input-bar callbacks only arrive once initView has
        // run.
        commentBarPart.addView(mMsgInputer.getViewRoot());
        mMsgInputer.setEventListener(this);
        // Pull-to-refresh is off; new pages load only through the last-item listener.
        mfsCommentList.setMode(PullToRefreshBase.Mode.DISABLED);
        // Header and footer are added before setAdapter. Before API 19, ListView accepts header
        // views only in that order.
        mfsCommentList.getRefreshableView().addHeaderView(headView);
        mfsCommentList.getRefreshableView().addFooterView(footView);
        mfsCommentList.setAdapter(commentReplyAdapter);
    }

    /**
     * Requests one page of replies to the parent comment. doOnNext merges the page into
     * itemWrapper. Completion refreshes the list, moves CURSOR forward by COUNT and re-enables
     * paging. An error re-enables paging without moving CURSOR, so the next scroll to the end
     * requests the same page again.
     */
    private void initReplyData(long msg_id, int count, int cursor, long parent_id) {
        MicroBlogApi.getMicroBlogReplies(msg_id, count, cursor, parent_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<CommentItemWrapper>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        commentReplyAdapter.notifyDataSetChanged();
                        CURSOR = CURSOR + COUNT;
                        canLoadeMore = true;
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        canLoadeMore = true;
                    }

                    @Override
                    public void doOnNext(CommentItemWrapper item) {
                        // A null first response leaves itemWrapper null, so the next page is again
                        // treated as the first. After a send, itemWrapper stays non-null with an
                        // empty list, so the reloaded first page takes the append branch and the
                        // reply-id search does not run again.
                        if (itemWrapper == null) {
                            itemWrapper = item;
                            // Only the first page is searched. A reply beyond it is not
                            // preselected, and the target stays on the header comment.
                            if (commentReplyID != 0) {
                                for (CommentItemWrapper.CommentItem commentItem : item.list) {
                                    if (commentReplyID == commentItem.id) {
                                        mTargetId = commentReplyID;
                                        mMsgInputer.setRefUser(commentItem.user_microinfo.name);
                                        mMsgInputer.switchMessageType(MessageInputer.MessageType.Text);
                                    }
                                }
                            }
                        } else if (item != null) {
                            itemWrapper.list.addAll(item.list);
                            // The count is replaced by the latest page's value rather than summed.
                            itemWrapper.count = item.count;
                        }
                    }
                });
    }

    /**
     * Loads the comment when no details were passed, and then does what the extras path does in
     * onCreate. An error code of 40000 shows the server's message and closes the activity. Other
     * errors are ignored.
     */
    private void initMainData(final long commentID) {
        MicroBlogApi.getMicroBlogCommentDetail(commentID).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommentItemWrapper.CommentItem>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResponseResultExceptionEx) {
                            if (((ResponseResultExceptionEx) e).errorCode == 40000) {
                                ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onNext(CommentItemWrapper.CommentItem commentItem) {
                        mCommentItem = commentItem;
                        String audioFile = null;
                        long audioSize = 0, audioLength = 0;
                        if (commentItem.audio != null) {
                            audioFile = commentItem.audio.file;
                            audioLength = commentItem.audio.time_length;
                            audioSize = commentItem.audio.size;
                        }
                        // These fields are filled from the response before initView, because the
                        // header click handler and later pages read them.
                        msg_user_id = commentItem.msg_info.user_id;
                        CommentDetailActivity.this.commentID = commentItem.id;
                        msgID = commentItem.msg_info.msg_id;
                        // The avatar is requested as an 80x80 thumbnail. An approve value of 1
                        // marks a teacher comment.
                        initView(commentItem.content, DisplayAdapter.getThumbnailBySize(commentItem.user_microinfo.photo, "80x80"), commentItem.user_microinfo.name, commentItem.floor_num, commentItem.intv, commentItem.user_microinfo.user_id,
                                audioFile, audioLength, audioSize, commentItem.user_microinfo.approve == 1 ? true : false);
                        // Back now goes through onBackPressed, which leads to openDetail because
                        // isMessageJump is set.
                        settingReturnView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onBackPressed();
                            }
                        });
                        // The first page uses the requested id; later pages use the id from the
                        // response, now stored in the commentID field.
                        initReplyData(commentItem.msg_info.msg_id, COUNT, CURSOR, commentID);
                        mfsCommentList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                            @Override
                            public void onLastItemVisible() {
                                if (canLoadeMore) {
                                    canLoadeMore = false;
                                    initReplyData(msgID, COUNT, CURSOR, CommentDetailActivity.this.commentID);
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public void onTextMessageSend(String content, MessageInputer.MessageType msgType) {
        // Null or empty text only shows a toast. Otherwise the send button is disabled and
        // relabelled until sendComment's callback restores it. The box is cleared at once because
        // the text has already been passed on.
        if (content != null && !content.equals("")) {
            mMsgInputer.getSendButton().setText(getString(R.string.dubshow_comment_sending));
            mMsgInputer.getSendButton().setClickable(false);
            sendPlainTxtComment(content, mTargetId);
            mMsgInputer.getEditText().setText("");
            mMsgInputer.getEditText().clearFocus();
            mMsgInputer.hideSoftInput();
        } else {
            Toast.makeText(this, getResources().getString(R.string.empty_comment), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onVoiceRecordStart() {

    }

    @Override
    public void onVoiceRecordEnd(MP3Recorder voiceFile) {
        // Any typed text goes out as the content of the voice comment, to the target held when
        // recording ended.
        String content = mMsgInputer.getEditText().getText().toString();
        sendAudioComment(voiceFile.getFile(), content, mTargetId);
        mMsgInputer.getEditText().setText("");
        mMsgInputer.getEditText().clearFocus();
        mMsgInputer.hideSoftInput();
    }

    @Override
    public void onSwitchInputType(MessageInputer.MessageType inputType) {
        // In text mode, gaining focus shows the keyboard, and losing it hides the keyboard only
        // while the inputer is still in text mode. Any other mode removes the focus listener and
        // hides the keyboard.
        if (inputType == MessageInputer.MessageType.Text) {
            mMsgInputer.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        mMsgInputer.showSoftInput();
                    } else if (mMsgInputer.getMessageType() == MessageInputer.MessageType.Text) {
                        mMsgInputer.hideSoftInput();
                    }
                }
            });
        } else {
            mMsgInputer.getEditText().setOnFocusChangeListener(null);
            mMsgInputer.hideSoftInput();
        }
    }

    @Override
    public void onShowEmojiPanel() {
        findViewById(R.id.emojicons).setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideEmojiPanel() {
        findViewById(R.id.emojicons).setVisibility(View.GONE);
    }

    @Override
    public void onEditTextClick() {
        findViewById(R.id.emojicons).setVisibility(View.GONE);
    }

    @Override
    public void onShowMicPanel() {
        mMic.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideMicPanel() {
        mMic.setVisibility(View.GONE);
    }

    @Override
    public void onSetMicLevel(int level) {
        mMic.setLevel(level);
    }

    @Override
    public void onShowCountDownPanel() {
        mCountDown.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideCountDownPanel() {
        mCountDown.setVisibility(View.GONE);
    }

    @Override
    public void onSetCountDownNum(int num) {
        // The number is put into the countdown format string as text, and the result is rendered
        // as HTML.
        mCountDown.setText(Html.fromHtml(String.format(count_down, "" + num)));
    }

    @Override
    public void onEmojiconBackspaceClicked() {
        EmojiconsFragment.backspace(mMsgInputer.getEditText());
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(mMsgInputer.getEditText(), emojicon);
    }

    /**
     * Turns a name prefix into blue text that opens the user's profile. The empty updateDrawState
     * keeps ClickableSpan's default link colour and underline from replacing the blue. The spans
     * are exclusive at both ends, so text appended later stays plain: "Ann：" covers 0 to 4, and
     * any reply text after it is unstyled.
     */
    public SpannableStringBuilder appendUserName(String content, final long headId) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#367fc3"));
        builder.setSpan(blueSpan, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(widget.getContext(), UserProfileActivity.class);
                intent.putExtra("user_id", (int) headId);
                widget.getContext().startActivity(intent);
            }
        };
        builder.setSpan(clickableSpan, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Reads itemWrapper directly, so getCount is 0 until the first page arrives. getItem and
     * getItemId assume a loaded list, which holds whenever the count is above 0.
     */
    class CommentReplyAdapter extends BaseAdapter {

        ViewHolder viewHolder;

        @Override
        public int getCount() {
            return itemWrapper != null && itemWrapper.list != null ? itemWrapper.list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return itemWrapper.list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return itemWrapper.list.get(position).id;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(CommentDetailActivity.this).inflate(R.layout.microblog_comment_details_item, null);
            }
            // A new holder is made on every call, recycled views included, so ButterKnife finds
            // the row's views each time.
            viewHolder = new ViewHolder(view);
            viewHolder.replyContent.setVisibility(View.VISIBLE);

            final CommentItemWrapper.CommentItem commentItem = itemWrapper.list.get(position);
            if (commentItem != null) {
                // The author prefix ends in a full-width colon. A reply-to prefix naming the
                // target user is added only when a target user is present and comment_id differs
                // from parent_comment_id.
                String head = commentItem.user_microinfo.name + "：";
                long headId = commentItem.user_microinfo.user_id;
                String head2 = "";
                if (commentItem.target_user_microinfo != null && commentItem.comment_id != commentItem.parent_comment_id) {
                    head2 = "回复 " + commentItem.target_user_microinfo.name + "：";
                }
                viewHolder.replyContent.setText(appendUserName(head, headId).append(head2).append(commentItem.content));
                // The movement method lets the clickable name span receive taps.
                viewHolder.replyContent.setMovementMethod(ViewFollowedText.LocalLinkMovementMethod.getInstance());

                if (commentItem.audio != null) {
                    // Only a non-empty file shows the audio row with the time under it. Otherwise
                    // the time is appended to the end of the reply text.
                    if (commentItem.audio.file != null && !TextUtils.isEmpty(commentItem.audio.file)) {
                        viewHolder.audioWrapper1.setVisibility(View.VISIBLE);
                        setAudioMedia(viewHolder.audioItem1, commentItem, audioPlayer, position);
                        viewHolder.audioItemDate1.setText(commentItem.intv);
                    } else {
                        viewHolder.audioWrapper1.setVisibility(View.GONE);
                        viewHolder.replyContent.setEndText(commentItem.intv);
                    }
                } else {
                    viewHolder.audioWrapper1.setVisibility(View.GONE);
                    viewHolder.replyContent.setEndText(commentItem.intv);
                }
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Personalization.get().getAuthInfo().isGuest())
                        startActivity(new Intent(CommentDetailActivity.this, AccountManagementActivity.class));
                    else {
                        // For rows, type is 1 when the current user wrote the reply and 2
                        // otherwise. Unlike the header, the message owner is not considered here,
                        // though it still decides isMine.
                        int type;
                        if (commentItem.user_microinfo.user_id == Personalization.get().getUserAuthInfo().getId())
                            type = 1;
                        else
                            type = 2;
                        showReplyPanel(new ReplyFragment.OnReplyListener() {
                                    @Override
                                    public void onReply() {
                                        checkUserStatus();
                                        // Replying from a row targets that reply and shows its
                                        // author as the referenced user.
                                        mTargetId = commentItem.id;
                                        mMsgInputer.switchMessageType(MessageInputer.MessageType.Text);
                                        mMsgInputer.setRefUser(commentItem.user_microinfo.name);
                                    }

                                    @Override
                                    public void onDelete() {
                                        // The row position is passed so a successful delete
                                        // removes just that item locally.
                                        removeComment(commentItem.id, position);
                                    }

                                    @Override
                                    public void onFeedBack() {
                                        FeedBack feed_back = new FeedBack();
                                        feed_back.setReported_user_id(commentItem.user_microinfo.user_id);
                                        feed_back.setTarget_id(commentItem.id);
                                        feed_back.setTarget_type(1);
                                        feed_back.setUser_id(Personalization.get().getUserAuthInfo().getId());
                                        feed_back.setContent(commentItem.content);
                                        if (commentItem.audio != null)
                                            feed_back.setAudio(commentItem.audio.file);
                                        report(feed_back);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onCopy() {
                                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                        cmb.setPrimaryClip(ClipData.newPlainText("comment_content", commentItem.content));
                                        ToastUtils.show(R.string.primsg_copyed_sysclipboard, Toast.LENGTH_SHORT);
                                    }
                                }, type
                                , msg_user_id == Personalization.get().getUserAuthInfo().getId()
                        );
                    }
                }
            });
            return view;

        }

        class ViewHolder {
            @InjectView(R.id.reply_content)
            ViewFollowedText replyContent;
            @InjectView(R.id.audio_item1)
            AudioItem audioItem1;
            @InjectView(R.id.audio_item_date1)
            TextView audioItemDate1;
            @InjectView(R.id.audio_wrapper1)
            LinearLayout audioWrapper1;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }

    /**
     * Sets up one reply's audio item with its length, path and the shared player, and tags it with
     * the row position. dataItem.audio must not be null; the adapter checks this before calling.
     */
    public void setAudioMedia(final AudioItem audioItem, final CommentItemWrapper.CommentItem dataItem, final CustomAudioPlayer audioPlayer, int position) {
        audioItem.setVisibility(View.VISIBLE);
        audioItem.setAudioTime((int) dataItem.audio.time_length);
        audioItem.setMediaPath(dataItem.audio.file);
        audioItem.setAudioPlayer(audioPlayer);
        audioItem.setTag(position);
        audioItem.setAudioClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in the header, an isPlay value of 2 starts playback and 1 stops it.
                if (audioItem.isPlay == 2) {
                    audioItem.startPlay();
                } else if (audioItem.isPlay == 1) {
                    if (audioItem != null) {
                        audioItem.stopPlay();
                    } else {
                        audioItem.stopPlay();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops the one player shared by the header and every row, then releases the wake lock
        // taken in onResume.
        super.onDestroy();
        if(audioPlayer != null)
            audioPlayer.stop();
        DisplayAdapter.releaseWakeLock(this);
    }

    /**
     * Shows or hides the reply panel over activityMainRoot, passing the listener, type and isMine
     * through to ReplyFragment.
     */
    public void showReplyPanel(ReplyFragment.OnReplyListener onReplyListener, int type, boolean isMine) {
        replyFragment.toggleFragment(getSupportFragmentManager()
                , this
                , activityMainRoot
                , R.id.activity_main_root
                , onReplyListener
                , type
                , isMine
        );
    }

    public void hideReplyPanel() {
        replyFragment.removeFragment(getSupportFragmentManager(), activityMainRoot);
    }


    class HeadViewHolder {
        @InjectView(R.id.user_photo)
        CircleImageView userPhoto;
        @InjectView(R.id.user_name)
        TextView userName;
        @InjectView(R.id.comment_time)
        TextView commentTime;
        @InjectView(R.id.comment_content)
        TextView commentContent;
        @InjectView(R.id.audio_item_main)
        AudioItem audioItemMain;
        @InjectView(R.id.audio_item_date_main)
        TextView audioItemDateMain;
        @InjectView(R.id.audio_wrapper_main)
        LinearLayout audioWrapperMain;

        @InjectView(R.id.user_teacher_icon)
        ImageView userTeacherIcon;

        HeadViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Sends a report. A successful status shows a confirmation toast, and any error shows its
     * message.
     */
    private void report(FeedBack feed_back) {
        Api.Sys().sendFeedBack(feed_back)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<AccountApi.Status>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        Toast.makeText(CommentDetailActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void doOnNext(AccountApi.Status item) {
                        if (item != null && item.isOK())
                            Toast.makeText(CommentDetailActivity.this, getString(R.string.dub_comment_report_success), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void sendPlainTxtComment(final String content, final long targetID) {
        final CommentListItem item = new CommentListItem();
        // A text comment is sent with an empty audio name and a length of 0.
        sendComment("", 0, content, false, targetID);
    }

    /**
     * Uploads the recording as mp3 first; a failed upload only shows a toast. On success the local
     * file is prepared once to read its duration, which is 0 if no player comes back. The prepared
     * player is released, and the comment is sent with the uploaded filename.
     */
    public void sendAudioComment(final File audio, final String replyTarget, final long targetID) {
        new Uploader() {
            @Override
            protected void onPostExecute(final UploadResult uploadResult) {
                if (uploadResult != null) {
                    MediaPlayerPool.getPreparedMedia(audio.getAbsolutePath())
                            .subscribe(new SubscriberBase<MediaPlayerCompat>() {
                                @Override
                                public void doOnNext(MediaPlayerCompat mp) {
                                    long l = mp == null ? 0 : mp.getDuration();
                                    MediaPlayerPool.release(audio.getAbsolutePath());
                                    sendComment(uploadResult.getFilename(), l, replyTarget, false, targetID);
                                }
                            });
                } else {
                    Toast.makeText(CommentDetailActivity.this, getResources().getString(R.string.submit_explain_failed), Toast.LENGTH_SHORT).show();
                }
                super.onPostExecute(uploadResult);
            }
        }.upload(audio, IUpload.FileType.mp3, false);
    }

    private void sendComment(final String audio, final long mTimeLength, final String content, final boolean mIsSetTop, final long targetID) {
        // Type 2 is passed as the comment type for every send. On completion the list is emptied
        // and reloaded from cursor 0. canLoadeMore stays false until that reload completes, so
        // scrolling cannot fetch a stale page. mTargetId is not changed, so the next message goes
        // to the same target.
        MicroBlogApi.createComment(targetID, 2, audio, mTimeLength, content, mIsSetTop).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<HashMap>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        CURSOR = 0;
                        canLoadeMore = false;
                        if (itemWrapper != null) {
                            itemWrapper.list.clear();
                            commentReplyAdapter.notifyDataSetChanged();
                        }
                        mMsgInputer.getSendButton().setClickable(true);
                        mMsgInputer.getSendButton().setText(getString(R.string.send));
                        mMsgInputer.setRefUser("");
                        initReplyData(msgID, COUNT, CURSOR, commentID);
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        // Server-side failures show the server's message, and anything else shows
                        // a generic failure. Either way the send button is restored.
                        if (e instanceof ResponseResultException) {
                            ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                        } else {
                            ToastUtils.show(getString(R.string.comment_failed), Toast.LENGTH_SHORT);
                        }
                        mMsgInputer.getSendButton().setClickable(true);
                        mMsgInputer.getSendButton().setText(getString(R.string.send));
                        mMsgInputer.setRefUser("");
                    }

                    @Override
                    public void doOnNext(HashMap item) {
                    }
                });
    }

    /**
     * Asks for confirmation before deleting. Position -1 means the header comment: a true result
     * closes the activity and a false one shows a failure toast. For a row, the dialog is
     * dismissed and the row at that position is removed when the request completes, whatever
     * Boolean was returned.
     */
    private void removeComment(final long id, final int position) {
        AlertDialog alert_dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.delete_alert_comment)
                .setPositiveButton(R.string.exit_alert_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (position == -1) {
                            Api.Mfs().removeComment(id).subscribe(new SubscriberBase<Boolean>() {
                                @Override
                                public void doOnCompleted() {

                                }

                                @Override
                                public void doOnNext(Boolean isRemove) {
                                    if (isRemove) {
                                        finish();
                                    } else {
                                        ToastUtils.show("删除失败", Toast.LENGTH_SHORT);
                                    }

                                }
                            });
                        } else {
                            dialogInterface.dismiss();
                            Api.Mfs().removeComment(id).subscribe(new SubscriberBase<Boolean>() {
                                @Override
                                public void doOnCompleted() {
                                    itemWrapper.list.remove(position);
                                    commentReplyAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void doOnNext(Boolean isRemove) {

                                }
                            });
                        }
                    }
                })
                .setNegativeButton(R.string.exit_alert_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        dialogInterface.dismiss();
                    }
                })
                .create();
        alert_dialog.show();
    }

    @Override
    public void onBackPressed() {
        // An open reply panel is closed first. With the panel closed, back leads to openDetail on
        // the fetch path and finishes otherwise.
        if (replyFragment != null && replyFragment.is_show)
            hideReplyPanel();
        else {
            if(isMessageJump){
                openDetail();
            }else
                finish();
        }
    }

    /**
     * Opens the screen for the parent message by its attachment type. Type 3 opens
     * DubbingShowActivity with an int msg_id and the CREATE_ACTION_COMMENT action. Type 4 opens
     * MicroblogContentActivity with a long msg_id. Other types, or a comment that never loaded,
     * just finish.
     */
    private void openDetail() {
        if (mCommentItem != null) {
            if (mCommentItem.msg_info.attachment_type == 3) {
                Intent intent = new Intent(this, DubbingShowActivity.class);
                intent.putExtra("msg_id", (int) msgID);
                intent.setAction("CREATE_ACTION_COMMENT");
                startActivity(intent);
            } else if (mCommentItem.msg_info.attachment_type == 4) {
                Intent intent = new Intent(this, MicroblogContentActivity.class);
                intent.putExtra("msg_id", msgID);
                startActivity(intent);
            }
        }
        finish();
    }
}
