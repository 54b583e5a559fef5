/*
 * Shows one dubbing post: it fetches the post's detail by message id, plays its video on a
 * SurfaceView, and hosts a tab pager with comment, recommend, favourite, share and invite actions.
 * onCreate waits for the current user's info, then initData requests the detail.
 * MicroBlogDetailSubscriber builds the pager, views and listeners when attachment_type is 3.
 * Playback needs both a ready surface and loaded data, and whichever arrives second calls
 * bindMediaController, which builds a new MEMfsDetailMediaController. onPause releases that
 * controller and keeps the position in v_stop_pos, and onResume rebuilds it. Dub status 0, 1 or 2
 * gives three pages and any other value gives two, which shifts every pager index.
 */
package com.telrotro.jinghan.ui.microblog;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lsjwzh.media.audiofactory.MP3Recorder;
import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.mofun.widget.ViewUtil;
import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.UserAuthInfo;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.dto.statistics.StatVideo;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.exceptions.ResponseResultExceptionEx;
import com.telrotro.jinghan.media.MPCEvtListenerBase;
import com.telrotro.jinghan.media.vitamio.CommonMediaPlayerImpl;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.CollectorApi;
import com.telrotro.jinghan.server.api3.CommonApi;
import com.telrotro.jinghan.server.api3.MicroBlogApi;
import com.telrotro.jinghan.server.api3.ShareApi;
import com.telrotro.jinghan.server.api3.SystemApi;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.auth.AccountManagementActivity;
import com.telrotro.jinghan.ui.auth.UserBindFragment;
import com.telrotro.jinghan.ui.course.LearningActivity;
import com.telrotro.jinghan.ui.course.SectionDetailActivity;
import com.telrotro.jinghan.ui.expl.ExplianDialog;
import com.telrotro.jinghan.ui.live.AVOptions;
import com.telrotro.jinghan.ui.section.RoleSelectPanel;
import com.telrotro.jinghan.ui.setting.WelcomeActivity;
import com.telrotro.jinghan.ui.share.CommonShareParamsEx;
import com.telrotro.jinghan.ui.share.NewShareFragment;
import com.telrotro.jinghan.ui.share.ReplyFragment;
import com.telrotro.jinghan.ui.share.ShareFriendActivity;
import com.telrotro.jinghan.util.ColorfulPlaceHolder;
import com.telrotro.jinghan.util.DateUtil;
import com.telrotro.jinghan.util.ExceptionUtil;
import com.telrotro.jinghan.util.LogUtil;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.util.ShareContentRouter;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.jinghan.widget.AudioRecordMicView;
import com.telrotro.jinghan.widget.CustomLoadingLayout;
import com.telrotro.jinghan.widget.MenuPopWindowUp;
import com.telrotro.jinghan.widget.MessageInputer;
import com.telrotro.jinghan.widget.VideoControllerView;
import com.telrotro.jinghan.wxapi.WXEntryActivity;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.squareup.picasso.PicassoEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class DubbingShowActivity extends ActionBarBaseActivity implements View.OnClickListener,
        MessageInputer.EventListener, EmojiconGridFragment.OnEmojiconClickedListener,
        EmojiconGridFragment.OnEmojiconBackspaceClickedListener {

    /**
     * The first three constants index the three-page layout used for dub status 0, 1 or 2. The
     * _NO_ROLE pair indexes the two-page layout, where the cooperation page is absent and each
     * later page moves down by one. For example, the description page is 1 in the first layout and
     * 0 in the second, and every getItem lookup must pick the constant matching the current
     * status.
     */
    public final int PAGER_POSITION_DETAIL_COMMENT = 1;
    public final int PAGER_POSITION_COOPERATION = 0;
    public final int PAGER_POSITION_SECTION_HOT = 2;
    public final int PAGER_POSITION_DETAIL_COMMENT_NO_ROLE = 0;
    public final int PAGER_POSITION_SECTION_HOT_NO_ROLE = 1;

    /**
     * When the launching intent carries this action, autoplay on Wi-Fi is suppressed and the play
     * button is shown instead. onCreate copies the action into actionStr, and the surface
     * callback, both detail subscribers and onResume compare against it.
     */
    public static final String CREATE_ACTION_COMMENT = "CREATE_ACTION_COMMENT";

    /**
     * Static, so it is shared by every instance of this activity. It is set while a favourite
     * create or remove request is running and cleared in that request's onCompleted or onError, so
     * taps made during a request are ignored.
     */
    public static boolean favourite_locker = false;
    public static boolean repeat_locker = false;

    /**
     * Pager fragments keyed by their Integer position. instantiateItem fills it and destroyItem
     * removes the entry. getItem looks here before instantiating a fresh fragment, and that is how
     * the activity reaches the live description page to forward comments and back presses to it.
     */
    private HashMap<Object, Fragment> fragmentWeakContainer = new HashMap<Object, Fragment>();

    /**
     * Height in pixels of the video area. It is width*9/16 in portrait and the full screen height
     * in landscape, and initVideoPart and onConfigurationChanged recompute it.
     */
    private int MEDIA_SHOW_HEIGHT = 0;

    /**
     * These three flags gate playback. SURFACE_IS_READY follows surfaceChanged and
     * surfaceDestroyed. DATA_IS_LOAD is set once a detail with attachment_type 3 arrives.
     * DATA_IS_BIND is set when bindMediaController finds a valid surface. surfaceChanged binds
     * only when data is loaded but not yet bound, so playback starts on whichever of the two
     * events comes last.
     */
    private boolean SURFACE_IS_READY = false;
    private boolean DATA_IS_BIND = false;
    private boolean DATA_IS_LOAD = false;

    /**
     * Intent extra key for the post id. initData reads it as an int, first directly and then from
     * the extras bundle, and -1 means absent. The MICRO_TC_CHECKED extra with value 1 pre-checks
     * the approve box.
     */
    public static final String MICRO_BLOG_MSG_ID = "msg_id";
    public static final String MICRO_TC_CHECKED = "tc_checked";

    @InjectView(R.id.dubbing_dark_holder_bg)
    RelativeLayout dubbingDarkHolderBg;
    @InjectView(R.id.activity_main_root)
    FrameLayout mActivityMainRoot;
    @InjectView(R.id.mic)
    AudioRecordMicView mMic;
    @InjectView(R.id.count_down)
    TextView mCountDown;
    @InjectView(R.id.comment_bar_wrapper)
    ViewSwitcher mCommentBarWrapper;
    @InjectView(R.id.emojicons)
    FrameLayout mEmojicons;
    @InjectView(R.id.comment_bar_part1)
    FrameLayout mCommentBarPart1;
    @InjectView(R.id.comment_bar_part2)
    FrameLayout mCommentBarPart2;
    @InjectView(R.id.item_video_play_btn)
    ImageButton mItemVideoPlayBtn;
    @InjectView(R.id.mfs_video_surface_wrapper)
    CustomLoadingLayout mMfsVideoSurfaceWrapper;
    @InjectView(R.id.mfs_video_surface)
    SurfaceView mMfsVideoSurface;
    @InjectView(R.id.mfs_video_mask)
    ImageView mMfsVideoMask;
    @InjectView(R.id.cooperation_click_wrapper)
    RelativeLayout mCooperationClickWrapper;
    @InjectView(R.id.detail_comment_click_wrapper)
    RelativeLayout mDetailCommentClickWrapper;
    @InjectView(R.id.section_hot_click_wrapper)
    RelativeLayout mSectionHotClickWrapper;
    @InjectView(R.id.cooperation_content_wrapper)
    RelativeLayout mCooperationContentWrapper;
    @InjectView(R.id.detail_comment_content_wrapper)
    RelativeLayout mDetailCommentContentWrapper;
    @InjectView(R.id.section_hot_content_wrapper)
    RelativeLayout mSectionHotContentWrapper;
    @InjectView(R.id.cooperation_text)
    TextView mCooperationText;
    @InjectView(R.id.detail_comment_text)
    TextView mDetailCommentText;
    @InjectView(R.id.section_hot_text)
    TextView mSectionHotText;
    @InjectView(R.id.vPager)
    ViewPager mVPager;
    @InjectView(R.id.cooperation_cursor)
    ImageView mCooperationCursor;
    @InjectView(R.id.detail_comment_cursor)
    ImageView mDetailCommentCursor;
    @InjectView(R.id.section_hot_cursor)
    ImageView mSectionHotCursor;
    @InjectView(R.id.mfs)
    LinearLayout mMfs;
    @InjectView(R.id.mfs_section_name)
    TextView mMfsSectionName;
    @InjectView(R.id.mfs_detail_share)
    LinearLayout mMfsDetailShare;
    @InjectView(R.id.float_title_bar)
    RelativeLayout mFloatTitleBar;
    @InjectView(R.id.float_return)
    LinearLayout mFloatReturn;
    @InjectView(R.id.mfs_detail_share_img)
    ImageView mMfsDetailShareImg;
    @InjectView(R.id.bottom_placeholder)
    LinearLayout mBottomPlaceHolder;
    @InjectView(R.id.to_record_this)
    Button mToRecordThis;
    @InjectView(R.id.exit)
    TextView mExit;
    @InjectView(R.id.invite_comment)
    LinearLayout mInviteComment;
    @InjectView(R.id.checkBoxSetApprove)
    CheckBox mCheckBox4Approve;// 推荐按钮
    @InjectView(R.id.fav_dubbing_show)
    ImageView mFavDubbingShow;
    @InjectView(R.id.teacherFlagWrapper)
    LinearLayout mTeacherFlagWrapper;
    @InjectView(R.id.recommend_show)
    LinearLayout recommendShow;
    @InjectView(R.id.fav_section_wrapper)
    LinearLayout mFavSectionWrapper;
    @InjectView(R.id.send_comment)
    LinearLayout mSendComment;

    /**
     * Overlay holding the play button, a progress bar counted in seconds, and the repeat and
     * fullscreen switches. Its show and hide events also toggle the floating title bar through the
     * listener set in maybeSetSurfaceAndLoadMedia.
     */
    @InjectView(R.id.video_controller_view)
    VideoControllerView mVideoControllerView;

    private LinearLayout llPageBg;
    /**
     * fragmentList holds the page classes in display order. It must exist before the adapter's
     * addItem calls, because addItem appends to it and getCount reads its size; initViewPager
     * creates both in that order.
     */
    FragmentViewPagerAdapter myViewPagerAdapter;
    private List<PagerInfo> fragmentList;

    /**
     * This is the last detail delivered by either detail subscriber's onNext. Handlers installed
     * by initListener and initPagerTab read it and its nested attachment.dub directly. They rely
     * on being installed only after the first load has set it.
     */
    MicroBlogDetail microBlogDetail;
    MicroBlogDetailSubscriber microBlogDetailSubscriber;
    MicroBlogDetailAgainSubscriber microBlogDetailAgainSubscriber;
    MenuPopWindowUp menuPopWindowUp;

    /**
     * Created in initListener, so it stays null until the first detail load.
     * MicroBlogDetailAgainSubscriber tests it for null so that a reload does not wire the
     * listeners a second time.
     */
    public MessageInputer mMsgInputer;
    RoleSelectPanel mSelectRolesPopupWin;
    private Handler handler;

    UserAuthInfo currentUserInfo;

    /**
     * Format string loaded in onCreate from R.string.count_down. onSetCountDownNum fills it with
     * the number passed as a string and renders the result as HTML.
     */
    String count_down;

    /**
     * The current player wrapper. It is null before the first bind and after onPause or onDestroy
     * release it, and bindMediaController replaces it with a new instance on each call. Most
     * callers reach it through getMfsDetailMediaController and check for null first.
     */
    MEMfsDetailMediaController meMfsDetailMediaController;

    /**
     * Panel fragments created once per activity. The is_show flag on the share and reply fragments
     * decides which panel a back press closes first.
     */
    NewShareFragment shareFragment = new NewShareFragment();
    ReplyFragment replyFragment = new ReplyFragment();
    InviteCommentFragment inviteCommentFragment = new InviteCommentFragment();

    private long mUserId;
    private int msg_id;
    private int tc_checked;
    /**
     * Fraction of playback done, position divided by duration, set by onPositionUpdate and
     * reported by onPause in the video_progress record. For example, 30000 ms of 120000 gives
     * 0.25. A zero duration yields NaN or Infinity in this double arithmetic.
     */
    private double progress;
    /**
     * Playback position in milliseconds. onPause captures it before releasing the player, and
     * onSaveInstanceState and onRestoreInstanceState keep it across recreation. onResume applies
     * it through seekVideoTo, and MPCListener.onPrepared applies it after a fresh load.
     */
    private long v_stop_pos = 0;
    private StatVideo statVideo_statistics = new StatVideo();
    private boolean isRoleSelectPanelPoped = false;
    /**
     * True while the input bar, child 1 of the comment switcher, is showing. In that state the
     * back key returns to the toolbar instead of leaving the screen.
     */
    private boolean mIsDisplayCommentInputbar = false;
    private boolean is_back_mfs_detail = false;
    /**
     * Collects the video URL and the buffer-complete, play and play-complete timestamps from the
     * controller and MPCListener. onStop adds the user id, a buffer count of 0 and item id 2, then
     * sends it.
     */
    private StatVideo mVideoStatistics = new StatVideo();
    /**
     * User info emitted by Personalization in onCreate. An approve value of 1 enables the
     * recommend button and the teacher flag on text input. It stays null if that observable emits
     * nothing or fails.
     */
    private UserInfo mApproveUserInfo;

    /**
     * Retry state used when the detail has an empty video URL. maybeSetSurfaceAndLoadMedia posts
     * detail reloads on mHandler while loadCount <= MAXLOADCOUNT, which allows up to six posts
     * (loadCount 0 to 5). delayMillis is 0 for the first post and 5000 for the rest, and onDestroy
     * clears whatever is still pending.
     */
    Handler mHandler = new Handler();
    private int loadCount = 0;
    final int MAXLOADCOUNT = 5;
    int delayMillis = 5 * 1000;
    /**
     * Set when the invite panel opens. The back key removes that panel first and clears the flag.
     */
    private boolean mIsInvitedWindowShow = false;

    /**
     * Watch-time accounting. startVideo stamps startMillis. pauseVideo and releaseVideo add
     * endMillis - startMillis to allMillis and reset both stamps to -1, so a span is counted only
     * once; for example, a start at 1000 and a pause at 4000 add 3000. onDestroy reports any
     * positive total through SystemApi.addLearnTime.
     */
    long startMillis = -1, endMillis = -1, allMillis = 0;
    /**
     * Collector records queued by the fullscreen switch and by onPause. onPause passes the whole
     * list to CollectorApi.sendData.
     */
    private List<String> mCollectionDatas = new ArrayList<>();
    /**
     * Holds the intent action, or an empty string when there is none. It is compared with
     * CREATE_ACTION_COMMENT through equals, so it must not become null; the initializer and the
     * null check in onCreate keep it non-null.
     */
    private String actionStr = "";

    /**
     * 分享
     */
    public void showSharePanel() {

        // getShareParams fills these params from the detail, or leaves them at their defaults when
        // a needed field is missing. The params and a listener then go to
        // shareFragment.toggleFragment. On completion the loading dialog is hidden and
        // shareAddScore requests share points; on cancel only the dialog is hidden.
        CommonShareParamsEx commonShareParams = new CommonShareParamsEx();
        commonShareParams = getShareParams(commonShareParams);

        shareFragment.toggleFragment(getSupportFragmentManager(), this,
                mActivityMainRoot, R.id.activity_main_root, commonShareParams,
                new ShareContentRouter.OnShareListener() {
                    @Override
                    public void onShareStart() {
                    }

                    @Override
                    public void onShareComplete() {
                        hideLoadingDialog();
                        shareAddScore();
                    }

                    @Override
                    public void onShareCancel() {
                        hideLoadingDialog();
                    }
                });

    }

    /**
     * Fills and returns the same object it receives. When any of the checked fields is null it
     * returns the object unchanged, so callers get default values instead of an exception.
     * onPartnerInvited calls it twice on one object, and the second pass overwrites only the
     * fields set here.
     */
    private CommonShareParamsEx getShareParams(CommonShareParamsEx commonShareParams) {
        if (microBlogDetail == null
                || microBlogDetail.attachment == null
                || microBlogDetail.attachment.dub == null
                || microBlogDetail.attachment.dub.section_info == null
                || microBlogDetail.attachment.dub.section_info.name == null
                || microBlogDetail.user_info == null
                || microBlogDetail.user_info.getName() == null) {
            return commonShareParams;
        }

        // Marks the owner's own post as type 1 and adds msg_id and user_id, but only when
        // allow_dubbing is 1 and status is 0, 1 or 2. Every other case is type 0. The invite
        // button applies the same test to choose exitCooperation.
        if (Personalization.get().getUserAuthInfo().getId() == microBlogDetail.user_info.getId()
                && microBlogDetail.attachment.dub.allow_dubbing == 1
                && (microBlogDetail.attachment.dub.status == 0 ||
                microBlogDetail.attachment.dub.status == 1 ||
                microBlogDetail.attachment.dub.status == 2)) {
            commonShareParams.type = 1;
            commonShareParams.msg_id = microBlogDetail.msg_id;
            commonShareParams.user_id = microBlogDetail.user_info.getId();
        } else {
            commonShareParams.type = 0;
        }

        // Builds the share link as the configured base, then msg_id, then the app version, for
        // example base + "msg_id=42&v=android_" + versionName. Nothing is inserted between the
        // base and "msg_id=", so the base itself must supply any ? or & separator.
        String shareUrl = AppConfig.getShareMofunShowUrl() + "msg_id=" + microBlogDetail.msg_id
                + "&v=android_" + MEApplication.getPackageInfo().versionName;

        commonShareParams.msg_id = microBlogDetail.msg_id;
        commonShareParams.content_type = 1;
        commonShareParams.section_name = microBlogDetail.attachment.dub.section_info.name;
        commonShareParams.user_name = microBlogDetail.user_info.getName();
        commonShareParams.video_name = microBlogDetail.attachment.dub.movie_name;

        // The title is the section name, the description is the poster's name followed by
        // R.string.dubshow_desc, and the thumbnail is the section's 100x100 image. Both the audio
        // URL and the media URL point to the dub's video file.
        commonShareParams
                .setTitle(microBlogDetail.attachment.dub.section_info.name);
        commonShareParams.setDescription(microBlogDetail.user_info.getName()
                + getString(R.string.dubshow_desc));
        commonShareParams.setThumb_url(microBlogDetail.attachment.dub.section_info
                .getThumbnail_100x100());
        commonShareParams.setAudio_url(microBlogDetail.attachment.dub.video.file);
        commonShareParams.setMedia_url(microBlogDetail.attachment.dub.video.file);
        commonShareParams.setShare_url(shareUrl);

        return commonShareParams;
    }

    /**
     * Handler for the WX share bus, which onResume registers. Like the WB handler below it, it
     * awards share points the same way the share panel's own completion callback does. The
     * onEventMainThread name asks the bus for delivery on the main thread.
     */
    public void onEventMainThread(WXEntryActivity.WXShareComplete event) {
        shareAddScore();
    }

    public void onEventMainThread(WXEntryActivity.WBShareComplete event) {
        shareAddScore();
    }

    /**
     * 分享加分
     */
    private void shareAddScore() {
        // Runs on a main-thread worker. The first argument joins two user-id and score-key pairs
        // with commas, the sharer first and the post owner second; user 7 sharing user 9's post
        // sends "7,SCORE_MFS_SHARE,9,SCORE_MFS_GET_SHARE". It reads microBlogDetail.user_info
        // directly, so it needs a loaded detail. The returned Integer is shown through
        // R.string.create_moli_value, and errors go to ExceptionUtil.
        AndroidSchedulers.mainThread().createWorker()
                .schedule(new Action0() {
                    @Override
                    public void call() {
                        com.telrotro.jinghan.server.Api.SNS()
                                .addScore(Personalization.get().getUserAuthInfo().getId() + ",SCORE_MFS_SHARE,"
                                                + microBlogDetail.user_info.getId() + ",SCORE_MFS_GET_SHARE",
                                        Personalization.get().getUserAuthInfo().getId(),
                                        "SCORE_MFS_SHARE")
                                .subscribe(new SubscriberBase<Integer>() {
                                    @Override
                                    public void doOnNext(final Integer item) {
                                        if (DubbingShowActivity.this != null) {
                                            Toast.makeText(DubbingShowActivity.this,
                                                    String.format(getString(R.string.create_moli_value), item),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void doOnError(Throwable e) {
                                        ExceptionUtil.handleException(DubbingShowActivity.this, e);
                                    }
                                });
                    }
                });
    }

    public void hideSharePanel() {
        shareFragment.removeFragment(getSupportFragmentManager(), mActivityMainRoot);
    }


    /**
     * 评论、回复
     */
    public void showReplyPanel(ReplyFragment.OnReplyListener onReplyListener, int type, boolean iscomment) {

        // Passes the listener, type and iscomment through unchanged. The reply panel is hosted on
        // the activity root, the same container the share panel uses.
        replyFragment.toggleFragment(getSupportFragmentManager(), this, mActivityMainRoot, R.id.activity_main_root, onReplyListener, type, iscomment);
    }

    public void hideReplyPanel() {
        replyFragment.removeFragment(getSupportFragmentManager(), mActivityMainRoot);
    }

    /**
     * Shows a dark overlay behind the comment input bar. Tapping the overlay calls displayToolBar,
     * which hides the overlay again and closes the input.
     */
    public void showMaskBg() {
        dubbingDarkHolderBg.setVisibility(View.VISIBLE);
        dubbingDarkHolderBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayToolBar();
            }
        });
    }

    public void hideMaskBg() {
        dubbingDarkHolderBg.setVisibility(View.GONE);
    }

    /**
     * Returns null until the first detail response's onNext has stored a value.
     */
    public MicroBlogDetail getMicroBlogDetail() {
        return microBlogDetail;
    }


    /**
     * Listener for the invite panel. A partner invite fetches a share template and then opens
     * ShareFriendActivity. A teacher invite opens InviteTeacherActivity with msg_id as a long
     * extra. Cancel does nothing.
     */
    InviteCommentFragment.OnInviteListener mOnInviteListener =
            new InviteCommentFragment.OnInviteListener() {
                @Override
                public void onPartnerInvited() {
                    // Starts from share params built from the detail and tags them as an invite
                    // for the in-app friend share screen.
                    final CommonShareParamsEx inviteParams = getShareParams(new CommonShareParamsEx());
                    inviteParams.app_inner_share_type = ShareFriendActivity.INNER_SHARE_TYPE_INVITE;
                    // Requests the "dub" / "mofun_primsg" template for this msg_id. The title, the
                    // description and the screen launch all happen in onNext, so an error or an
                    // empty response opens nothing.
                    ShareApi.getShareContent("dub", "mofun_primsg", "" + inviteParams.msg_id)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                                @Override
                                public void doOnCompleted() {
                                    super.doOnCompleted();
                                }

                                @Override
                                public void doOnError(Throwable e) {
                                    super.doOnError(e);
                                }

                                @Override
                                public void doOnNext(ShareApi.ShareTemplate item) {
                                    super.doOnNext(item);
                                    // The template's sub text becomes the in-app description and
                                    // its title becomes the in-app title. Both are expanded with
                                    // the post's id, title, section, user name, description and
                                    // movie name, and 0 and an empty string are passed for the
                                    // remaining arguments.
                                    inviteParams.app_inner_share_des = ShareContentRouter.getContentFromTemplate(item.sub,
                                            inviteParams.msg_id, 0,
                                            inviteParams.getTitle(),
                                            inviteParams.section_name,
                                            inviteParams.user_name,
                                            inviteParams.getDescription(), "", inviteParams.video_name);
                                    inviteParams.app_inner_share_title = ShareContentRouter.getContentFromTemplate(item.title,
                                            inviteParams.msg_id, 0,
                                            inviteParams.getTitle(),
                                            inviteParams.section_name,
                                            inviteParams.user_name,
                                            inviteParams.getDescription(), "", inviteParams.video_name);
                                    Intent intent = new Intent(DubbingShowActivity.this, ShareFriendActivity.class);
                                    // getShareParams runs again on the same object. It rewrites
                                    // the base fields but leaves the app_inner_share fields set
                                    // just above, and the result is serialized to JSON as the
                                    // share content extra.
                                    intent.putExtra("MESSAGE_SHARE_CONTENT",
                                            Api.apiGson().toJson(getShareParams(inviteParams)));
                                    intent.setAction("com.gallabex.me.MESSAGE_SHARE_ACTION");
                                    intent.putExtra("com.gallabex.me.MESSAGE_MULTI_SHARE_SUPPORT", true);
                                    // Launched for a result with MESSAGE_SHARE_REQUEST_CODE.
                                    // onActivityResult forwards every result to shareFragment.
                                    DubbingShowActivity.this.startActivityForResult(intent, ShareFriendActivity.MESSAGE_SHARE_REQUEST_CODE);
                                    DubbingShowActivity.this.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                                }
                            });
                }

                @Override
                public void onTeacherInvited() {
                    Intent intent = new Intent(DubbingShowActivity.this, InviteTeacherActivity.class);
                    intent.putExtra("msg_id", (long) microBlogDetail.msg_id);
                    DubbingShowActivity.this.startActivity(intent);
                }

                @Override
                public void onCancel() {
                }
            };

    /**
     * Closes the share panel first, then the reply panel, and only when neither is showing does it
     * leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (shareFragment.is_show) {
            hideSharePanel();
        } else if (replyFragment.is_show) {
            hideReplyPanel();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Handles the back key in priority order: the invite panel, then the comment input bar, then
     * landscape mode (which returns to portrait and unchecks the fullscreen switch), then the
     * share and reply panels, then the description page's own backPress. The description page's
     * index depends on the layout chosen by dub status. Any key other than back, and any back
     * press consumed here, returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onKeyDown = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsInvitedWindowShow) {
                inviteCommentFragment.removeFragment(getSupportFragmentManager(), mActivityMainRoot);
                mIsInvitedWindowShow = false;
            } else if (mIsDisplayCommentInputbar) {
                displayToolBar();
            } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mVideoControllerView.mVideoControllerFullscreenSwitch.setChecked(false);
            } else if (microBlogDetail != null && (microBlogDetail.attachment.dub.status == 0 ||
                    microBlogDetail.attachment.dub.status == 1 ||
                    microBlogDetail.attachment.dub.status == 2)) {
                if (shareFragment.is_show) {
                    hideSharePanel();
                } else if (replyFragment.is_show) {
                    hideReplyPanel();
                } else if (myViewPagerAdapter != null && myViewPagerAdapter.getItem(PAGER_POSITION_DETAIL_COMMENT) != null && myViewPagerAdapter.getItem(PAGER_POSITION_DETAIL_COMMENT) instanceof DubbingShowDescriptionFragment) {
                    if (((DubbingShowDescriptionFragment) (myViewPagerAdapter.getItem(PAGER_POSITION_DETAIL_COMMENT))).backPress()) {
                    } else {
                        onKeyDown = super.onKeyDown(keyCode, event);
                    }
                } else {
                    onKeyDown = super.onKeyDown(keyCode, event);
                }
            } else if (shareFragment.is_show) {
                hideSharePanel();
            } else if (replyFragment.is_show) {
                hideReplyPanel();
            } else if (myViewPagerAdapter != null && myViewPagerAdapter.getItem(PAGER_POSITION_DETAIL_COMMENT_NO_ROLE) != null && myViewPagerAdapter.getItem(PAGER_POSITION_DETAIL_COMMENT_NO_ROLE) instanceof DubbingShowDescriptionFragment) {
                if (((DubbingShowDescriptionFragment) (myViewPagerAdapter.getItem(PAGER_POSITION_DETAIL_COMMENT_NO_ROLE))).backPress()) {
                } else {
                    onKeyDown = super.onKeyDown(keyCode, event);
                }
            } else {
                onKeyDown = super.onKeyDown(keyCode, event);
            }
        }
        return onKeyDown;
    }

    /**
     * Returns the bottom bar to its toolbar state. It hides the overlay, emoji panel, keyboard and
     * teacher flag, and slides the switcher down to child 0. It then resets the switcher's height
     * to DisplayAdapter.dip2px of 48, aligned to the parent's bottom. onKeyDown, the overlay tap,
     * the focus listener and both send paths all call it.
     */
    public void displayToolBar() {
        hideMaskBg();
        mToRecordThis.setVisibility(View.VISIBLE);
        mEmojicons.setVisibility(View.GONE);
        mCommentBarWrapper.setInAnimation(DubbingShowActivity.this, R.anim.slide_in_down);
        mCommentBarWrapper.setOutAnimation(DubbingShowActivity.this, R.anim.slide_out_down);
        mMsgInputer.hideSoftInput();
        mCommentBarWrapper.setDisplayedChild(0);
        mIsDisplayCommentInputbar = false;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayAdapter.dip2px(this, 48));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mCommentBarWrapper.setLayoutParams(params);
        mTeacherFlagWrapper.setVisibility(View.GONE);
    }

    /**
     * The inverse of displayToolBar. It turns the overlay on, hides the record button, and slides
     * the switcher up to child 1 with focus and the keyboard. The teacher flag appears only for
     * text messages from a user whose approve value is 1. The message type is switched last, after
     * the bar is visible.
     */
    public void displayMessageInputBar(MessageInputer.MessageType messageType) {
        showMaskBg();
        mToRecordThis.setVisibility(View.GONE);
        mCommentBarWrapper.setInAnimation(DubbingShowActivity.this, R.anim.slide_in_up);
        mCommentBarWrapper.setOutAnimation(DubbingShowActivity.this, R.anim.slide_out_up);
        mCommentBarWrapper.setDisplayedChild(1);
        mMsgInputer.getEditText().requestFocus();
        mMsgInputer.showSoftInput();
        mIsDisplayCommentInputbar = true;
        if (mApproveUserInfo != null && mApproveUserInfo.getApprove() == 1
                && messageType == MessageInputer.MessageType.Text) {
            mTeacherFlagWrapper.setVisibility(View.VISIBLE);
        } else {
            mTeacherFlagWrapper.setVisibility(View.GONE);
        }
        mMsgInputer.switchMessageType(messageType);
    }

    /**
     * Empty or null content only shows a toast. Otherwise the send button is disabled and
     * relabelled before dispatch. The input is cleared and the keyboard hidden right away, without
     * waiting for any response.
     */
    @Override
    public void onTextMessageSend(String content, MessageInputer.MessageType messageType) {

        if (content == null || content.equals("")) {
            Toast.makeText(DubbingShowActivity.this, getResources().getString(R.string.empty_comment), Toast.LENGTH_SHORT).show();
        } else {
            mMsgInputer.getSendButton().setText(getString(R.string.dubshow_comment_sending));
            mMsgInputer.getSendButton().setClickable(false);

            // Text goes to the description page found at the index for the current layout. The
            // edit text's hint is prepended when present, so hint "X" with content "hi" sends
            // "Xhi". If that page is not a DubbingShowDescriptionFragment, nothing is sent.
            if (messageType == MessageInputer.MessageType.Text) {
                if (microBlogDetail != null && (microBlogDetail.attachment.dub.status == 0 || microBlogDetail.attachment.dub.status == 1 ||
                        microBlogDetail.attachment.dub.status == 2)) {
                    if (myViewPagerAdapter != null && myViewPagerAdapter.getItem(PAGER_POSITION_DETAIL_COMMENT) != null
                            && myViewPagerAdapter.getItem(PAGER_POSITION_DETAIL_COMMENT) instanceof DubbingShowDescriptionFragment) {
                        ((DubbingShowDescriptionFragment) (myViewPagerAdapter.getItem(PAGER_POSITION_DETAIL_COMMENT))).sendPlainTxtComment(mMsgInputer.getEditText().getHint() != null ? (mMsgInputer.getEditText().getHint() + content)
                                : content);
                    }
                } else {
                    if (myViewPagerAdapter != null && myViewPagerAdapter.getItem(PAGER_POSITION_DETAIL_COMMENT_NO_ROLE) != null
                            && myViewPagerAdapter.getItem(PAGER_POSITION_DETAIL_COMMENT_NO_ROLE) instanceof DubbingShowDescriptionFragment) {
                        ((DubbingShowDescriptionFragment) (myViewPagerAdapter.getItem(PAGER_POSITION_DETAIL_COMMENT_NO_ROLE))).sendPlainTxtComment(mMsgInputer.getEditText().getHint() != null ? (mMsgInputer.getEditText().getHint() + content)
                                : content);
                    }
                }

            } else if (messageType == MessageInputer.MessageType.Recommend) {
                AppEvent.onEvent("confirm_recommend_detail_dubshow_7_0");
                // The recommend path reads microBlogDetail.msg_id directly. Both result paths
                // restore the toolbar, re-enable and relabel the send button, and clear the
                // referenced user. A status other than "ok" only changes which toast is shown.
                MicroBlogApi.recommendShow(content,
                        microBlogDetail.msg_id)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<MicroBlogApi.AddStatus>() {
                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                                displayToolBar();
                                mMsgInputer.getSendButton().setClickable(true);
                                mMsgInputer.getSendButton().setText(getString(R.string.send));
                                mMsgInputer.setRefUser("");
                            }

                            @Override
                            public void doOnNext(MicroBlogApi.AddStatus item) {
                                super.doOnNext(item);
                                if (item.status.equals("ok")) {
                                    ToastUtils.show("推荐成功", Toast.LENGTH_SHORT);
                                } else {
                                    ToastUtils.show("服务器出问题了", Toast.LENGTH_SHORT);
                                }
                                displayToolBar();
                                mMsgInputer.getSendButton().setClickable(true);
                                mMsgInputer.getSendButton().setText(getString(R.string.send));
                                mMsgInputer.setRefUser("");
                            }
                        });
            }

            mMsgInputer.getEditText().setText("");
            mMsgInputer.getEditText().clearFocus();
            mMsgInputer.hideSoftInput();
        }
    }

    @Override
    public void onVoiceRecordStart() {
    }

    /**
     * Sends the recorded file as an audio comment through the description page for the current
     * layout. The text sent with it is the hint plus a space when a hint exists; otherwise it is
     * the typed text. For example, hint "H" sends "H ", and typed text is used only when there is
     * no hint.
     */
    @Override
    public void onVoiceRecordEnd(MP3Recorder voiceFile) {
        mEmojicons.setVisibility(View.GONE);

        if (microBlogDetail != null && (microBlogDetail.attachment.dub.status == 0 || microBlogDetail.attachment.dub.status == 1 ||
                microBlogDetail.attachment.dub.status == 2)) {
            if (myViewPagerAdapter != null && myViewPagerAdapter.getItem(PAGER_POSITION_DETAIL_COMMENT) != null
                    && myViewPagerAdapter.getItem(PAGER_POSITION_DETAIL_COMMENT) instanceof DubbingShowDescriptionFragment) {
                String content = "";
                if (mMsgInputer.getEditText().getHint() != null && !TextUtils.isEmpty(mMsgInputer.getEditText().getHint())) {
                    content = mMsgInputer.getEditText().getHint() + " ";
                }
                if (TextUtils.isEmpty(content)) {
                    content = mMsgInputer.getEditText().getText().toString();
                }
                ((DubbingShowDescriptionFragment) (myViewPagerAdapter.getItem(PAGER_POSITION_DETAIL_COMMENT)))
                        .sendAudioComment(voiceFile.getFile(), content);
            }
        } else {
            if (myViewPagerAdapter != null && myViewPagerAdapter.getItem(PAGER_POSITION_DETAIL_COMMENT_NO_ROLE) != null
                    && myViewPagerAdapter.getItem(PAGER_POSITION_DETAIL_COMMENT_NO_ROLE) instanceof DubbingShowDescriptionFragment) {
                String content = "";
                if (mMsgInputer.getEditText().getHint() != null && !TextUtils.isEmpty(mMsgInputer.getEditText().getHint())) {
                    content = mMsgInputer.getEditText().getHint() + " ";
                }
                if (TextUtils.isEmpty(content)) {
                    content = mMsgInputer.getEditText().getText().toString();
                }
                ((DubbingShowDescriptionFragment) (myViewPagerAdapter.getItem(PAGER_POSITION_DETAIL_COMMENT_NO_ROLE)))
                        .sendAudioComment(voiceFile.getFile(), content);
            }
        }

        // The input is reset and the toolbar restored even when no description page was found to
        // receive the audio.
        mMsgInputer.getEditText().setText("");
        mMsgInputer.getEditText().clearFocus();
        mMsgInputer.hideSoftInput();
        displayToolBar();

    }

    /**
     * Wraps one video player, and optionally an audio player, for this screen. It keeps listener
     * lists so that listeners added before a player exists are attached when loadMediaInterner
     * creates it. It reads the outer activity's views and watch-time fields. It must be the
     * current meMfsDetailMediaController while loading, because loadMediaInterner sets options
     * through that outer field.
     */
    public class MEMfsDetailMediaController {

        public CommonMediaPlayerImpl mVideoPlayer;
        public MediaPlayerCompat audioMediaPlay;
        /**
         * Holder saved by setDisplay when no player exists yet. loadMediaInterner applies it after
         * setting the data source.
         */
        private SurfaceHolder mSurfaceHolder;
        String videoUrl = "";

        private List<MediaPlayerCompat.EventListener> mEventListeners = new ArrayList<>();
        private List<MediaPlayerCompat.EventListener> aEventListeners = new ArrayList<>();

        boolean mIsPreparing;


        /**
         * Although it is a Handler, loadAudioMedia calls handleMessage on it directly, so the
         * audio player is created synchronously on the caller's thread. Each call replaces
         * audioMediaPlay with a new system player on the music stream. Constructing the Handler
         * needs a Looper on the thread that builds the controller.
         */
        private Handler audioDelayToPrepare = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                audioMediaPlay = MediaPlayerCompat.sysMediaPlayerInstance();
                audioMediaPlay.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
        };

        public void loadMedia(String dataSource) {
            loadMediaInterner(dataSource);
        }

        /**
         * mIsPreparing is set here and cleared only when the load fails, so each controller loads
         * at most one source and later calls are ignored. A new source needs a new controller, which
         * bindMediaController creates on every call.
         */
        private synchronized void loadMediaInterner(String dataSource) {
            if (mIsPreparing) {
                return;
            }
            try {
                mIsPreparing = true;
                mMfsVideoSurfaceWrapper.showLoading();

                videoUrl = dataSource;
                mVideoPlayer = new CommonMediaPlayerImpl();
                // The 8000 ms frame timeout, the RTMP buffer of 1000, hardware decoding, the
                // nobuffer flag and the live-streaming flag are passed as AVOptions.
                int timeout = 8000;
                AVOptions options = new AVOptions();
                options.setInteger("mediacodec", 1); // 硬解
                options.setInteger("rtmp_buffer", 1000); // 1s buffer
                // time
                options.setInteger("get-av-frame-timeout", timeout);

                options.setString("fflags", "nobuffer");

                options.setInteger("live-streaming", 1);

                // The options go to the player just created, through the outer controller field.
                // bindMediaController assigns that field to this instance before loading starts.
                // setAVOptions would fail if mVideoPlayer were still null.
                meMfsDetailMediaController.setAVOptions(options);

                mVideoPlayer.setLiveStream(true);
                // Listeners registered before this player existed are attached here, so
                // addListener calls made before loading still take effect.
                for (MediaPlayerCompat.EventListener eventListener : mEventListeners) {
                    mVideoPlayer.addListener(eventListener);
                }

                mVideoPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);


                // The data source is set before the display. The saved holder is applied only if
                // setDisplay ran earlier while there was no player. prepareAsync returns at once,
                // and MPCListener.onPrepared starts playback later.
                mVideoPlayer.setDataSource(MEApplication.get(), videoUrl);
                if (mSurfaceHolder != null) {
                    mVideoPlayer.setDisplay(mSurfaceHolder);
                }
                mVideoPlayer.prepareAsync();
                mVideoStatistics.setVideo_url(dataSource);
            } catch (Exception e) {
                e.printStackTrace();
                mIsPreparing = false;
                mMfsVideoSurfaceWrapper.hideLoading();
            }
        }

        /**
         * Closes any open watch-time span into allMillis, then releases the player and drops the
         * reference. Afterwards every player-backed method on this controller sees null and does
         * nothing. The listener lists stay in place.
         */
        public synchronized void releaseVideo() {
            LogUtil.eWhenDebug("VitamioMediaPlayerImpl", "releaseVideo");
            if (mVideoPlayer != null) {
                endMillis = System.currentTimeMillis();
                if (startMillis != -1 && endMillis != -1) {
                    long millis = endMillis - startMillis;
                    allMillis += millis;
                    endMillis = -1;
                    startMillis = -1;
                }

                LogUtil.eWhenDebug("VitamioMediaPlayerImpl", "mVideoPlayer !=null");
                mVideoPlayer.release();
                mVideoPlayer = null;
            }
        }

        public void loadAudioMedia() {
            audioDelayToPrepare.handleMessage(null);
        }

        public void audioPlayerUrl(String audioUrl) {
            audioPlayInit(audioUrl);
        }

        /**
         * Creates a new audio player on each call and prepares it asynchronously from audioUrl.
         * Listeners in aEventListeners are not attached to that new player here; only an
         * addListener call made after this attaches them.
         */
        public void audioPlayInit(String audioUrl) {
            loadAudioMedia();
            getAudioMediaPlay().setDataSource(MEApplication.get(), audioUrl);
            getAudioMediaPlay().prepareAsync();
        }


        /**
         * A type of "audio" or "media" selects the list; any other string is ignored, and a null
         * type throws NullPointerException. When the player already exists the whole list is added
         * again, not only the new listener, so each earlier listener is passed to the player's
         * addListener another time.
         */
        public void addListener(MediaPlayerCompat.EventListener listener, String type) {
            if (type.equals("audio")) {
                aEventListeners.add(listener);
                if (audioMediaPlay != null) {
                    for (MediaPlayerCompat.EventListener eventListener : aEventListeners) {
                        audioMediaPlay.addListener(eventListener);
                    }
                }
            } else if (type.equals("media")) {
                mEventListeners.add(listener);
                if (mVideoPlayer != null) {
                    for (MediaPlayerCompat.EventListener eventListener : mEventListeners) {
                        mVideoPlayer.addListener(eventListener);
                    }
                }
            }
        }

        /**
         * Removes the listener from the list and from the live player, so a later load will not
         * attach it again.
         */
        public void removeListener(MediaPlayerCompat.EventListener listener, String type) {
            if (type.equals("audio")) {
                aEventListeners.remove(listener);
                if (audioMediaPlay != null) {
                    audioMediaPlay.removeListener(listener);
                }
            } else if (type.equals("media")) {
                mEventListeners.remove(listener);
                if (mVideoPlayer != null) {
                    mVideoPlayer.removeListener(listener);
                }
            }
        }

        public synchronized MediaPlayerCompat getAudioMediaPlay() {
            return audioMediaPlay;
        }

        /**
         * Any type except "other" pauses the audio player. audioPlayInit must have created that
         * player first, because the getter's result is used without a check.
         */
        public void audioPause(String type) {
            if (!type.equals("other")) {
                getAudioMediaPlay().pause();
            }
        }

        /**
         * Pauses playback and closes the current watch-time span with the same arithmetic as
         * releaseVideo. With no player nothing happens, and exceptions from the player are printed
         * and swallowed.
         */
        public void pauseVideo() {
            try {
                if (mVideoPlayer != null) {
                    mVideoPlayer.pause();
                    endMillis = System.currentTimeMillis();
                    if (startMillis != -1 && endMillis != -1) {
                        long millis = endMillis - startMillis;
                        allMillis += millis;
                        endMillis = -1;
                        startMillis = -1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Takes the position in milliseconds. Does nothing when there is no player, and only
         * prints exceptions.
         */
        public void seekVideoTo(long v_stop_pos) {
            try {
                if (mVideoPlayer != null) {
                    mVideoPlayer.seekTo(v_stop_pos);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Starts playback and opens a watch-time span. Calling start twice without a pause in
         * between overwrites startMillis, so only the later span is counted.
         */
        public void startVideo() {
            try {
                if (mVideoPlayer != null) {
                    mVideoPlayer.start();
                    startMillis = System.currentTimeMillis();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * This query and the two below return false or 0 when there is no player or the player
         * throws. Callers therefore cannot tell an idle player from a missing one.
         */
        public boolean isVideoPlaying() {
            try {
                if (mVideoPlayer != null)
                    return mVideoPlayer.isPlaying();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        public long getVideoDuration() {
            try {
                if (mVideoPlayer != null)
                    return mVideoPlayer.getDuration();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        public long getCurrentVideoPosition() {
            try {
                if (mVideoPlayer != null)
                    return mVideoPlayer.getCurrentPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        public synchronized boolean isVideoPrepared() {
            return mVideoPlayer == null ? false : mVideoPlayer.isPrepared();
        }

        /**
         * With a player, the holder goes straight to it and mSurfaceHolder is left as it was.
         * Without one, the holder is kept until loadMediaInterner creates the player.
         */
        public void setDisplay(SurfaceHolder holder) {
            try {
                if (mVideoPlayer != null) {
                    mVideoPlayer.setDisplay(holder);
                } else {
                    mSurfaceHolder = holder;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Null options throw IllegalArgumentException. A null player throws NullPointerException,
         * so this is valid only after loadMediaInterner has created the player.
         */
        public void setAVOptions(final AVOptions options) {
            if (options == null) {
                throw new IllegalArgumentException("Illegal options:" + options);
            }
            mVideoPlayer.setAVOptions(options);
        }
    }

    /**
     * The emoji grid's backspace and click callbacks edit the input's EditText in place through
     * the EmojiconsFragment helpers.
     */
    @Override
    public void onEmojiconBackspaceClicked() {
        EmojiconsFragment.backspace(mMsgInputer.getEditText());
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(mMsgInputer.getEditText(), emojicon);
    }

    /**
     * For text input, gaining focus shows the keyboard, and losing focus while still in text mode
     * hides the keyboard and returns to the toolbar. Any other type removes that focus listener
     * and hides both the keyboard and the emoji panel.
     */
    @Override
    public void onSwitchInputType(MessageInputer.MessageType inputType) {
        if (inputType == MessageInputer.MessageType.Text) {
            mMsgInputer.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        mMsgInputer.showSoftInput();
                    } else if (mMsgInputer.getMessageType() == MessageInputer.MessageType.Text) {
                        mMsgInputer.hideSoftInput();
                        displayToolBar();
                    }
                }
            });
        } else {
            mMsgInputer.getEditText().setOnFocusChangeListener(null);

            mMsgInputer.hideSoftInput();
            mEmojicons.setVisibility(View.GONE);
        }
    }

    /**
     * These MessageInputer callbacks only toggle panels owned by this activity: the emoji grid,
     * the mic level meter and the countdown text.
     */
    @Override
    public void onShowEmojiPanel() {
        mEmojicons.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideEmojiPanel() {
        mEmojicons.setVisibility(View.GONE);
    }

    @Override
    public void onEditTextClick() {
        mEmojicons.setVisibility(View.GONE);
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

    /**
     * Formats count_down with the number as a string, so 3 becomes "3", and renders the result as
     * HTML in the countdown view.
     */
    @Override
    public void onSetCountDownNum(int num) {
        mCountDown.setText(Html.fromHtml(String.format(count_down, "" + num)));
    }

    /**
     * Page descriptor that holds only the fragment class. The adapter instantiates pages by class
     * name through Fragment.instantiate, so every page class needs a public no-argument
     * constructor.
     */
    class PagerInfo {
        public final Class<?> aClass;

        public PagerInfo(Class<?> aClass) {
            this.aClass = aClass;
        }
    }

    /**
     * Order matters here: the layout and view injection come first, then the video area sizing,
     * then the surface callback, and finally the user info subscription that leads to initData.
     * The emoji fragment and the back arrow are set up whether or not the network is available.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "onCreate");

        setContentView(R.layout.dubbing_show_activity);
        ButterKnife.inject(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        if (getIntent().getAction() != null) {
            actionStr = getIntent().getAction();
        }
        // The user id is captured once here and then used in the collector records for fullscreen
        // and progress.
        mUserId = Personalization.get().getUserAuthInfo().getId();
        initVideoPart();

        mMfsVideoSurface.getHolder().addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Log.e("surfaceCreated", "surfaceCreated");
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Log.e("surfaceChanged", "surfaceChanged");
                SURFACE_IS_READY = true;
                if (!DATA_IS_BIND && DATA_IS_LOAD) {
                    if (NetworkUtil.isWifiConnecting() && !actionStr.equals(CREATE_ACTION_COMMENT)) {
                        //应该自动播放
                        bindMediaController();
                    } else {
                        //应该停止自动播放
                        mItemVideoPlayBtn.setVisibility(View.VISIBLE);
                        initPlay();
                    }
                }

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Only the flag is cleared here. The player keeps whatever holder it was given.
                SURFACE_IS_READY = false;
                Log.e("surfaceDestroyed", "surfaceDestroyed");
            }
        });

        // initData runs from onCompleted, after onNext has stored mApproveUserInfo, so
        // initListener sees the user info when the detail arrives. If this observable fails,
        // onError takes the same path without the user info.
        Personalization.get().getUserInfo().subscribe(new Observer<UserInfo>() {
            @Override
            public void onCompleted() {
                // Without a network only a toast is shown and the detail is never requested;
                // nothing else in this class calls initData later.
                if (!NetworkUtil.isNetConnecting()) {
                    ToastUtils.show(getString(R.string.network_unreachable), Toast.LENGTH_SHORT);
                } else {
                    initData();
                }


            }

            @Override
            public void onError(Throwable e) {
                onCompleted();
            }

            @Override
            public void onNext(UserInfo userInfo) {
                mApproveUserInfo = userInfo;
            }
        });

        // The emoji grid is attached here with commit(). initListener replaces it under the same
        // tag using commitAllowingStateLoss, which tolerates the detail response arriving after
        // the state has been saved.
        EmojiconsFragment emoji_fragment = EmojiconsFragment.newInstance(false);
        getSupportFragmentManager().beginTransaction().replace(R.id.emojicons, emoji_fragment, "emojicon").commit();
        count_down = getResources().getString(R.string.count_down);

        // In landscape the back arrow only returns to portrait and unchecks the fullscreen switch.
        // In portrait it finishes the activity.
        mFloatReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mVideoControllerView.mVideoControllerFullscreenSwitch.setChecked(false);
                } else {
                    finish();
                }
            }
        });
    }


    /**
     * Saves v_stop_pos under "savePosition" so a recreated activity resumes near the same point.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putLong("savePosition", v_stop_pos);
        }
    }

    /**
     * Restores v_stop_pos, so MPCListener.onPrepared seeks there after the next load.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            v_stop_pos = (int) savedInstanceState.getLong("savePosition");
        }
    }

    @Override
    protected void onStart() {
        Log.e("onStart", "onStart");
        super.onStart();
    }

    /**
     * Sends the accumulated video statistics every time the activity stops, with buffer_times 0
     * and item_id 2. The result and any error are ignored.
     */
    @Override
    protected void onStop() {
        Log.e("onStop", "onStop");
        super.onStop();
        mVideoStatistics.setUser_id(Personalization.get().getAuthInfo().getId());
        mVideoStatistics.setBuffer_times(0);
        mVideoStatistics.setItem_id(2);
        CommonApi.sendVideoPlayRecord(mVideoStatistics)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {

                    }
                });
    }

    /**
     * Releases the player, reports watch time if any accrued, unsubscribes both detail
     * subscribers, unregisters from both share buses, and drops pending retry runnables on
     * mHandler before calling the superclass.
     */
    @Override
    protected void onDestroy() {

        Log.e("onStop", "onStop");
        if (getMfsDetailMediaController() != null) {
            getMfsDetailMediaController().releaseVideo();
            meMfsDetailMediaController = null;
        }

        if (allMillis > 0) {
            SystemApi.addLearnTime(allMillis);
        }

        if (microBlogDetailSubscriber != null) {
            microBlogDetailSubscriber.unsubscribe();
        }

        if (microBlogDetailAgainSubscriber != null) {
            microBlogDetailAgainSubscriber.unsubscribe();
        }


        WXEntryActivity.getEventBusWBShare().unregister(this);
        WXEntryActivity.getEventBusWXShare().unregister(this);

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Reads msg_id from the int extra, then from the extras bundle under the same key. If both
     * give -1, no request is made and the screen stays without content. A tc_checked value of 1
     * pre-checks the approve box.
     */
    private void initData() {
        msg_id = getIntent().getIntExtra(MICRO_BLOG_MSG_ID, -1);
        if (msg_id == -1) {
            msg_id = getIntent().getExtras().getInt(MICRO_BLOG_MSG_ID, -1);
        }
        if (msg_id != -1) {
            microBlogDetailSubscriber = new MicroBlogDetailSubscriber();
            // The response is delivered on the main thread. MicroBlogDetailSubscriber stores it in
            // onNext and builds the screen in doOnCompleted.
            MicroBlogApi.getDubMicroBlogDetail(msg_id).observeOn(AndroidSchedulers.mainThread()).subscribe(microBlogDetailSubscriber);
        }
        tc_checked = getIntent().getIntExtra(MICRO_TC_CHECKED, 0);
        if (tc_checked == 1) {
            mCheckBox4Approve.setChecked(true);
        }
    }


    /**
     * Needs microBlogDetail with attachment.dub.section_info and user_info in place. The favourite
     * icon follows rel_status.is_fav, and the thumbnail loads at 690x370 with a random placeholder
     * on error. The owner sees the invite button without the approve box; everyone else sees the
     * reverse.
     */
    private void initView() {
        if (microBlogDetail.rel_status != null) {
            if (microBlogDetail.rel_status.is_fav == 1) {
                mFavDubbingShow.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
            } else {
                mFavDubbingShow.setBackgroundResource(R.drawable.btn_programvedio_collection);
            }
        }

        mMfsSectionName.setText(microBlogDetail.attachment.dub.section_info.name);
        PicassoEx.with(DubbingShowActivity.this)
                .load(DisplayAdapter.getThumbnailBySize(microBlogDetail.attachment.dub.section_info.thumbnail, "690x370"))
                .error(ColorfulPlaceHolder.randomPlaceHolderRID())
                .into(mMfsVideoMask);

        if (Personalization.get().getUserAuthInfo().getId() == microBlogDetail.user_info.getId()) {
            mInviteComment.setVisibility(View.VISIBLE);
            mCheckBox4Approve.setVisibility(View.GONE);
        } else {
            mInviteComment.setVisibility(View.GONE);
            mCheckBox4Approve.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs once per screen, after the detail has loaded. It creates the message inputer, places it
     * in the second part of the comment switcher, and wires every action button. Several handlers
     * read microBlogDetail and its nested dub data when clicked, so they depend on this call
     * order.
     */
    private void initListener() {

        mMsgInputer = new MessageInputer(DubbingShowActivity.this);
        mCommentBarPart2.addView(mMsgInputer.getViewRoot());

        currentUserInfo = Personalization.get().getUserAuthInfo();

        EmojiconsFragment emoji_fragment = EmojiconsFragment.newInstance(false);
        getSupportFragmentManager().beginTransaction().replace(R.id.emojicons, emoji_fragment, "emojicon").commitAllowingStateLoss();
        mMsgInputer.setEventListener(DubbingShowActivity.this);

        // Inactive accounts are refreshed first: an unverified email opens the binding dialog,
        // otherwise the input bar opens. Guests are refreshed and sent to account management if
        // they are still guests afterward. Active users who are not guests get the input bar at
        // once.
        mSendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Personalization.get().getAuthInfo().isActive()) {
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
                                    if (!userInfo.email_activation) {
                                        UserBindFragment.newInstance().show(getSupportFragmentManager(), "binding");
                                    } else {
                                        displayMessageInputBar(MessageInputer.MessageType.Text);
                                    }
                                }
                            });
                } else if (Personalization.get().getAuthInfo().isGuest()) {
                    showLoadingAnim();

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
                                    if (Personalization.get().getAuthInfo().isGuest()) {
                                        startActivity(new Intent(DubbingShowActivity.this, AccountManagementActivity.class));
                                    } else {
                                        displayMessageInputBar(MessageInputer.MessageType.Text);
                                    }
                                }
                            });
                } else {
                    displayMessageInputBar(MessageInputer.MessageType.Text);
                }
            }
        });

        // 如果是老师推荐
        if (mApproveUserInfo != null) {
            // The recommend button is shown only when a user with approve 1 views someone else's
            // post. When mApproveUserInfo is null, the button keeps its layout visibility and gets
            // no click listener.
            if (mApproveUserInfo.getApprove() == 1 && microBlogDetail.user_id != Personalization.get().getAuthInfo().getId()) {
                recommendShow.setVisibility(View.VISIBLE);
            } else {
                recommendShow.setVisibility(View.GONE);
            }
            recommendShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    displayMessageInputBar(MessageInputer.MessageType.Recommend);
                }
            });
        }

        // Tapping the video area toggles the controller overlay.
        mMfsVideoSurfaceWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!mVideoControllerView.isShown()) {
                    mVideoControllerView.show();
                } else {
                    mVideoControllerView.hide();
                }

            }
        });

        // Checking the approve box sets the inputer's maximum record duration to 180; unchecking
        // sets it to 60.
        mCheckBox4Approve.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (mMsgInputer != null) {
                        mMsgInputer.setMaxRecordDuration(180);
                    }
                } else {
                    if (mMsgInputer != null) {
                        mMsgInputer.setMaxRecordDuration(60);
                    }
                }
            }
        });

        // Optimistic toggle guarded by the static favourite_locker. When adding, the icon turns
        // selected at once, is reverted on an error or a non-ok result, and is_fav becomes 1 only
        // on "ok". When removing, the icon stays selected until an "ok" result switches it back
        // and sets is_fav to 0. Without rel_status, taps do nothing.
        mFavSectionWrapper.setOnClickListener(new View.OnClickListener() {// 收藏
            @Override
            public void onClick(View v) {
                if (microBlogDetail.rel_status != null && !favourite_locker) {
                    favourite_locker = true;
                    if (microBlogDetail.rel_status.is_fav == 0) {
                        mFavDubbingShow.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
                        CommonApi.createMsgFav(microBlogDetail.msg_id, microBlogDetail.attachment_type)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<HashMap>() {
                                    @Override
                                    public void onCompleted() {
                                        favourite_locker = false;
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if (mFavDubbingShow != null) {
                                            mFavDubbingShow.setBackgroundResource(R.drawable.btn_programvedio_collection);
                                        }
                                        ExceptionUtil.handleException(DubbingShowActivity.this, e);
                                        favourite_locker = false;
                                    }

                                    @Override
                                    public void onNext(HashMap hashMap) {
                                        if (hashMap.get("result").equals("ok")) {
                                            if (mFavDubbingShow != null) {
                                                mFavDubbingShow.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
                                            }
                                            microBlogDetail.rel_status.is_fav = 1;
                                        } else {
                                            if (mFavDubbingShow != null) {
                                                mFavDubbingShow.setBackgroundResource(R.drawable.btn_programvedio_collection);
                                            }
                                        }
                                    }
                                });
                    } else {
                        mFavDubbingShow.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
                        CommonApi.removeMsgFav(microBlogDetail.msg_id)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<HashMap>() {
                                    @Override
                                    public void onCompleted() {
                                        favourite_locker = false;
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        mFavDubbingShow.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
                                        favourite_locker = false;
                                    }

                                    @Override
                                    public void onNext(HashMap hashMap) {
                                        if (hashMap.get("result").equals("ok")) {
                                            mFavDubbingShow.setBackgroundResource(R.drawable.btn_programvedio_collection);
                                            microBlogDetail.rel_status.is_fav = 0;
                                        } else {
                                            mFavDubbingShow.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
                                        }
                                    }
                                });
                    }
                }
            }
        });

        // Lets the user drag the progress bar to seek the player; see OnSeekBarChangeListener.
        mVideoControllerView.mVideoControllerProgress.setOnSeekBarChangeListener(new OnSeekBarChangeListener());

        // exitCooperation is true only for the owner's own post with allow_dubbing 1 and status 0,
        // 1 or 2, the same test getShareParams uses for type 1.
        mInviteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsInvitedWindowShow = true;
                if (Personalization.get().getUserAuthInfo().getId() == microBlogDetail.user_info.getId()
                        && microBlogDetail.attachment.dub.allow_dubbing == 1
                        && (microBlogDetail.attachment.dub.status == 0
                        || microBlogDetail.attachment.dub.status == 1
                        || microBlogDetail.attachment.dub.status == 2)) {
                    inviteCommentFragment.exitCooperation = true;
                } else {
                    inviteCommentFragment.exitCooperation = false;
                }

                inviteCommentFragment.toggleFragment(getSupportFragmentManager(),
                        DubbingShowActivity.this,
                        mActivityMainRoot,
                        R.id.activity_main_root,
                        mOnInviteListener);
            }
        });

        mMfsDetailShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharePanel();
            }
        });

        // A missing section_info only shows a toast. Single-role sections open
        // SectionDetailActivity. Multi-role sections show a two-item popup when (status is 0, 1 or
        // 2 and allow_dubbing is 1) or status is 3, given the precedence of && over ||; otherwise
        // they open SectionDetailActivity. Every navigation unregisters from both share buses
        // first, and onResume registers again on return.
        mToRecordThis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (microBlogDetail.attachment.dub.section_info == null) {
                    ToastUtils.show("课程已下架", Toast.LENGTH_SHORT);
                } else {
                    if (microBlogDetail.attachment.dub.section_info.has_multi_role == 1) {
                        // The popup avatar is the poster's 130x130 photo for status 0 to 2, the
                        // partner's for status 3, and an empty string otherwise.
                        String avatar = "";
                        if ((microBlogDetail.attachment.dub.status == 0 || microBlogDetail.attachment.dub.status == 1
                                || microBlogDetail.attachment.dub.status == 2)) {
                            avatar = microBlogDetail.user_info.photo.get("130x130").getAsString();
                        } else if (microBlogDetail.attachment.dub.status == 3) {
                            avatar = microBlogDetail.attachment.dub.partner_user_info.photo.get("130x130").getAsString();
                        }

                        if ((microBlogDetail.attachment.dub.status == 0 || microBlogDetail.attachment.dub.status == 1
                                || microBlogDetail.attachment.dub.status == 2)
                                && microBlogDetail.attachment.dub.allow_dubbing == 1 || microBlogDetail.attachment.dub.status == 3) {
                            AppEvent.onEvent("paly_codubshow_711");
                            menuPopWindowUp = new MenuPopWindowUp(DubbingShowActivity.this,
                                    avatar, new MenuPopWindowUp.OnMenuClickListener() {
                                // For status 1 or 2, LearningActivity opens with other_role_id and
                                // this post's msg_id as the partner. Any other status that reaches
                                // here (0 or 3) uses role_id and partner_msg_id. Both pass this
                                // post's video file and size as the partner media.
                                @Override
                                public void onFirstClick() {
                                    if (microBlogDetail.attachment.dub.status == 1 || microBlogDetail.attachment.dub.status == 2) {
                                        AppEvent.onEvent("coplay_paly_codubshow_711");
                                        WXEntryActivity.getEventBusWBShare().unregister(DubbingShowActivity.this);
                                        WXEntryActivity.getEventBusWXShare().unregister(DubbingShowActivity.this);
                                        Intent intent = new Intent(getApplicationContext(), LearningActivity.class);
                                        intent.putExtra("section_id", (long) microBlogDetail.attachment.dub.section_id);
                                        intent.putExtra("KEY_ROLE_ID", (long) microBlogDetail.attachment.dub.other_role_id);
                                        intent.putExtra("partner_mfs_id", (long) microBlogDetail.attachment.dub.msg_id);
                                        intent.putExtra("KEY_PARTNER_MFS_PATH", microBlogDetail.attachment.dub.video.file);
                                        intent.putExtra("KEY_PARTNER_MFS_SIZE", microBlogDetail.attachment.dub.video.size);
                                        startActivity(intent);
                                    } else {
                                        AppEvent.onEvent("play_myself_codubshow_711");
                                        WXEntryActivity.getEventBusWBShare().unregister(DubbingShowActivity.this);
                                        WXEntryActivity.getEventBusWXShare().unregister(DubbingShowActivity.this);
                                        Intent intent = new Intent(getApplicationContext(), LearningActivity.class);
                                        intent.putExtra("section_id", (long) microBlogDetail.attachment.dub.section_id);
                                        intent.putExtra("KEY_ROLE_ID", (long) microBlogDetail.attachment.dub.role_id);
                                        intent.putExtra("partner_mfs_id", (long) microBlogDetail.attachment.dub.partner_msg_id);
                                        intent.putExtra("KEY_PARTNER_MFS_PATH", microBlogDetail.attachment.dub.video.file);
                                        intent.putExtra("KEY_PARTNER_MFS_SIZE", microBlogDetail.attachment.dub.video.size);
                                        startActivity(intent);
                                    }

                                }

                                @Override
                                public void onSecondClick() {
                                    WXEntryActivity.getEventBusWBShare().unregister(DubbingShowActivity.this);
                                    WXEntryActivity.getEventBusWXShare().unregister(DubbingShowActivity.this);
                                    Intent intent = new Intent(v.getContext(), SectionDetailActivity.class);
                                    intent.putExtra("section_id", (long) microBlogDetail.attachment.dub.section_id);
                                    startActivity(intent);
                                }
                            });
                            // Anchors the popup to the record button. It is shifted right by the
                            // button's layout width and up by its own height plus twice the
                            // button's height. For example, a 300 px popup and a 120 px button
                            // give a y offset of -540.
                            menuPopWindowUp.showAsDropDown(mToRecordThis,
                                    v.getLayoutParams().width,
                                    -(menuPopWindowUp.getViewHeight() + v.getLayoutParams().height * 2));

                            menuPopWindowUp.update();

                        } else {
                            WXEntryActivity.getEventBusWBShare().unregister(DubbingShowActivity.this);
                            WXEntryActivity.getEventBusWXShare().unregister(DubbingShowActivity.this);
                            Intent intent = new Intent(v.getContext(), SectionDetailActivity.class);
                            intent.putExtra("section_id", (long) microBlogDetail.attachment.dub.section_id);
                            startActivity(intent);
                        }
                    } else {
                        WXEntryActivity.getEventBusWBShare().unregister(DubbingShowActivity.this);
                        WXEntryActivity.getEventBusWXShare().unregister(DubbingShowActivity.this);
                        Intent intent = new Intent(v.getContext(), SectionDetailActivity.class);
                        intent.putExtra("section_id", (long) microBlogDetail.attachment.dub.section_id);
                        startActivity(intent);
                    }
                }
            }
        });

    }


    private void initViewPager() {
        // Status 0, 1 or 2 gives three pages: cooperation, description, hot. Other values give
        // two: description, hot. The PAGER_POSITION_* constants and every getItem lookup in this
        // class depend on this split.
        if (microBlogDetail.attachment.dub.status == 0
                || microBlogDetail.attachment.dub.status == 1 || microBlogDetail.attachment.dub.status == 2) {
            mCooperationClickWrapper.setVisibility(View.VISIBLE);
            // The offscreen limit equals the page count, so the ViewPager keeps every page
            // instantiated and recorded in fragmentWeakContainer.
            mVPager.setOffscreenPageLimit(3);
            fragmentList = new ArrayList<>();
            // The adapter's constructor sets itself on mVPager. fragmentList must already exist,
            // because each addItem appends to it and notifies the pager.
            myViewPagerAdapter = new FragmentViewPagerAdapter();
            PagerInfo pagerInfo = new PagerInfo(DubbingShowCooperationFragment.class);
            myViewPagerAdapter.addItem(pagerInfo);
            pagerInfo = new PagerInfo(DubbingShowDescriptionFragment.class);
            myViewPagerAdapter.addItem(pagerInfo);
            pagerInfo = new PagerInfo(DubbingShowHotFragment.class);
            myViewPagerAdapter.addItem(pagerInfo);
            mVPager.setOnPageChangeListener(new ViewPagerPageChangeListener());
            mVPager.setCurrentItem(PAGER_POSITION_DETAIL_COMMENT);
        } else {
            mCooperationClickWrapper.setVisibility(View.GONE);
            mVPager.setOffscreenPageLimit(2);
            fragmentList = new ArrayList<>();
            myViewPagerAdapter = new FragmentViewPagerAdapter();
            PagerInfo pagerInfo = new PagerInfo(DubbingShowDescriptionFragment.class);
            myViewPagerAdapter.addItem(pagerInfo);

            pagerInfo = new PagerInfo(DubbingShowHotFragment.class);
            myViewPagerAdapter.addItem(pagerInfo);
            mVPager.setOnPageChangeListener(new ViewPagerPageChangeListener());
            mVPager.setCurrentItem(PAGER_POSITION_DETAIL_COMMENT_NO_ROLE);
        }
    }


    /**
     * Keeps the tab highlight in step with the page shown, whether the user swiped or tapped a
     * tab.
     */
    class ViewPagerPageChangeListener implements
            ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            switchTabs(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Sends all three tab taps to this activity's onClick, which maps them to pager indexes by
     * layout.
     */
    private void initPagerTab() {
        mDetailCommentClickWrapper.setOnClickListener(this);
        mCooperationClickWrapper.setOnClickListener(this);
        mSectionHotClickWrapper.setOnClickListener(this);
    }

    /**
     * Highlights the tab for the given position with a visible cursor and the selected color, and
     * sets the others to normal. The same position means different tabs in the two layouts; for
     * example, 1 is the description tab with three pages but the hot tab with two. Unknown
     * positions change nothing.
     */
    private void switchTabs(int position) {
        if (microBlogDetail.attachment.dub.status == 0
                || microBlogDetail.attachment.dub.status == 1 || microBlogDetail.attachment.dub.status == 2) {
            switch (position) {
                case PAGER_POSITION_COOPERATION:
                    mCooperationCursor.setVisibility(View.VISIBLE);
                    mDetailCommentCursor.setVisibility(View.GONE);
                    mSectionHotCursor.setVisibility(View.GONE);
                    mCooperationText.setTextColor(getResources().getColor(R.color.dubbing_show_tab_selected));
                    mDetailCommentText.setTextColor(getResources().getColor(R.color.dubbing_show_tab_normal));
                    mSectionHotText.setTextColor(getResources().getColor(R.color.dubbing_show_tab_normal));

                    break;
                case PAGER_POSITION_DETAIL_COMMENT:
                    mCooperationCursor.setVisibility(View.GONE);
                    mDetailCommentCursor.setVisibility(View.VISIBLE);
                    mSectionHotCursor.setVisibility(View.GONE);
                    mCooperationText.setTextColor(getResources().getColor(R.color.dubbing_show_tab_normal));
                    mDetailCommentText.setTextColor(getResources().getColor(R.color.dubbing_show_tab_selected));
                    mSectionHotText.setTextColor(getResources().getColor(R.color.dubbing_show_tab_normal));
                    break;
                case PAGER_POSITION_SECTION_HOT:
                    mCooperationCursor.setVisibility(View.GONE);
                    mDetailCommentCursor.setVisibility(View.GONE);
                    mSectionHotCursor.setVisibility(View.VISIBLE);
                    mCooperationText.setTextColor(getResources().getColor(R.color.dubbing_show_tab_normal));
                    mDetailCommentText.setTextColor(getResources().getColor(R.color.dubbing_show_tab_normal));
                    mSectionHotText.setTextColor(getResources().getColor(R.color.dubbing_show_tab_selected));
                    break;
                default:
                    break;
            }
        } else {
            switch (position) {
                case PAGER_POSITION_DETAIL_COMMENT_NO_ROLE:
                    mCooperationCursor.setVisibility(View.GONE);
                    mDetailCommentCursor.setVisibility(View.VISIBLE);
                    mSectionHotCursor.setVisibility(View.GONE);
                    mCooperationText.setTextColor(getResources().getColor(R.color.dubbing_show_tab_normal));
                    mDetailCommentText.setTextColor(getResources().getColor(R.color.dubbing_show_tab_selected));
                    mSectionHotText.setTextColor(getResources().getColor(R.color.dubbing_show_tab_normal));
                    break;
                case PAGER_POSITION_SECTION_HOT_NO_ROLE:
                    mCooperationCursor.setVisibility(View.GONE);
                    mDetailCommentCursor.setVisibility(View.GONE);
                    mSectionHotCursor.setVisibility(View.VISIBLE);
                    mCooperationText.setTextColor(getResources().getColor(R.color.dubbing_show_tab_normal));
                    mDetailCommentText.setTextColor(getResources().getColor(R.color.dubbing_show_tab_normal));
                    mSectionHotText.setTextColor(getResources().getColor(R.color.dubbing_show_tab_selected));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Maps the tab wrappers to pager indexes for the current layout. In the two-page layout a
     * cooperation tap matches no case and does nothing; that tab is also hidden there.
     */
    @Override
    public void onClick(View v) {
        if (microBlogDetail.attachment.dub.status == 0 || microBlogDetail.attachment.dub.status == 1 ||
                microBlogDetail.attachment.dub.status == 2) {
            switch (v.getId()) {
                case R.id.cooperation_click_wrapper:
                    mVPager.setCurrentItem(PAGER_POSITION_COOPERATION);
                    break;
                case R.id.detail_comment_click_wrapper:
                    mVPager.setCurrentItem(PAGER_POSITION_DETAIL_COMMENT);
                    break;
                case R.id.section_hot_click_wrapper:
                    mVPager.setCurrentItem(PAGER_POSITION_SECTION_HOT);
                    break;
                default:
                    break;

            }
        } else {
            switch (v.getId()) {
                case R.id.detail_comment_click_wrapper:
                    mVPager.setCurrentItem(PAGER_POSITION_DETAIL_COMMENT_NO_ROLE);
                    break;

                case R.id.section_hot_click_wrapper:
                    mVPager.setCurrentItem(PAGER_POSITION_SECTION_HOT_NO_ROLE);
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * FragmentStatePagerAdapter whose pages come from fragmentList. Construction needs mVPager to
     * be injected already, because the constructor attaches the adapter to it.
     */
    public class FragmentViewPagerAdapter extends FragmentStatePagerAdapter {
        private final String[] TITLES = {getString(R.string.collaborate), getString(R.string.moreinfo_comment), getString(R.string.hot_dubshow)};


        public FragmentViewPagerAdapter() {
            super(getSupportFragmentManager());
            mVPager.setAdapter(this);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes every notifyDataSetChanged, including the one in each
            // addItem, rebuild all pages.
            return POSITION_NONE;
        }

        /**
         * Returns the live fragment when instantiateItem has recorded one for this position.
         * Otherwise it returns a new instance of the page class that is not stored, and which the
         * pager does not show. The activity's comment and back-key lookups depend on the recorded
         * one.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment mWeakFragment = fragmentWeakContainer.get(position);
            if (mWeakFragment == null) {
                mWeakFragment = Fragment.instantiate(getApplicationContext(), fragmentList.get(position).aClass.getName());
            }
            return mWeakFragment;

        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        /**
         * While there is no record for this position, or fewer than three records in all, the
         * superclass supplies the fragment and it is recorded. Once three are held, the recorded
         * one is returned directly. In the two-page layout the map never reaches three, so every
         * call goes through the superclass.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment mWeakFragment = fragmentWeakContainer.get(position);
            if (mWeakFragment == null || fragmentWeakContainer.size() < 3) {
                Fragment mFragment = (Fragment) super.instantiateItem(container, position);
                fragmentWeakContainer.put(position, mFragment);
                return mFragment;
            } else {
                return mWeakFragment;
            }
        }

        /**
         * Removes the record so that getItem and instantiateItem stop returning a destroyed
         * fragment.
         */
        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            super.destroyItem(container, position, object);
            Fragment mWeakFragment = fragmentWeakContainer.get(position);
            if (mWeakFragment != null) {
                fragmentWeakContainer.remove(position);
            }
        }

        /**
         * Each addition triggers notifyDataSetChanged, so pages are rebuilt as the list grows.
         */
        public void addItem(PagerInfo pagerInfo) {
            fragmentList.add(pagerInfo);
            notifyDataSetChanged();
        }

    }


    /**
     * In portrait, sizes the wrapper, surface and mask to the screen width at 16:9. For example,
     * 1080 px wide gives 9720/16 = 607 px high with integer division. In landscape nothing is
     * changed here; onConfigurationChanged handles that case.
     */
    private void initVideoPart() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mVideoControllerView.disableSubtitleSwitch();
            // 竖屏下视频区域按16:9显示
            int realScreenWitdh = getResources().getDisplayMetrics().widthPixels;
            MEDIA_SHOW_HEIGHT = realScreenWitdh * 9 / 16;
            mMfsVideoSurfaceWrapper.getLayoutParams().height = MEDIA_SHOW_HEIGHT;
            mMfsVideoSurfaceWrapper.requestLayout();

            mMfsVideoSurface.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
            mMfsVideoSurface.getLayoutParams().height = MEDIA_SHOW_HEIGHT;
            mMfsVideoSurface.requestLayout();
            mMfsVideoMask.getLayoutParams().height = MEDIA_SHOW_HEIGHT;
            mMfsVideoMask.requestLayout();

        }
    }

    private void bindVideoData() {
        maybeSetSurfaceAndLoadMedia(meMfsDetailMediaController);
    }

    /**
     * Always creates a new controller and attaches a new MPCListener before any load, so player
     * events reach this screen. Without a valid surface it stops there, leaving DATA_IS_BIND false
     * so surfaceChanged can bind later. With a valid surface it marks the data bound and loads.
     */
    public void bindMediaController() {
        meMfsDetailMediaController = new MEMfsDetailMediaController();
        getMfsDetailMediaController().addListener(new MPCListener(), "media");
        if (mMfsVideoSurface.getHolder() == null ||
                mMfsVideoSurface.getHolder().getSurface() == null
                || !mMfsVideoSurface.getHolder().getSurface().isValid()) {

        } else {
            DATA_IS_BIND = true;
            bindVideoData();
        }
    }

    /**
     * Rechecks the surface and the controller. It then wires the overlay's play button and
     * show/hide listener, and passes the holder to the controller, which keeps it until a player
     * exists. Finally it either loads the video URL or, when the URL is empty, schedules a detail
     * reload.
     */
    private void maybeSetSurfaceAndLoadMedia(final MEMfsDetailMediaController mediaController) {
        Surface surface = mMfsVideoSurface.getHolder().getSurface();

        if (surface == null || !surface.isValid() || mediaController == null) {
            return;
        }

        mVideoControllerView.mVideoControllerPlayController.setOnClickListener(onClickListenerPlay);

        mVideoControllerView.setEventListener(new VideoControllerView.EventListener() {
            @Override
            public void onShow() {
                mFloatTitleBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHide() {
                mFloatTitleBar.setVisibility(View.GONE);
            }
        });

        mediaController.setDisplay(mMfsVideoSurface.getHolder());
        mVideoControllerView.disableSubtitleSwitch();
        // The fullscreen switch listener is installed after the next layout pass. Checking it in
        // portrait switches to landscape and queues a full_screen collector record stamped in
        // seconds. Unchecking it in landscape returns to portrait. Other combinations, such as an
        // uncheck while already in portrait, do nothing.
        ViewUtil.onGlobalLayoutOnce(mVideoControllerView.mVideoControllerFullscreenSwitch, new ViewTreeObserver.OnGlobalLayoutListener() {


            @Override
            public void onGlobalLayout() {

                mVideoControllerView.mVideoControllerFullscreenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                        if (isChecked
                                && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            String data = CollectorApi.makeData("full_screen", mUserId + "", (System.currentTimeMillis() / 1000) + "", "dub", msg_id + "", "");
                            mCollectionDatas.add(data);
                        } else if (!isChecked
                                && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }
                });
            }
        });

        if (TextUtils.isEmpty(microBlogDetail.attachment.dub.video.file)) {
            // 视频地址为空时延迟重新拉取详情，最多重试MAXLOADCOUNT次
            if (loadCount == 0) {
                delayMillis = 0;
            } else {
                delayMillis = 5 * 1000;
            }
            if (loadCount <= MAXLOADCOUNT) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mMfsVideoSurfaceWrapper.showLoading();
                        microBlogDetailAgainSubscriber = new MicroBlogDetailAgainSubscriber();
                        MicroBlogApi.getDubMicroBlogDetail(msg_id)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(microBlogDetailAgainSubscriber);
                    }
                }, delayMillis);
                loadCount++;
            }
        } else {
            mediaController.loadMedia(microBlogDetail.attachment.dub.video.file);
        }
    }

    /**
     * Handles a reload triggered by an empty video URL. It replaces microBlogDetail and, for
     * attachment_type 3, repeats the play decision without rebuilding the pager or views.
     * Listeners are wired only if the first load did not already do it.
     */
    class MicroBlogDetailAgainSubscriber extends SubscriberBase<MicroBlogDetail> {

        @Override
        public void doOnCompleted() {
            if (microBlogDetail.attachment_type == 3) {
                DATA_IS_LOAD = true;

                if (NetworkUtil.isWifiConnecting() && !actionStr.equals(CREATE_ACTION_COMMENT)) {
                    //此处应该自动播放
                    mItemVideoPlayBtn.setVisibility(View.GONE);
                    if (SURFACE_IS_READY) {
                        bindMediaController();
                    }
                    if (mMsgInputer == null) {
                        initListener();
                    }
                } else if (NetworkUtil.isNetConnecting()) {
                    mItemVideoPlayBtn.setVisibility(View.VISIBLE);
                    initPlay();
                    if (mMsgInputer == null) {
                        initListener();
                    }
                    //需要显示后手动点击播放
                } else {
                    ToastUtils.show(getString(R.string.net_unreachable), Toast.LENGTH_SHORT);
                }
            }
            super.doOnCompleted();
        }

        @Override
        public void doOnError(Throwable e) {
            super.doOnError(e);
        }

        @Override
        public void doOnNext(MicroBlogDetail item) {
            microBlogDetail = item;
            super.doOnNext(item);
        }

    }

    /**
     * Handles the first load. For attachment_type 3 it builds the pager, tabs and views, marks the
     * data loaded, then autoplays on Wi-Fi without the comment action, binding only if the surface
     * is ready (surfaceChanged covers the other case). On other networks it arms the play button.
     * With no network it only shows a toast and wires no listeners. Other attachment types build
     * nothing.
     */
    class MicroBlogDetailSubscriber extends SubscriberBase<MicroBlogDetail> {

        @Override
        public void doOnCompleted() {
            if (microBlogDetail != null && microBlogDetail.attachment_type == 3) {
                initViewPager();
                initPagerTab();
                initView();
                DATA_IS_LOAD = true;
                handler = new Handler();
                if (NetworkUtil.isWifiConnecting() && !actionStr.equals(CREATE_ACTION_COMMENT)) {
                    //此处应该自动播放
                    mItemVideoPlayBtn.setVisibility(View.GONE);
                    if (SURFACE_IS_READY) {
                        bindMediaController();
                    }
                    initListener();
                } else if (NetworkUtil.isNetConnecting()) {
                    mItemVideoPlayBtn.setVisibility(View.VISIBLE);
                    initPlay();
                    initListener();
                    //需要显示后手动点击播放
                } else {
                    ToastUtils.show(getString(R.string.net_unreachable), Toast.LENGTH_SHORT);
                }
            }

            super.doOnCompleted();
        }

        @Override
        public void doOnError(Throwable e) {
            super.doOnError(e);
            // Error code 41601 closes the screen after the base handling; any other error leaves
            // it open.
            if (e instanceof ResponseResultExceptionEx
                    && ((ResponseResultExceptionEx) e).errorCode == 41601
                    ) {
                finish();
            }
        }

        @Override
        public void doOnNext(MicroBlogDetail item) {
            microBlogDetail = item;
            super.doOnNext(item);
        }

    }

    public MEMfsDetailMediaController getMfsDetailMediaController() {
        return meMfsDetailMediaController;
    }

    /**
     * Queues a single_loop record when repeat is on, otherwise a video_progress record carrying
     * the progress fraction, and sends the queue. It then pauses, stores the position in
     * v_stop_pos and releases the controller. As a result onResume always rebuilds the player and
     * depends on that saved position.
     */
    @Override
    protected void onPause() {
        String action_type = "video_progress";
        String data;
        if (mVideoControllerView.mVideoControllerRepeatSwitch.isChecked()) {
            action_type = "single_loop";
            data = CollectorApi.makeData(action_type, mUserId + "", (System.currentTimeMillis() / 1000) + "", "dub", msg_id + "", "");
        } else {
            data = CollectorApi.makeData(action_type, mUserId + "", (System.currentTimeMillis() / 1000) + "", "dub", msg_id + "", progress + "");
        }
        mCollectionDatas.add(data);
        CollectorApi.sendData(mCollectionDatas);

        if (getMfsDetailMediaController() != null) {
            getMfsDetailMediaController().pauseVideo();
            v_stop_pos = getMfsDetailMediaController().getCurrentVideoPosition();
            getMfsDetailMediaController().releaseVideo();
            meMfsDetailMediaController = null;
        }

        Log.e("onPause", "onPause");
        DisplayAdapter.releaseWakeLock(this);
        super.onPause();
    }

    /**
     * A wake lock is held while resumed and released in onPause. With a controller on Wi-Fi, it
     * seeks to v_stop_pos and starts. With a loaded detail but no controller, it rebinds on Wi-Fi
     * unless opened for commenting, or else arms the play button. Share bus registration is reset
     * with unregister then register, so repeated resumes leave exactly one registration.
     */
    @Override
    protected void onResume() {
        Log.e("onResume", "onResume");
        super.onResume();
        //取消正在显示的dialog
        hideLoadingDialog();

        DisplayAdapter.aquireWakeLock(this);

        if (getMfsDetailMediaController() != null) {
            if (NetworkUtil.isWifiConnecting()) {
                getMfsDetailMediaController().seekVideoTo(v_stop_pos);
                getMfsDetailMediaController().startVideo();
                mItemVideoPlayBtn.setVisibility(View.GONE);
            } else {
                initPlay();
            }
        } else if (microBlogDetail != null) {
            if (NetworkUtil.isWifiConnecting() && !actionStr.equals(CREATE_ACTION_COMMENT)) {
                DATA_IS_BIND = false;
                bindMediaController();
                is_back_mfs_detail = true;
            } else {
                mItemVideoPlayBtn.setVisibility(View.VISIBLE);
                initPlay();
            }

        }

        WXEntryActivity.getEventBusWBShare().unregister(this);
        WXEntryActivity.getEventBusWBShare().register(this);
        WXEntryActivity.getEventBusWXShare().unregister(this);
        WXEntryActivity.getEventBusWXShare().register(this);

        // An unauthorized user is sent to WelcomeActivity for login with request code 100, and
        // that result also passes through onActivityResult to shareFragment.
        if (!Personalization.get().isAuthorized()) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            intent.setAction("ACTION_WAIT_LOGIN");
            startActivityForResult(intent, 100);
        }


    }


    /**
     * Arms the big play button. On mobile data, while isFirstOpen is true, a dialog asks before
     * playing; continuing calls setFirstOpened, hides the button and binds. Cancel leaves the
     * button visible. Without mobile data a tap hides the button and binds at once.
     */
    private void initPlay() {
        mItemVideoPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (NetworkUtil.isConectMobile(DubbingShowActivity.this) && Personalization.get().isFirstOpen()) {
                    ExplianDialog.getInstance(DubbingShowActivity.this, true, true).setTileAndDes("您正在使用蜂窝移动流量,是否继续使用流量观看视频?", "")
                            .setTitleGP(Gravity.LEFT, 40, 0, 40, 0).setLeftAndRightName("取消", "继续").setListener(new ExplianDialog.DoAction() {
                        @Override
                        public void doLeft() {
                            return;
                        }

                        @Override
                        public void doRight() {
                            Personalization.get().setFirstOpened();
                            v.setVisibility(View.GONE);
                            bindMediaController();
                        }
                    });
                } else {
                    v.setVisibility(View.GONE);
                    bindMediaController();
                }
            }
        });
    }


    /**
     * Play button on the controller overlay. With no controller it performs a click on the big
     * play button, which runs whatever listener initPlay set. Otherwise it toggles between pause
     * and start.
     */
    View.OnClickListener onClickListenerPlay = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (getMfsDetailMediaController() == null) {
                mItemVideoPlayBtn.performClick();
                return;
            }
            if (getMfsDetailMediaController().isVideoPlaying()) {
                getMfsDetailMediaController().pauseVideo();
            } else {
                getMfsDetailMediaController().startVideo();
            }
        }
    };


    /**
     * Landscape hides the bottom placeholder, turns on fullscreen, stretches the wrapper and
     * loading mask to the screen, and fits the surface at 16:9 by its limiting side. Portrait
     * clears fullscreen and restores the initVideoPart sizing with a top margin of 0.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mBottomPlaceHolder.setVisibility(View.GONE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            int realScreenWidth = getResources().getDisplayMetrics().widthPixels;
            int realScreenHeight = getResources().getDisplayMetrics().heightPixels;


            MEDIA_SHOW_HEIGHT = realScreenHeight;

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(realScreenWidth, realScreenHeight);
            mMfsVideoSurfaceWrapper.setLayoutParams(layoutParams);

            if (getLoadingMaskOn(mMfsVideoSurfaceWrapper) != null) {
                getLoadingMaskOn(mMfsVideoSurfaceWrapper).getLayoutParams().width = realScreenWidth;
                getLoadingMaskOn(mMfsVideoSurfaceWrapper).getLayoutParams().height = realScreenHeight;
            }


            // 保持16:9，按较短的一边适配
            if (realScreenHeight * 16 / 9 > realScreenWidth) {
                // At 1920x1200, 1200*16/9 = 2133 > 1920, so the surface is 1920x1080 with a top
                // margin of (1200-1080)/2 = 60. At 2400x1080, 1080*16/9 = 1920 is not greater, so
                // the surface is 1920x1080 with no margin.
                FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(realScreenWidth, realScreenWidth * 9 / 16);
                frameParams.topMargin = (int) ((realScreenHeight - realScreenWidth * 9 / 16) * 0.5);
                mMfsVideoSurface.setLayoutParams(frameParams);
            } else {
                FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(realScreenHeight * 16 / 9, realScreenHeight);
                mMfsVideoSurface.setLayoutParams(frameParams);
            }

            mMfsVideoSurface.requestLayout();
            mMfsVideoMask.getLayoutParams().height = realScreenHeight;
            mMfsVideoMask.requestLayout();

            mMfsVideoSurfaceWrapper.requestLayout();
            mMfsVideoSurfaceWrapper.getParent().requestLayout();

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mBottomPlaceHolder.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager
                    .LayoutParams
                    .FLAG_FULLSCREEN);
            mVideoControllerView.disableSubtitleSwitch();
            int realScreenWitdh = getResources().getDisplayMetrics().widthPixels;
            MEDIA_SHOW_HEIGHT = realScreenWitdh * 9 / 16;
            mMfsVideoSurfaceWrapper.getLayoutParams().height = MEDIA_SHOW_HEIGHT;
            mMfsVideoSurfaceWrapper.getLayoutParams().width = realScreenWitdh;
            mMfsVideoSurfaceWrapper.requestLayout();
            if (getLoadingMaskOn(mMfsVideoSurfaceWrapper) != null) {
                getLoadingMaskOn(mMfsVideoSurfaceWrapper).getLayoutParams().width = realScreenWitdh;
                getLoadingMaskOn(mMfsVideoSurfaceWrapper).getLayoutParams().height = MEDIA_SHOW_HEIGHT;
            }

            mMfsVideoSurface.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
            mMfsVideoSurface.getLayoutParams().height = MEDIA_SHOW_HEIGHT;
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, MEDIA_SHOW_HEIGHT);
            frameParams.topMargin = 0;
            mMfsVideoSurface.setLayoutParams(frameParams);
            mMfsVideoMask.getLayoutParams().height = MEDIA_SHOW_HEIGHT;
            mMfsVideoMask.requestLayout();
        }

    }


    /**
     * Progress is counted in seconds, because onPositionUpdate sets the bar's max to
     * duration/1000. A user drag to 42 therefore seeks to 42000 ms. Programmatic updates arrive
     * with fromUser false and are ignored.
     */
    private class OnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                if (meMfsDetailMediaController == null
                        || meMfsDetailMediaController.mVideoPlayer == null
                        || mVideoControllerView == null
                        || mVideoControllerView.mVideoControllerProgress == null) {
                    return;
                }
                // 进度条以秒为单位
                meMfsDetailMediaController.mVideoPlayer.seekTo(progress * 1000);
                mVideoControllerView.mVideoControllerProgress.setProgress(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Receives events from the player created by the current controller. bindMediaController
     * attaches a new instance for each controller.
     */
    class MPCListener extends MPCEvtListenerBase {
        boolean isDelayComplete;

        /**
         * Starts playback as soon as the player is prepared, shows the controls and records the
         * buffer-complete time. If a saved position exists it seeks there and moves the bar; for
         * example, 65400 ms sets the bar to 65.
         */
        @Override
        public void onPrepared() {
            if (getMfsDetailMediaController() != null) {
                getMfsDetailMediaController().startVideo();
                mVideoControllerView.show();
                mVideoStatistics.setBuffer_complete_timestamp(System.currentTimeMillis());
                if (v_stop_pos > 0) {
                    meMfsDetailMediaController.mVideoPlayer.seekTo(v_stop_pos);
                    mVideoControllerView.mVideoControllerProgress.setProgress((int) (v_stop_pos / 1000));
                }
            }
        }

        /**
         * Hides the loading indicator, seeks to the current position, starts the overlay's running
         * state and stamps the play time in the statistics.
         */
        @Override
        public void onStart() {
            mMfsVideoSurfaceWrapper.hideLoading();
            getMfsDetailMediaController().seekVideoTo((int) getMfsDetailMediaController().getCurrentVideoPosition());
            mVideoControllerView.start();
            mVideoStatistics.setPlay_timestamp(System.currentTimeMillis());
        }

        @Override
        public void onPause() {
            mVideoControllerView.stop();
        }

        /**
         * Stamps completion in both statistics objects, resets the bar and time text to 0, and
         * shows the stopped overlay. It then pauses, which closes the watch-time span. With repeat
         * checked it starts again, opening a new span.
         */
        @Override
        public void onPlayComplete() {
            mVideoStatistics.setPlay_complete_timestamp(System.currentTimeMillis());
            isDelayComplete = false;
            mVideoControllerView.mVideoControllerProgress.setProgress(0);
            mVideoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString(0));
            mVideoControllerView.show();
            mVideoControllerView.stop();
            if (getMfsDetailMediaController() != null) {
                getMfsDetailMediaController().pauseVideo();
            }
            Log.e("mediaplayer", "onPlayComplete");
            statVideo_statistics.setPlay_complete_timestamp(System.currentTimeMillis());
            if (mVideoControllerView.mVideoControllerRepeatSwitch.isChecked() && getMfsDetailMediaController() != null) {
                getMfsDetailMediaController().startVideo();
            }
        }

        /**
         * Sets the bar's max and value in seconds, the value taken from the controller's current
         * position rather than the argument. With duration 125500 and position 30200 the max is
         * 125, the value 30 and progress about 0.24. Time texts come from DateUtil, and the first
         * update hides the thumbnail mask.
         */
        @Override
        public void onPositionUpdate(long position, long duration) {
            progress = (double) position / (double) duration;
            mVideoControllerView.mVideoControllerProgress.setMax((int) (duration / 1000));
            mVideoControllerView.mVideoControllerProgress.setProgress((int) (meMfsDetailMediaController.getCurrentVideoPosition() / 1000));
            mVideoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString((int) (position)));
            mVideoControllerView.mVideoControllerDuration.setText(DateUtil.msToFormatString((int) (duration)));
            mMfsVideoMask.setVisibility(View.GONE);
        }

        @Override
        public void onVolumeChanged(float newV1, float newV2) {

        }

        @Override
        public void onBuffering(int percentage) {

        }

        @Override
        public void onError(Exception e) {

        }

        @Override
        public void onVideoSizeChanged(int w, int h) {

        }

    }

    /**
     * Forwards every result to shareFragment, including results from the friend share screen and
     * from the login screen started in onResume.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareFragment.onActivityResult(requestCode, resultCode, data);
    }
}
