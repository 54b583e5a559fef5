/*
 * Runs one learning session for a course section: it downloads the section, or a partner's dub
 * video, then plays the video while the user swipes dialog cards, records their own lines, gets
 * each line scored, previews a mixed dub and uploads it. Control flows through downloader events:
 * a PreparedEvent stores mSectionDetail and binds every view through onDataInitSuccess, and a
 * CompleteEvent calls loadMedia. Playback always goes through mCurrentMediaController, which
 * switchMediaController moves between the normal, slow, recording, replay and preview controllers
 * by calling handOver on the old one and takeOver on the new one. Recorder callbacks drive the
 * recording-to-replay steps. previewDub binds a mix service whose callbacks reach the main thread
 * through MyHandler, and postMofunshow uploads the mix and hands the averaged scores to
 * CourseCompleteActivity.
 */
package com.telrotro.jinghan.ui.course;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManagerEx;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerViewEx;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.devspark.appmsg.AppMsg;
import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.google.gson.JsonObject;
import com.lsjwzh.media.audiofactory.AACUtil;
import com.lsjwzh.media.audiofactory.Config;
import com.lsjwzh.media.audiofactory.MP4Util;
import com.lsjwzh.media.audiofactory.WAVRecorder;
import com.lsjwzh.media.audiofactory.WavUtil;
import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.mofun.rx.SubscriberWithWeakHost;
import com.mofun.utils.FileUtil;
import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.core.Database;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.core.MEException;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.dto.section.DialogItem;
import com.telrotro.jinghan.dto.section.MofunshowRole;
import com.telrotro.jinghan.dto.section.SectionDetail;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.event.NewPrimsgEvent;
import com.telrotro.jinghan.media.ILearningMediaController;
import com.telrotro.jinghan.media.MediaPlayerPool;
import com.telrotro.jinghan.media.SectionVideoLoader;
import com.telrotro.jinghan.parser.GsonHelper;
import com.telrotro.jinghan.provider.MofunShowUploader;
import com.telrotro.jinghan.provider.downloader.CoMofunshowDownloader;
import com.telrotro.jinghan.provider.downloader.SectionDownloader;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.Api2;
import com.telrotro.jinghan.server.api3.MicroBlogApi;
import com.telrotro.jinghan.server.api3.SystemApi;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.service.aidl.MixServiceChangeListener;
import com.telrotro.jinghan.service.aidl.MixServiceInterface;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.PushMsgReceiver;
import com.telrotro.jinghan.ui.WebViewActivity;
import com.telrotro.jinghan.ui.auth.AccountManagementActivity;
import com.telrotro.jinghan.ui.auth.UserBindFragment;
import com.telrotro.jinghan.ui.course.controller.NormalStateController;
import com.telrotro.jinghan.ui.course.controller.PreviewStateController;
import com.telrotro.jinghan.ui.course.controller.RecordReplayStateController;
import com.telrotro.jinghan.ui.course.controller.RecordingStateController;
import com.telrotro.jinghan.ui.course.controller.SlowStateController;
import com.telrotro.jinghan.ui.guide.UserGuide;
import com.telrotro.jinghan.ui.microblog.DubbingShowActivity;
import com.telrotro.jinghan.ui.microblog.InviteTeacherActivity;
import com.telrotro.jinghan.ui.setting.WelcomeActivity;
import com.telrotro.jinghan.ui.study4learn.OnRecorderBtnTouchListener;
import com.telrotro.jinghan.ui.study4learn.SpeechEvaluator;
import com.telrotro.jinghan.util.ColorfulPlaceHolder;
import com.telrotro.jinghan.util.DateUtil;
import com.telrotro.jinghan.util.ExceptionUtil;
import com.telrotro.jinghan.util.LogUtil;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.jinghan.widget.VideoControllerView2;
import com.telrotro.jinghan.widget.WordPicker;
import com.telrotro.jinghan.wxapi.WXEntryActivity;
import com.squareup.picasso.PicassoEx;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Most members read mSectionDetail, which is set only by a downloader PreparedEvent or by restored
 * instance state. Until then, loadMedia logs and returns, and nothing bound by onDataInitSuccess
 * exists yet.
 */
public class LearningActivity extends ActionBarBaseActivity {
    /**
     * Shared-preferences key for the subtitle mode. setNextLanguageState writes it and
     * initLanguageSwitch reads it back, defaulting to LANGUAGE_STATE_1.
     */
    private static final String LEARNING_LANGUAGE_STATE = "LEARNING_LANGUAGE_STATE";
    public static final int LANGUAGE_STATE_NONE = -1;

    /**
     * setNextLanguageState cycles states 1 to 4 in order and wraps back to 1. Each state selects
     * its own switcher drawable and analytics event.
     */
    public static final int LANGUAGE_STATE_1 = 1;
    public static final int LANGUAGE_STATE_2 = 2;
    public static final int LANGUAGE_STATE_3 = 3;
    public static final int LANGUAGE_STATE_4 = 4;



    public static final String TAG = "LearningActivity";
    public static final String SAVED_POSITION = "savedPosition";
    /**
     * Bundle key for mSectionDetail serialized as JSON by Api.apiGson(). onRestoreInstanceState
     * parses it only when no section detail is already held.
     */
    private static final String STATE_SECTION_DETAIL = "STATE_SECTION_DETAIL";
    /**
     * Read by resolveInputArgs with a default of -1. A negative section id makes onCreate finish
     * before any layout is set.
     */
    public static final String KEY_SECTION_ID = "section_id";
    public static final String KEY_ROLE_ID = "KEY_ROLE_ID";
    /**
     * A non-empty partner path switches the whole screen into co-dub mode: a different downloader,
     * a merged "_u.mp4" video and a different preview source.
     */
    public static final String KEY_PARTNER_MFS_PATH = "KEY_PARTNER_MFS_PATH";
    /**
     * Defaults to -1 when absent. onCreate rejects only an explicit 0 paired with a non-empty
     * partner path.
     */
    public static final String KEY_PARTNER_MFS_SIZE = "KEY_PARTNER_MFS_SIZE";
    public static final String KEY_PARTNER_USER_ID = "KEY_PARTNER_USER_ID";
    public static final String KEY_PARTNER_MFS_ID = "partner_mfs_id";
    public static final String KEY_EXPL_MSG_ID = "key_expl_msg_id";
    public static final String IS_PLAYING_BEFORE_CFG_CHANGES = "is_playing_before_cfg_changes";

    @InjectView(R.id.float_title_bar)
    LinearLayout mFloatTitleBar;
    @InjectView(R.id.root)
    RelativeLayout mRoot;

    @InjectView(R.id.video_surface_wrapper)
    FrameLayout mVideoSurfaceWrapper;
    @InjectView(R.id.download_section_wrapper)
    LinearLayout mDownloadSectionWrapper;
    @InjectView(R.id.download_section)
    ImageView mDownloadSection;
    @InjectView(R.id.fav_section_wrapper)
    public LinearLayout mFavSectionWrapper;
    @InjectView(R.id.fav_section)
    ImageView mFavSection;
    @InjectView(R.id.dialog_cards)
    RecyclerViewPager mDialogCardsView;
    @InjectView(R.id.btn_voice_record)
    ImageButton mBtnVoiceRecord;
    @InjectView(R.id.btn_preview)
    LinearLayout mBtnPreview;
    @InjectView(R.id.btn_preview_uncomplete_count)
    TextView mBtnPreviewUncompleteCount;
    @InjectView(R.id.video_controller_view)
    public VideoControllerView2 mVideoControllerView;
    @InjectView(R.id.video_surface)
    public SurfaceView mVideoSurface;
    @InjectView(R.id.video_subtitle_en)
    public TextView mVideoSubtitleEn;
    @InjectView(R.id.video_subtitle_cn)
    public TextView mVideoSubtitleCn;
    @InjectView(R.id.controller_area)
    LinearLayout mControllerArea;
    @InjectView(R.id.main_root)
    FrameLayout mMainRoot;
    @InjectView(R.id.section_name)
    TextView mSectionName;
    @InjectView(R.id.section_src)
    TextView mSectionSrc;
    @InjectView(R.id.video_mask)
    ImageView mVideoMask;
    @InjectView(R.id.course_preview_dub_viewStub)
    ViewStub mDubPreviewStub;
    @InjectView(R.id.tv_speed)
    public TextView mTvSpeed;
    @InjectView(R.id.float_return)
    View mFloatReturn;
    @InjectView(R.id.language_switcher)
    ImageView languageSwitcher;

    /**
     * Playback position in milliseconds. onPause captures it, the instance-state bundle carries
     * it, and bindDataForProgressBar shows it as the current time.
     */
    private long mSavedPosition;
    public MediaPlayerCompat.EventListener mpcListener;
    /**
     * Set in onPause from the player's isPlaying and saved across configuration changes. After a
     * restore it seeds mNeedResumeFromPause.
     */
    boolean mIsPlayingBeforeRelease;
    /**
     * When true, onResume builds a new SectionVideoLoader and calls loadMedia again, then clears
     * the flag. onPause sets it whenever a player existed at pause time.
     */
    private boolean mNeedResumeFromPause;
    /**
     * Video height derived from screen width at a 16:9 ratio in initVideoPart.
     */
    public int movieShowHeight;
    /**
     * Output path of the mixed dub. MyHandler sets it when the mix completes, and postMofunshow
     * uploads it as mergedFilePath.
     */
    public String mDubPreviewFilePath = "";
    /**
     * Null until the first loadMedia, which defaults it to the normal controller. After that it
     * changes only through switchMediaController, so handOver and takeOver stay paired.
     */
    public ILearningMediaController mCurrentMediaController;
    /**
     * The five controllers are built once at field initialization with this activity as host and
     * are reused. Switching between them never creates new instances.
     */
    public NormalStateController mNormalStateController = new NormalStateController(this);
    PreviewStateController mPreviewStateController = new PreviewStateController(this);
    RecordingStateController mRecordingStateController = new RecordingStateController(this);
    RecordReplayStateController mRecordReplayStateController = new RecordReplayStateController(this);
    SlowStateController mSlowStateController = new SlowStateController(this);
    private DialogCardsAdapter mDialogCardsAdapter;
    /**
     * True from the recorder's onBeforeStart until onStop or onAbort. While it is set, taps on the
     * video views are ignored, so playback cannot be toggled mid-recording.
     */
    public boolean mVideoControllerDisabled;
    public SectionVideoLoader mVideoLoader;
    private SectionDownloader mSectionDownloader;
    private CoMofunshowDownloader mCoMofunshowDownloader;
    WordShowDialog wordShowDialog;
    SectionDetail mSectionDetail;
    private long mInputSectionId;
    private long mPlayingRoleId;
    /**
     * Message id returned by the upload. It is later passed to DubbingShowActivity,
     * InviteTeacherActivity and the completion screen.
     */
    private int currentMFSMSGId = 0;
    private int mAllowDubing = 1;
    /**
     * Partner dub id, or -1 when absent. The co-dub PreparedEvent handler fetches the partner's
     * details only when it is not -1.
     */
    private long mParterMFSId = 0;
    private String mParterVideoPath = "";
    private long mParterVideoSize;
    private long mParterUserId;
    private long mExplMsgId;
    private MfsMessageEditor mMfsMessageEditor;
    private AsyncTask<Void, Void, String> mTaskForMp4Gen;
    private Subscription mofunShowUploaderSubscription;
    private Subscription mTaskWaitToReprepare;
    /**
     * Partner user info from the partner's dub detail, passed to DialogCardsAdapter. It stays null
     * outside co-dub mode and when no partner id was given.
     */
    private UserInfo cooper;
    DubPreviewViewStubManager mDubPreviewViewStubManager;
    WAVRecorder mWavRecorder;
    /**
     * Timestamp taken at every loadMedia call, including the reload after onResume.
     * OnMofunshowCreated measures learned time from it.
     */
    long startMillis = -1;
    private int languageState = LANGUAGE_STATE_1;

    /**
     * Tracks whether the mix service connection is live, so previewDub knows whether it must call
     * startMix itself.
     */
    private boolean isConnected = false;
    private boolean isBound = false;
    /**
     * Remote mix interface obtained in onServiceConnected. MyHandler also uses it to cancel a
     * running mix.
     */
    private MixServiceInterface mixServiceInterface;

    /**
     * isConnected is set only after the listener is registered and startMix succeeded. onDestroy
     * unbinds whenever isBound is set.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The listener is registered before startMix, so it is already in place when the mix
            // begins reporting start, progress and completion.
            mixServiceInterface = MixServiceInterface.Stub.asInterface(service);

            try {
                mixServiceInterface.registerListener(new MixChangeListener());
                mixServiceInterface.startMix();
                // If either remote call throws, isConnected stays false and the exception is only
                // printed.
                isConnected = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // With isConnected false, a later previewDub no longer calls startMix directly and
            // waits for onServiceConnected instead.
            isConnected = false;
        }
    };

    /**
     * Built during activity construction on the main thread, so the Handler attaches to the main
     * looper and every mix callback is handled on the UI thread.
     */
    MyHandler mUIHandler = new MyHandler(new WeakReference<LearningActivity>(this));

    /**
     * Turns mix-service message codes into UI changes. Code 1 shows a cancelable loading view,
     * code 2 sets its progress from arg1, and code 3 hides it, stores the output path from obj and
     * starts the dub preview.
     */
    static class MyHandler extends Handler {
        LearningActivity learningActivity;

        public MyHandler(WeakReference<LearningActivity> weakReference) {
            this.learningActivity = weakReference.get();
        }

        private LearningActivity getHost() {
            return learningActivity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Cancelling this loading view forwards to the service's cancelMix. A
                    // RemoteException there is only printed.
                    getHost().showLoadingAnim("正在合成");
                    getHost().setLoadingCancelable(true);
                    getHost().setLoadingStateListener(new LoadingStateInterface() {
                        @Override
                        public void onLoadingStart() {

                        }

                        @Override
                        public void onLoadingCancel() {
                            try {
                                getHost().mixServiceInterface.cancelMix();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onLoadingComplete() {

                        }
                    });
                    break;
                case 2:
                    getHost().setLoadingAnimProgress(msg.arg1);
                    break;
                case 3:
                    getHost().hideLoadingAnim();
                    // Stored before playback begins, because postMofunshow later uploads this same
                    // file as the merged dub.
                    getHost().mDubPreviewFilePath = (String) msg.obj;
                    getHost().playWithDubFromBegin();
                    break;
            }
        }
    }

    /**
     * Remote callbacks may arrive off the main thread, so each one only posts a Message to
     * mUIHandler. The what values 1, 2 and 3 must match the cases in MyHandler.handleMessage.
     */
    private class MixChangeListener extends MixServiceChangeListener.Stub {
        @Override
        public void onStart() throws RemoteException {
            Message message = new Message();
            message.what = 1;
            mUIHandler.sendMessage(message);
        }

        @Override
        public void onChange(int value) throws RemoteException {
            Message message = new Message();
            message.what = 2;
            message.arg1 = value;
            mUIHandler.sendMessage(message);
        }

        @Override
        public void onComplete(String path) throws RemoteException {
            Message message = new Message();
            message.what = 3;
            message.obj = path;
            mUIHandler.sendMessage(message);
        }

        /**
         * Part of the generated listener interface. It carries no data for this screen and is left
         * empty.
         */
        @Override
        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {

        }
    }

    /**
     * Back first dismisses the message editor, but only when its soft keyboard is not showing.
     * While the preview controller is active, back cancels the preview and stays on this screen.
     * Only in other states does the activity close.
     */
    @Override
    public void onBackPressed() {
        if (mMfsMessageEditor != null && !mMfsMessageEditor.isShowingSoftInput()) {
            mMfsMessageEditor.dismiss();
            mMfsMessageEditor = null;
        }
        if (mCurrentMediaController == mPreviewStateController) {
            cancelPreview();
            return;
        }

        super.onBackPressed();

    }

    /**
     * Saves the playback position, the playing flag and the section as JSON. Any serialization
     * failure is only printed, so some keys may be missing from the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            outState.putLong(SAVED_POSITION, mSavedPosition);
            outState.putBoolean(IS_PLAYING_BEFORE_CFG_CHANGES, mIsPlayingBeforeRelease);
            outState.putString(STATE_SECTION_DETAIL, Api.apiGson().toJson(this.mSectionDetail));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A restored section is parsed only if none is held yet, and a parse failure is only printed.
     * mNeedResumeFromPause copies the saved playing flag, so onResume reloads media only if the
     * video was playing before the restart.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            String strSectionDetail = savedInstanceState.getString(STATE_SECTION_DETAIL);
            if (!TextUtils.isEmpty(strSectionDetail) && this.mSectionDetail == null) {
                try {
                    Log.d(TAG, "restore mSectionDetail");
                    this.mSectionDetail = Api.apiGson().fromJson(strSectionDetail, SectionDetail.class);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            this.mSavedPosition = savedInstanceState.getLong(SAVED_POSITION);
            LogUtil.eWhenDebug(TAG, "restore mSavedPosition:" + mSavedPosition);
            mIsPlayingBeforeRelease = savedInstanceState.getBoolean(IS_PLAYING_BEFORE_CFG_CHANGES);
            mNeedResumeFromPause = mIsPlayingBeforeRelease;
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration happens before super.onCreate, and onDestroy unregisters. The early finish
        // paths below leave it registered until destroy.
        PushMsgReceiver.getNewPrimsgEventBus().register(this);

        super.onCreate(savedInstanceState);

        // The recorder root must be configured before the WAVRecorder is constructed.
        Config.setRootPath(AppConfig.getRecordDir());
        mWavRecorder = new WAVRecorder();
        resolveInputArgs();
        // Example: path "x.mp4" with size 0 shows an error toast and finishes. If the size extra
        // is missing it defaults to -1, which passes this check.
        if (!TextUtils.isEmpty(mParterVideoPath) && mParterVideoSize == 0) {
            Log.d(TAG, "mParterVideoSize:" + mParterVideoSize);
            ToastUtils.show(R.string.server_data_error, Toast.LENGTH_LONG);
            finish();
            return;
        }
        if (mInputSectionId < 0) {
            finish();
            return;
        }
        // Every init call below touches injected views, so setContentView and ButterKnife.inject
        // must run first. The download is started last so its events find the views ready.
        setContentView(R.layout.section_detail);
        getSupportActionBar().hide();
        ButterKnife.inject(this);
        initVideoPart();
        initPreviewStub();
        initFloatReturn();
        initMediaController();
        initCardPagers();
        bindVideoClickEventForLearning();
        initSharePart();
        startDownloadFiles();
    }

    /**
     * Each share bus is unregistered before registering, so calling this again never leaves a
     * double registration.
     */
    private void initSharePart() {
        WXEntryActivity.getEventBusWBShare().unregister(this);
        WXEntryActivity.getEventBusWBShare().register(this);

        WXEntryActivity.getEventBusWXShare().unregister(this);
        WXEntryActivity.getEventBusWXShare().register(this);

    }

    /**
     * Runs once mSectionDetail is set. The adapter is created in bindDataForCardPagers before the
     * scroll listener and the progress dots read it. The fetched detail is then cached locally
     * under its id.
     */
    public void onDataInitSuccess() {
        bindDataForDownloadBtn();
        bindDataForVideoCover();
        bindDataForCardPagers();
        bindScrollListenerForCardPagers();
        bindDataForBottomButtons();
        bindWavRecorderEvents();
        bindDotsForSpecialCards();
        SectionDetail.updateLocalSectionDetail(this.mSectionDetail.id, this.mSectionDetail);
    }

    private void initFloatReturn() {
        mFloatReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mFavSectionWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFavSectionClick();
            }
        });

    }

    /**
     * One listener serves all five video views. A tap toggles play and pause when the player is
     * prepared, triggers loadMedia when it is not, and does nothing while recording has disabled
     * the controller.
     */
    public void bindVideoClickEventForLearning() {
        View.OnClickListener onClickListenerPlay = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoControllerDisabled) {
                    return;
                }
                if (isMediaLoaded()) {
                    if (mCurrentMediaController.isPlaying()) {
                        mCurrentMediaController.pause();
                    } else {
                        mCurrentMediaController.start();
                    }
                } else {
                    loadMedia();
                }

            }
        };
        mVideoControllerView.mVideoControllerRoot.setOnClickListener(onClickListenerPlay);
        mVideoControllerView.mVideoControllerPlayController.setOnClickListener(onClickListenerPlay);
        mVideoSurfaceWrapper.setOnClickListener(onClickListenerPlay);
        mVideoControllerView.setOnClickListener(onClickListenerPlay);
        mVideoSurface.setOnClickListener(onClickListenerPlay);
    }

    private void initCardPagers() {
        // orientation 0: horizontal
        mDialogCardsView.setLayoutManager(new LinearLayoutManagerEx(this, 0, false));
        // Side padding of 10dp converted to pixels. It leaves part of the neighbouring cards
        // visible.
        mDialogCardsView.setDisplayPadding(DisplayAdapter.dip2px(this,10));
        mDialogCardsView.setHasFixedSize(true);
    }

    /**
     * Every numeric extra defaults to -1 when absent. The partner path may be null, which
     * TextUtils.isEmpty treats the same as empty, meaning solo mode.
     */
    private void resolveInputArgs() {
        Bundle bundle = getIntent().getExtras();
        mInputSectionId = bundle.getLong(KEY_SECTION_ID, -1);
        mPlayingRoleId = bundle.getLong(KEY_ROLE_ID, -1);
        mParterMFSId = bundle.getLong(KEY_PARTNER_MFS_ID, -1);
        mParterVideoPath = bundle.getString(KEY_PARTNER_MFS_PATH);
        mParterVideoSize = bundle.getLong(KEY_PARTNER_MFS_SIZE, -1);
        mParterUserId = bundle.getLong(KEY_PARTNER_USER_ID, -1);
        mExplMsgId = bundle.getLong(KEY_EXPL_MSG_ID, -1);
    }

    /**
     * Each call replaces the loader with a new one bound to the surface holder. onResume calls
     * this again before loadMedia so a released player is not reused.
     */
    private void initMediaController() {
        if (AppConfig.DEBUG) {
            Log.e(TAG, "initMediaController");
        }
        mVideoLoader = new SectionVideoLoader(mVideoSurface.getHolder());
    }

    /**
     * Solo mode loads the section video at once. In co-dub mode the partner file in the buffer
     * directory gives the merged path; for example buffer/abc.mp4 gives abc_u.mp4 and abc_u.aac.
     * An existing merged file is loaded directly. Otherwise a background task extracts the partner
     * audio track and merges it into the section's stored video first.
     */
    private void loadMedia() {
        if (AppConfig.DEBUG) {
            Log.e(TAG, "loadMedia");
        }
        startMillis = System.currentTimeMillis();
        if (mSectionDetail == null) {
            Log.e(TAG, "mSectionDetail is null");
            return;
        }

        // The normal controller is the default on first load. takeOver runs on every load, even
        // when the controller was already current.
        if (mCurrentMediaController == null) {
            mCurrentMediaController = mNormalStateController;
        }
        mCurrentMediaController.takeOver();
        if (TextUtils.isEmpty(mParterVideoPath)) {
            setLoadingAnimProgress(100);
            hideLoadingAnim();
            mVideoLoader.loadSection(mSectionDetail);
        } else {
            final String storePath = AppConfig.getBufferDir() + File.separator + FileUtil.extractFileNameFromURI(mParterVideoPath);
            final String storedOriVideoPath = mSectionDetail.getStoreDir() + File.separator +
                    FileUtil.extractFileNameFromURI(mSectionDetail.video_mp4.file);
            final String newMp4Path = storePath.replace(".mp4", "_u.mp4");
            final String aacPath = storePath.replace(".mp4", "_u.aac");
            if (new File(newMp4Path).exists()) {
                setLoadingAnimProgress(100);
                hideLoadingAnim();
                mVideoLoader.loadSection(mSectionDetail, newMp4Path);
            } else {
                mTaskForMp4Gen = new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... params) {
                        // Checked again on the worker thread. If the merged file appeared in the
                        // meantime, its path is returned without regenerating it.
                        if (!new File(newMp4Path).exists()) {
                            try {
                                AACUtil.extractAACFromMp4(storePath, aacPath);
                                MP4Util.mergeAACIntoMP4(new File(aacPath), new File(storedOriVideoPath), new File(newMp4Path));
                            } catch (IOException e) {
                                e.printStackTrace();
                                // The partial output is deleted so a later loadMedia does not
                                // mistake it for a finished merge via the exists check. A null
                                // result makes onPostExecute show an error toast and skip loading.
                                new File(newMp4Path).delete();
                                return null;
                            }
                        }
                        return newMp4Path;
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        setLoadingAnimProgress(100);
                        hideLoadingAnim();
                        if (s == null) {
                            ToastUtils.show(R.string.server_data_error, Toast.LENGTH_LONG);
                            return;
                        }
                        mVideoLoader.loadSection(mSectionDetail, s);
                    }
                };
                mTaskForMp4Gen.executeOnExecutor(AppConfig.FULL_TASK_EXECUTOR);
            }
        }

    }

    /**
     * Does nothing when the requested controller is already current. Otherwise the old controller
     * hands over before the new one takes over, and a null previous controller is skipped.
     */
    public void switchMediaController(ILearningMediaController mediaController) {
        if (mCurrentMediaController != mediaController) {
            if (mCurrentMediaController != null) {
                mCurrentMediaController.handOver();
            }
            mCurrentMediaController = mediaController;
            mCurrentMediaController.takeOver();
        }
    }

    /**
     * Enters preview: it hides the recording controls and shows the preview panel with per-dialog
     * scores. The "agree others" panel is hidden when no role is being played or in co-dub mode.
     * The progress bar is reset to 0 before the preview controller starts.
     */
    void playWithDubFromBegin() {
        switchMediaController(mPreviewStateController);
        mControllerArea.setVisibility(View.INVISIBLE);
        mDubPreviewViewStubManager.show(SpeechEvaluator.getScoreHashMap(mSectionDetail.dialog_list), mInputSectionId);

        if (mPlayingRoleId <= 0) {
            mDubPreviewViewStubManager.mAgreeOthersCoPanel.setVisibility(View.INVISIBLE);

        }
        if (!TextUtils.isEmpty(mParterVideoPath)) {
            mDubPreviewViewStubManager.mAgreeOthersCoPanel.setVisibility(View.INVISIBLE);
        }
        mVideoControllerView.mVideoControllerProgress.setProgress(0);
        this.mPreviewStateController.start();
    }

    /**
     * Loaded means a loader exists, it has a player, and that player reports prepared.
     */
    private boolean isMediaLoaded() {
        return mVideoLoader != null &&
                mVideoLoader.getVideoPlayer() != null
                && mVideoLoader.getVideoPlayer().isPrepared();
    }

    /**
     * Uses the adapter position of the horizontally centred card. Callers treat a null item as "no
     * current dialog".
     */
    public DialogItem getCurDialogItem() {
        int curPos = mDialogCardsView.getCenterXChildPosition();
        return mDialogCardsAdapter.getItem(curPos);
    }

    /**
     * Only attached children are scanned. The result is null when the pager has no children or
     * none is centred.
     */
    public CardViewHolder getCurCardViewHolder() {
        int childCount = mDialogCardsView.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View view = mDialogCardsView.getChildAt(i);
                if (mDialogCardsView.isChildInCenterX(view)) {
                    return (CardViewHolder) mDialogCardsView.getChildViewHolder(view);
                }
            }
        }
        return null;
    }

    /**
     * Returns the first role whose id differs from the played role. It returns null when the
     * played role id is 0 or the section lists no roles.
     */
    private MofunshowRole getUnplayingRole() {
        if (mPlayingRoleId == 0) {
            return null;
        }
        List<MofunshowRole> mofunshowRoles = mSectionDetail.role_list;
        if (mofunshowRoles != null && mofunshowRoles.size() > 0) {
            for (MofunshowRole role : mofunshowRoles) {
                if (role.id != mPlayingRoleId) {
                    return role;
                }
            }
        }
        return null;
    }

    /**
     * Wires the preview panel's buttons. The bottom text cancels the preview while in
     * STATE_PREVIEW, and in any other state it opens the posted dub by currentMFSMSGId.
     */
    void initPreviewStub() {
        mDubPreviewViewStubManager = new DubPreviewViewStubManager(mDubPreviewStub);
        mDubPreviewViewStubManager.setViewEventListener(new DubPreviewViewStubManager.ViewEventListener() {
            @Override
            public void onBottomTextClick(View view, @DubPreviewViewStubManager.State int state) {
                if (state == DubPreviewViewStubManager.STATE_PREVIEW) {
                    cancelPreview();
                } else {
                    Intent intent = new Intent(view.getContext(), DubbingShowActivity.class);
                    intent.putExtra("msg_id", currentMFSMSGId);

                    LearningActivity.this.startActivity(intent);
                }
            }

            @Override
            public void onAllowDubbingChanged(CompoundButton buttonView, boolean isChecked) {
            }


            @Override
            public void onInviteTeacherButtonClick() {
                Intent intent = new Intent(LearningActivity.this, InviteTeacherActivity.class);
                intent.putExtra("msg_id", (long)currentMFSMSGId);
                startActivity(intent);
            }

            @Override
            public void onShareMFSButtonClick(View view) {
            }

            @Override
            public void onPostMFSButtonClick(View view) {
                // An inactive account first has its user info refreshed. If email is still not
                // activated, the bind dialog opens; otherwise the post editor opens.
                if (!Personalization.get().getAuthInfo().isActive()) {
                    UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false).
                            observeOn(AndroidSchedulers.mainThread()).
                            subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserInfo>() {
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
                                initPostDialog();
                            }
                        }
                    });
                } else if (Personalization.get().getAuthInfo().isGuest()) {
                    UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false).
                            observeOn(AndroidSchedulers.mainThread()).
                            subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserInfo>() {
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
                                Intent intent = new Intent(LearningActivity.this, AccountManagementActivity.class);
                                intent.setAction("NOT_HOME_ACTIVITY");
                                startActivity(intent);
                            } else {
                                initPostDialog();
                            }

                        }
                    });

                } else {
                    // The null check keeps repeated taps from stacking editors. The editor's
                    // dismiss listener resets the field so the next tap can open a new one.
                    if (mMfsMessageEditor == null) {
                        initPostDialog();
                    }
                }
            }
        });
    }

    /**
     * Builds the message popup. On submit it hides and starts the upload with the typed text, and
     * on dismiss it clears mMfsMessageEditor. init must run before showAtLocation, which anchors
     * the popup at the bottom over the preview stub.
     */
    private void initPostDialog() {
        mMfsMessageEditor = new MfsMessageEditor();
        mMfsMessageEditor.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mMfsMessageEditor.setFocusable(true);
        mMfsMessageEditor.setOutsideTouchable(true);
        mMfsMessageEditor.setOnSubmitListener(new MfsMessageEditor.OnSubmitListener() {
            @Override
            public void onSubmit(String pContent) {
                mMfsMessageEditor.hideWithAnim();
                postMofunshow(pContent);
            }
        });
        mMfsMessageEditor.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mMfsMessageEditor = null;
            }
        });
        mMfsMessageEditor.init(this);
        mMfsMessageEditor.showAtLocation(mDubPreviewStub, Gravity.BOTTOM, 0, 0);
        mMfsMessageEditor.update();
    }


    /**
     * Sizes the wrapper, surface and cover mask to the same 16:9 box. For example, a 1080px-wide
     * screen gives 1080 * 9 / 16 = 607px after integer division.
     */
    private void initVideoPart() {
        mVideoControllerView.disableSubtitleSwitch();
        int realScreenWitdh = getResources().getDisplayMetrics().widthPixels;
        movieShowHeight = realScreenWitdh * 9 / 16;
        mVideoSurfaceWrapper.getLayoutParams().height = movieShowHeight;
        mVideoSurfaceWrapper.requestLayout();

        mVideoSurface.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
        mVideoSurface.getLayoutParams().height = movieShowHeight;
        mVideoSurface.requestLayout();

        mVideoMask.getLayoutParams().height = movieShowHeight;
        mVideoMask.requestLayout();

    }


    /**
     * A single listener instance handles all five recorder callbacks, so the card holder captured
     * in onBeforeStart is shared by tick, stop and error.
     */
    void bindWavRecorderEvents() {
        final WAVRecorderEventListener wavRecorderEventListener = new WAVRecorderEventListener();
        this.mWavRecorder.setOnStartListener(wavRecorderEventListener);
        this.mWavRecorder.setOnAbortListener(wavRecorderEventListener);
        this.mWavRecorder.setOnErrorListener(wavRecorderEventListener);
        this.mWavRecorder.setOnRecordTickListener(wavRecorderEventListener);
        this.mWavRecorder.setOnStopListener(wavRecorderEventListener);

    }


    /**
     * The seek bar maximum is the real duration in milliseconds, so every progress value is a
     * millisecond position. The OnSeekBarChangeListener relies on this when it seeks and looks up
     * dialogs.
     */
    public void bindDataForProgressBar() {
        mVideoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString((int) mSavedPosition));
        int realDuration = (int) mVideoLoader.getRealDuration();
        mVideoControllerView.mVideoControllerDuration.setText(DateUtil.msToFormatString(realDuration));
        mVideoControllerView.mVideoControllerProgress.setMax(realDuration);
        mVideoControllerView.mVideoControllerProgress.setOnSeekBarChangeListener(new OnSeekBarChangeListener(mVideoLoader));
    }


    /**
     * Hides the download button when the section entity file already exists locally. Otherwise a
     * click saves the section. Nothing is bound while the section is null.
     */
    void bindDataForDownloadBtn() {
        final SectionDetail sectionDetail = this.mSectionDetail;
        if (sectionDetail != null) {
            File local = new File(SectionDetail.getSectionEntityFilePath(sectionDetail.id));
            if (local.exists()) {
                mDownloadSectionWrapper.setVisibility(View.GONE);
            } else {
                mDownloadSectionWrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDownloadSectionClick();
                    }
                });
            }
        }

    }

    /**
     * Refreshes the preview counter, then hands record-button touches to
     * OnRecorderBtnTouchListener, which drives mWavRecorder.
     */
    void bindDataForBottomButtons() {
        updatePreviewState();
        this.mBtnVoiceRecord.setOnTouchListener(new OnRecorderBtnTouchListener(this.mWavRecorder, this.mBtnVoiceRecord));
    }

    /**
     * The one-shot layout listener scales the second child to 0.9 once one exists, then removes
     * itself. This matches the resting scale that onScrolled gives off-centre cards before any
     * scroll happens.
     */
    private void bindDataForCardPagers() {
        mDialogCardsAdapter = new DialogCardsAdapter(this, mSectionDetail.id, mPlayingRoleId, cooper);
        mDialogCardsAdapter.addAll(mSectionDetail.dialog_list);
        mDialogCardsView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (mDialogCardsView.getChildAt(1) != null) {
                    mDialogCardsView.getChildAt(1).setScaleY(0.9f);
                    mDialogCardsView.removeOnLayoutChangeListener(this);
                }
            }
        });
        mDialogCardsView.setAdapter(this.mDialogCardsAdapter);
        initLanguageSwitch(mDialogCardsAdapter);
    }

    /**
     * Each state change is followed by notifyDataSetChanged so the bound cards redraw in the new
     * mode.
     */
    private void initLanguageSwitch(final DialogCardsAdapter mDialogCardsAdapter) {

        boolean showLanguageSwitcher = Database.getSharedPreferences().getBoolean("SETTING_SUBTITLES_BTN_VISIBLE", true);
        // The switcher is shown only while the setting is on. Otherwise the switcher is hidden and
        // state 1 is forced.
        if (showLanguageSwitcher) {
            languageSwitcher.setVisibility(View.VISIBLE);
            int state = Database.getSharedPreferences().getInt(LEARNING_LANGUAGE_STATE, LANGUAGE_STATE_1);
            setLanguageState(state);
            mDialogCardsAdapter.notifyDataSetChanged();
            languageSwitcher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Advances from the current state and persists the result.
                    setNextLanguageState(getLanguageState());
                    mDialogCardsAdapter.notifyDataSetChanged();
                }
            });
        } else {
            languageSwitcher.setVisibility(View.GONE);
            setLanguageState(LANGUAGE_STATE_1);
            mDialogCardsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies the adapter items, sorts them by expl_count, and adds a progress-bar dot at
     * time_begin for at most five of them. For example, counts 0,3,7,1,2,5 sort to 7,5,3,2,1,0,
     * giving five dots; a count of 0 among the first five would add no dot.
     */
    void bindDotsForSpecialCards() {
        DialogItem[] showExplDialogs = new DialogItem[mDialogCardsAdapter.getItemCount()];
        for (int i = 0; i < mDialogCardsAdapter.getItemCount(); i++) {
            showExplDialogs[i] = mDialogCardsAdapter.getItem(i);
        }
        try {
            // Sorts in descending order of expl_count. A failure in the sort only logs, and the
            // dots are then placed in adapter order.
            Arrays.sort(showExplDialogs, new Comparator<DialogItem>() {
                @Override
                public int compare(DialogItem lhs, DialogItem rhs) {
                    return rhs.expl_count - lhs.expl_count;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < (showExplDialogs.length < 5 ? showExplDialogs.length : 5); i++) {
            if (showExplDialogs[i].expl_count > 0) {
                mVideoControllerView.mVideoControllerProgress.addDot(showExplDialogs[i].time_begin);
            }
        }
    }

    /**
     * True while the user's finger is on the seek bar. It stops the card pager's idle callback
     * from replaying a card during a seek-driven scroll, because onStopTrackingTouch performs the
     * seek itself.
     */
    private boolean mScrollFromSeekBar;

    /**
     * Any movement sets isScrolled. When scrolling settles to idle after movement, and not during
     * a seek-bar drag, the centred card is played. Every other state change pauses the current
     * controller.
     */
    void bindScrollListenerForCardPagers() {
        mDialogCardsView.setOnScrollListener(new RecyclerViewEx.OnScrollListener() {
            boolean isScrolled;

            @Override
            public void onScrollStateChanged(RecyclerViewEx recyclerView, int newState) {
                // state 0: idle
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isScrolled && !mScrollFromSeekBar) {
                    Log.d(TAG, "RecyclerViewEx idle");
                    isScrolled = false;
                    onSwitchDialogCard();
                } else if (mCurrentMediaController != null) {
                    mCurrentMediaController.pause();
                }
            }

            @Override
            public void onScrolled(RecyclerViewEx recyclerView, int dx, int dy) {
                isScrolled = true;
                int childCount = recyclerView.getChildCount();
                // padding is the margin on each side of a centred card. Example: with a 1080px
                // pager and 900px cards, padding is 90. A card at left 90 gets scale 1, the next
                // card at left 990 gets 0.9, and one at left -360 gets rate 0.5 and scale 0.95.
                int width = recyclerView.getChildAt(0).getWidth();
                int padding = (recyclerView.getWidth() - width) / 2;
                for (int j = 0; j < childCount; j++) {
                    View v = recyclerView.getChildAt(j);
                    float rate = 0.0f;
                    if (v.getLeft() <= padding) {
                        if (v.getLeft() >= padding - v.getWidth()) {
                            rate = (padding - v.getLeft()) * 1.0f / v.getWidth();
                        } else {
                            rate = 1;
                        }
                        v.setScaleY(1 - rate * 0.1f);
                    } else {
                        if (v.getLeft() <= recyclerView.getWidth() - padding) {
                            rate = (recyclerView.getWidth() - padding - v.getLeft())
                                    * 1.0f / v.getWidth();
                        }
                        v.setScaleY(0.9f + rate * 0.1f);
                    }
                }
            }
        });
    }

    /**
     * Record is enabled only for cards of the played role, and the button shows the retry look
     * when a recording file exists. The controller switches to normal and plays this dialog. On
     * the first recording, four guides chain, each started from the previous one's hide callback:
     * record button, English text, language switcher, then replay.
     */
    public void onSwitchDialogCard() {

        int curPos = mDialogCardsView.getCenterXChildPosition();
        DialogItem dialogItem = mDialogCardsAdapter.getItem(curPos);
        if (dialogItem != null) {
            if (dialogItem.isBelongToRole(mPlayingRoleId)) {
                mBtnVoiceRecord.setEnabled(true);
            } else {
                mBtnVoiceRecord.setEnabled(false);
            }
            if (new File(dialogItem.getRecordFilePath()).exists()) {
                mBtnVoiceRecord.setBackgroundResource(R.drawable.btn_study_record_begin_retry);
            } else {
                mBtnVoiceRecord.setBackgroundResource(R.drawable.btn_study_record_begin);
            }
            switchMediaController(mNormalStateController);
            mNormalStateController.playDialog(dialogItem);
            // Looked up by dialog_id. If no holder is found, no guide is shown.
            final CardViewHolder vh = (CardViewHolder) mDialogCardsView.findViewHolderForItemId(dialogItem.dialog_id);
            if (vh != null) {
                if (UserGuide.isFirstRecording()) {
                    UserGuide.showRecordingGuideWhenFirstTime(this, mBtnVoiceRecord, new OnShowcaseEventListener() {
                        @Override
                        public void onShowcaseViewHide(ShowcaseView showcaseView) {

                        }

                        @Override
                        public void onShowcaseViewDidHide(ShowcaseView showcaseView) {

                            UserGuide.showSearchWordGuideWhenFirst(LearningActivity.this, vh.mCourseDialogCardEn, new OnShowcaseEventListener() {
                                @Override
                                public void onShowcaseViewHide(ShowcaseView showcaseView) {

                                }

                                @Override
                                public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
                                    UserGuide.showCardSwitchGuideWhenFirstTime(LearningActivity.this, languageSwitcher, new OnShowcaseEventListener() {
                                        @Override
                                        public void onShowcaseViewHide(ShowcaseView showcaseView) {

                                        }

                                        @Override
                                        public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
                                            UserGuide.showChangeSpeedGuideWhenFirst(LearningActivity.this, vh.mCourseDialogCardReplay, null);
                                        }

                                        @Override
                                        public void onShowcaseViewShow(ShowcaseView showcaseView) {

                                        }
                                    });
                                }

                                @Override
                                public void onShowcaseViewShow(ShowcaseView showcaseView) {

                                }
                            });
                        }

                        @Override
                        public void onShowcaseViewShow(ShowcaseView showcaseView) {

                        }
                    });
                }
            }
        }
    }

    /**
     * Shows the section and movie names and fades them out over 8 seconds. It loads the
     * thumbnail's "800x450" entry into the cover mask with a random placeholder on error, then
     * refreshes the favourite icon.
     */
    private void bindDataForVideoCover() {
        this.mSectionName.setText(this.mSectionDetail.name);
        this.mSectionSrc.setText(String.format(getString(R.string.section_src_template), this.mSectionDetail.movie_name));
        delayHideTitleText();
        final String imgUrl = GsonHelper.getAsString(this.mSectionDetail.thumbnail, "800x450");
        PicassoEx.with(this).load(imgUrl).error(ColorfulPlaceHolder.randomPlaceHolderRID()).into(this.mVideoMask);
        updateFavIconState();
    }

    /**
     * While the user drags, the cards scroll to the dialog under the thumb, except during preview.
     * On release, the preview seeks in place; otherwise the normal controller takes over and
     * seeks. Progress values are milliseconds.
     */
    private class OnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        private final SectionVideoLoader mediaController;
        int targetProgress;

        public OnSeekBarChangeListener(SectionVideoLoader mediaController) {
            this.mediaController = mediaController;
        }


        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                this.targetProgress = progress;
                // Only drags by the user move the cards, and not while previewing.
                if (mCurrentMediaController != mPreviewStateController) {
                    // findDialogByTime returns null in gaps between dialogs, and then the cards
                    // stay where they are.
                    final DialogItem dialogItem = findDialogByTime(this.targetProgress);
                    if (dialogItem != null) {
                        int pos = mDialogCardsAdapter.indexOf(dialogItem);
                        if (pos >= 0 && pos < mDialogCardsAdapter.getItemCount()) {
                            mDialogCardsView.smoothScrollToPosition(pos);
                        }
                    }
                }

            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Set before any drag-driven card scroll begins, so its idle event is not treated as a
            // user swipe.
            mScrollFromSeekBar = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mScrollFromSeekBar = false;
            if (mediaController != null) {
                // The time label is updated at once from the released progress, without waiting
                // for the player.
                mVideoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString(seekBar.getProgress()));

                if (mCurrentMediaController == mPreviewStateController) {
                    mPreviewStateController.seekTo(seekBar.getProgress());
                } else {
                    switchMediaController(mNormalStateController);
                    mNormalStateController.seekTo(seekBar.getProgress(), null);
                }

            }

        }
    }

    /**
     * Shows a cancelable loading view; cancelling pauses whichever downloader exists and closes
     * the screen. Co-dub mode downloads the partner video through CoMofunshowDownloader, and solo
     * mode uses SectionDownloader. The activity registers on the chosen downloader's bus before
     * start so no event is missed.
     */
    private void startDownloadFiles() {
        showLoadingAnim(getString(R.string.start_loading_course));
        setLoadingCancelable(true);
        setLoadingStateListener(new LoadingStateInterface() {
            @Override
            public void onLoadingStart() {

            }

            @Override
            public void onLoadingCancel() {
                if (mCoMofunshowDownloader != null) {
                    mCoMofunshowDownloader.pause();
                }
                if (mSectionDownloader != null) {
                    mSectionDownloader.pause();
                }
                finish();
            }

            @Override
            public void onLoadingComplete() {

            }
        });
        if (!TextUtils.isEmpty(mParterVideoPath)) {
            this.mCoMofunshowDownloader = new CoMofunshowDownloader(mInputSectionId, mParterVideoPath, mParterVideoSize);
            if (!this.mCoMofunshowDownloader.getEventBus().isRegistered(this)) {
                this.mCoMofunshowDownloader.getEventBus().register(this);
            }
            this.mCoMofunshowDownloader.start();
        } else {
            this.mSectionDownloader = SectionDownloader.get(mInputSectionId);
            if (!this.mSectionDownloader.getEventBus().isRegistered(this)) {
                this.mSectionDownloader.getEventBus().register(this);
            }
            this.mSectionDownloader.start();

        }
    }


    /**
     * Hands any throwable to the shared exception handler with this activity as context.
     */
    public void onError(Throwable e) {
        ExceptionUtil.handleException(this, e);
    }


    @Override
    protected void onResume() {
        // Re-registers on the download buses that onPause dropped, so download events resume once
        // the screen is visible again.
        if (this.mSectionDownloader != null && !this.mSectionDownloader.getEventBus().isRegistered(this)) {
            this.mSectionDownloader.getEventBus().register(this);
        }
        if (this.mCoMofunshowDownloader != null && !this.mCoMofunshowDownloader.getEventBus().isRegistered(this)) {
            this.mCoMofunshowDownloader.getEventBus().register(this);
        }
        super.onResume();
        // The wake lock is held only between onResume and onPause.
        DisplayAdapter.aquireWakeLock(this);
        // Rebuilds the loader because onPause released the previous controller's player.
        if (mNeedResumeFromPause) {
            initMediaController();
            loadMedia();
            mNeedResumeFromPause = false;
        }
        // When the user is not authorized, the login flow is started with request code 100, and
        // this screen stays underneath.
        if (!Personalization.get().isAuthorized()) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            intent.setAction("ACTION_WAIT_LOGIN");
            startActivityForResult(intent, 100);
        }

        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        // While paused, download events are not delivered to this activity. onResume registers
        // again.
        if (this.mSectionDownloader != null) {
            this.mSectionDownloader.getEventBus().unregister(this);
        }
        if (this.mCoMofunshowDownloader != null) {
            this.mCoMofunshowDownloader.getEventBus().unregister(this);
        }

        super.onPause();
        DisplayAdapter.releaseWakeLock(this);
        if (AppConfig.DEBUG) {
            Log.e(TAG, "onPause");
        }
        // Position and playing state are read before release, since the released player can no
        // longer report them. A reload is scheduled only when a player existed.
        if (mVideoLoader != null) {
            if (mVideoLoader.getVideoPlayer() != null) {
                if (AppConfig.DEBUG) {
                    Log.e(TAG, "before  call release");
                }
                mSavedPosition = mVideoLoader.getVideoPlayer().getCurrentPosition();
                LogUtil.eWhenDebug(TAG, "store mSavedPosition:" + mSavedPosition);
                mIsPlayingBeforeRelease = mVideoLoader.getVideoPlayer().isPlaying();
                if (mCurrentMediaController != null) {
                    mCurrentMediaController.release();
                }
                mNeedResumeFromPause = true;
            }
        }
        if (mTaskWaitToReprepare != null) {
            mTaskWaitToReprepare.unsubscribe();
            mTaskWaitToReprepare = null;
        }

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending merge, drops the upload subscription and unbinds the mix service, so
        // no callback arrives after destroy.
        if (mTaskForMp4Gen != null) {
            mTaskForMp4Gen.cancel(true);
            mTaskForMp4Gen = null;
        }
        if (mofunShowUploaderSubscription != null) {
            mofunShowUploaderSubscription.unsubscribe();
            mofunShowUploaderSubscription = null;
        }
        if (isBound) {
            MEApplication.get().unbindService(serviceConnection);
            isBound = false;
        }

        // Pooled players are released on a computation worker rather than the main thread.
        Schedulers.computation().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                MediaPlayerPool.releaseAll();
            }
        });
        super.onDestroy();
        if (AppConfig.DEBUG) {
            Log.d(TAG, "onDestroy");
        }
        // Drops this activity from the push-message and both share buses registered in onCreate
        // and initSharePart.
        PushMsgReceiver.getNewPrimsgEventBus().unregister(this);
        WXEntryActivity.getEventBusWBShare().unregister(this);
        WXEntryActivity.getEventBusWXShare().unregister(this);
    }

    /**
     * Both share-complete events award the same share score.
     */
    public void onEventMainThread(WXEntryActivity.WXShareComplete event) {
        shareAddScore();
    }

    public void onEventMainThread(WXEntryActivity.WBShareComplete event) {
        shareAddScore();
    }

    /**
     * Example: user id 42 sends "42,SCORE_MFS_SHARE,42,SCORE_MFS_GET_SHARE" with id 42 and key
     * SCORE_MFS_SHARE. The returned points are shown in a toast, and errors go to the shared
     * handler.
     */
    private void shareAddScore() {
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                com.telrotro.jinghan.server.Api.SNS().addScore(Personalization.get().getUserAuthInfo().getId() + ",SCORE_MFS_SHARE," +
                                Personalization.get().getUserAuthInfo().getId() + ",SCORE_MFS_GET_SHARE",
                        Personalization.get().getUserAuthInfo().getId(), "SCORE_MFS_SHARE")
                        .subscribe(new SubscriberBase<Integer>() {
                            @Override
                            public void doOnNext(Integer item) {
                                if (LearningActivity.this != null) {
                                    Toast.makeText(LearningActivity.this, String.format(getString(R.string.create_moli_value), item), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                ExceptionUtil.handleException(LearningActivity.this, e);
                            }
                        });
            }
        });
    }

    /**
     * Each interval excludes its start and includes its end. Example: dialogs 0–2000 and 2000–4500
     * map time 2000 to the first, 2001 to the second, and 0 to none.
     */
    public DialogItem findDialogByTime(int time) {
        for (DialogItem item : mSectionDetail.dialog_list) {
            if (time > item.time_begin && time <= item.time_end) {
                return item;
            }
        }
        return null;
    }

    /**
     * A role dialog counts as recorded only when its record file exists on disk. That same file
     * test drives the preview counter and the retry button look.
     */
    private int getUnrecordDialogItemCount() {
        int uncompleteCount = 0;
        if (mSectionDetail.dialog_list != null) {
            for (DialogItem dialogItem : mSectionDetail.dialog_list) {
                if (dialogItem.isBelongToRole(mPlayingRoleId)) {
                    boolean haveRecord = false;
                    if (new File(dialogItem.getRecordFilePath()).exists()) {
                        haveRecord = true;
                    }
                    if (!haveRecord) {
                        uncompleteCount++;
                    }
                }
            }
        }
        return uncompleteCount;
    }

    /**
     * Counts every dialog belonging to the played role, recorded or not. It is the denominator of
     * the preview counter.
     */
    private int getNeedRecDialogItemCount() {
        int count = 0;
        for (DialogItem dialogItem : mSectionDetail.dialog_list) {
            if (dialogItem.isBelongToRole(mPlayingRoleId)) {
                count++;
            }
        }
        return count;
    }


    /**
     * The index counts every dialog, including other roles', so it matches the adapter position,
     * since the adapter was filled from the same list. Example: roles A,B,A with only the first A
     * recorded return 2. When everything is recorded it returns 0.
     */
    private int getFirstUnrecordDialogItemIndex() {
        int index = 0;
        for (DialogItem dialogItem : mSectionDetail.dialog_list) {
            if (dialogItem.isBelongToRole(mPlayingRoleId)) {
                boolean haveRecord = false;
                if (new File(dialogItem.getRecordFilePath()).exists()) {
                    haveRecord = true;
                }
                if (!haveRecord) {
                    return index;
                }
            }
            index++;
        }
        return 0;
    }

    @Override
    public void onEventMainThread(NewPrimsgEvent primsg) {
        // The notice is shown whenever getRunningTasks(1) returns at least one task.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasksInfo = manager.getRunningTasks(1);
        if (tasksInfo.size() > 0) {
            AppMsg.makeText(this, getString(R.string.have_new_primsg), AppMsg.STYLE_INFO).show();
        }
    }

    /**
     * Solo mode: the event carries the section detail. Storing it before onDataInitSuccess
     * matters, because every bind step reads it.
     */
    public void onEventMainThread(SectionDownloader.PreparedEvent event) {
        this.mSectionDetail = (SectionDetail) event.arg;
        onDataInitSuccess();
    }

    public void onEventMainThread(CoMofunshowDownloader.PreparedEvent event) {
        this.mSectionDetail = (SectionDetail) event.arg;
        // With a partner dub id, view binding waits for the partner's details so the adapter
        // receives cooper. If that fetch fails, only the base subscriber's error handling runs and
        // onDataInitSuccess is not called.
        if (mParterMFSId != -1)
            MicroBlogApi.getDubMicroBlogDetail(mParterMFSId).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<MicroBlogDetail>() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            super.doOnError(e);
                        }

                        @Override
                        public void doOnNext(MicroBlogDetail item) {
                            super.doOnNext(item);
                            cooper = item.user_info;
                            onDataInitSuccess();
                        }
                    });
        else {
            onDataInitSuccess();
        }
    }

    /**
     * Download errors hide the loading view and go to the shared handler. The screen stays open.
     */
    public void onEventMainThread(SectionDownloader.ErrorEvent event) {
        hideLoadingAnim();
        ExceptionUtil.handleException(this, event.arg);
    }

    public void onEventMainThread(CoMofunshowDownloader.ErrorEvent event) {
        hideLoadingAnim();
        ExceptionUtil.handleException(this, event.arg);
    }

    /**
     * PreparedEvent supplies the data, and CompleteEvent means the media files are ready, so
     * playback loads only now.
     */
    public void onEventMainThread(SectionDownloader.CompleteEvent event) {
        loadMedia();
    }

    public void onEventMainThread(CoMofunshowDownloader.CompleteEvent event) {
        loadMedia();
    }

    public void onEventMainThread(final CoMofunshowDownloader.ProgressUpdateEvent event) {
        Log.d(TAG, "downloadProgressBar " + event.arg[1] + "/" + event.arg[0]);
        if (event.sender != null && event.arg[0] > 0) {
            // arg[1] is the done amount and arg[0] the total. Example: 512 of 2048 gives 25, and 1
            // of 3 truncates to 33. Unlike the section handler, 100 is skipped here; loadMedia
            // sets it when loading finishes.
            int progress = (int) (1.0f * event.arg[1] / event.arg[0] * 100);
            if (progress != 100) {
                setLoadingAnimProgress(progress);
            }
        }
    }

    public void onEventMainThread(final SectionDownloader.ProgressUpdateEvent event) {
        Log.d(TAG, "downloadProgressBar" + event.arg[1] + "/" + event.arg[0]);
        if (event.sender != null && (event.arg[0]) > 0) {
            // A total of 0 or less is skipped, so the division never runs on an empty total.
            setLoadingAnimProgress((int) (1.0f * event.arg[1] / (event.arg[0]) * 100));
        }
    }

    void delayHideTitleText() {
        mSectionSrc.animate().setDuration(8000).alpha(0).start();
        mSectionName.animate().setDuration(8000).alpha(0).start();
    }

    /**
     * After a 300ms fade the view becomes INVISIBLE, so it keeps its layout space but no longer
     * receives touches.
     */
    void animHideView(@NonNull final View v) {
        v.animate().setDuration(300).alpha(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                v.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();
    }

    /**
     * The view becomes VISIBLE when the fade starts so the alpha change can be seen.
     */
    void animShowView(@NonNull final View v) {
        v.animate().setDuration(300).alpha(1).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();
    }

    public void animHideTitleBar() {

        animHideView(mDownloadSectionWrapper);
        animHideView(mFavSectionWrapper);
        animHideView(mFloatReturn);

    }

    public void hidePlayIndicator() {
        mVideoControllerView.mVideoControllerPlayController.setVisibility(View.GONE);
    }

    public void showPlayIndicator() {
        mVideoControllerView.mVideoControllerPlayController.setVisibility(View.VISIBLE);
    }

    /**
     * The download button reappears only when the section is not stored locally, the same rule
     * used by bindDataForDownloadBtn.
     */
    public void animShowTitleBar() {

        animShowView(mFavSectionWrapper);
        if (!new File(SectionDetail.getSectionEntityFilePath(this.mSectionDetail.id)).exists()) {
            animShowView(mDownloadSectionWrapper);
        }
        animShowView(mFloatReturn);

    }

    public void hideMaskImg() {
        mVideoMask.setVisibility(View.GONE);
    }


    /**
     * On success the download button is removed for good. A FileNotFoundException is only printed
     * and the button stays.
     */
    void onDownloadSectionClick() {
        try {
            mSectionDetail.saveToLocal();
            ToastUtils.show(R.string.offline_success, Toast.LENGTH_LONG);
            mDownloadSectionWrapper.setVisibility(View.GONE);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * The icon flips first and the request follows. The result subscribers then set the final icon
     * and rel_status.is_fav. Nothing happens while rel_status is null.
     */
    void onFavSectionClick() {
        if (this.mSectionDetail != null && this.mSectionDetail.rel_status != null) {

            if (this.mSectionDetail.rel_status.is_fav) {

                mFavSection.setBackgroundResource(R.drawable.btn_programvedio_collection);
                Api2.Course().removeFavSection(this.mSectionDetail.id).subscribe(new OnRemoveSectionFromFav());
            } else {

                mFavSection.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
                Api2.Course().addSectionToFav(this.mSectionDetail.id).subscribe(new OnAddSectionToFav());
            }
        }
    }

    /**
     * With any role dialog still unrecorded, the pager scrolls to the first one and no mix starts.
     * Otherwise the video path is chosen in order of precedence: section video, then subtitled
     * video when listed, then the partner's merged "_u.mp4" in co-dub mode. That path, the
     * background audio and the dialogs as JSON go to the mix service.
     */
    @OnClick(R.id.btn_preview)
    void previewDub() {
        int uncompleteCount = getUnrecordDialogItemCount();
        if (uncompleteCount > 0) {
            this.mDialogCardsView.smoothScrollToPosition(getFirstUnrecordDialogItemIndex());
            return;
        }
        String mp4FileSubTittlePath = AppConfig.getMediaDir() + this.mSectionDetail.id + File.separator +
                FileUtil.extractFileNameFromURI(this.mSectionDetail.video_mp4.file);
        if (this.mSectionDetail.video_mp4_subtitle != null && this.mSectionDetail.video_mp4_subtitle.file != null) {
            mp4FileSubTittlePath = AppConfig.getMediaDir() + this.mSectionDetail.id + File.separator +
                    FileUtil.extractFileNameFromURI(this.mSectionDetail.video_mp4_subtitle.file);
        }
        if (!TextUtils.isEmpty(mParterVideoPath)) {
            mp4FileSubTittlePath = (AppConfig.getBufferDir() + File.separator + FileUtil.extractFileNameFromURI(mParterVideoPath)).replace(".mp4", "_u.mp4");
        }
        String bgMp3FilePath = AppConfig.getMediaDir() + this.mSectionDetail.id + File.separator +
                FileUtil.extractFileNameFromURI(this.mSectionDetail.bg_audio_aac.file);


        showLoadingAnim("正在合成");

        String dialogJson = Api.apiGson().toJson(this.mSectionDetail.dialog_list);
        Intent intent = new Intent();
        // The service is located by action and limited to this app's own package.
        intent.setAction("com.gallabex.me.service.AudioMixService");
        intent.setPackage(MEApplication.get().getPackageName());
        intent.putExtra("dialogJson", dialogJson);
        intent.putExtra("bgMp3FilePath", bgMp3FilePath);
        intent.putExtra("mp4FilePath", mp4FileSubTittlePath);
        intent.putExtra("mPlayingRoleId", mPlayingRoleId);

        MEApplication.get().bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        isBound = true;
        // Binding again with the same connection does not call onServiceConnected a second time,
        // so a connection kept from an earlier preview needs startMix called here.
        if (isConnected) {
            try {
                mixServiceInterface.startMix();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    public int getLanguageState() {
        return languageState;
    }

    /**
     * Sets the state and its switcher icon only; nothing is persisted. A value outside 1 to 4,
     * such as LANGUAGE_STATE_NONE, leaves the icon unchanged.
     */
    public void setLanguageState(int languageState) {
        this.languageState = languageState;
        switch (languageState) {
            case LANGUAGE_STATE_1:
                languageSwitcher.setBackgroundResource(R.drawable.btn_mofunshow_study_shift_1);
                break;
            case LANGUAGE_STATE_2:
                languageSwitcher.setBackgroundResource(R.drawable.btn_mofunshow_study_shift_2);
                break;
            case LANGUAGE_STATE_3:
                languageSwitcher.setBackgroundResource(R.drawable.btn_mofunshow_study_shift_3);
                break;
            case LANGUAGE_STATE_4:
                languageSwitcher.setBackgroundResource(R.drawable.btn_mofunshow_study_shift_4);
                break;
        }
    }

    /**
     * Takes the current state and advances it. Values of 0 or less are first treated as 1, so -1
     * becomes 2; 4 wraps to 1. It logs an analytics event, then commits the new state to
     * preferences synchronously before updating the field.
     */
    public void setNextLanguageState(int languageState) {
        if (languageState <= 0) {
            languageState = LANGUAGE_STATE_1;
        }
        if (languageState >= LANGUAGE_STATE_4) {
            languageState = LANGUAGE_STATE_1;
        } else {
            languageState += 1;
        }

        switch (languageState) {
            case LANGUAGE_STATE_1:
                AppEvent.onEvent("record_switch_lrc_en_cn_7_1");
                languageSwitcher.setBackgroundResource(R.drawable.btn_mofunshow_study_shift_1);
                break;
            case LANGUAGE_STATE_2:
                AppEvent.onEvent("record_switch_lrc_en_7_1");
                languageSwitcher.setBackgroundResource(R.drawable.btn_mofunshow_study_shift_2);
                break;
            case LANGUAGE_STATE_3:
                AppEvent.onEvent("record_switch_lrc_cn_7_1");
                languageSwitcher.setBackgroundResource(R.drawable.btn_mofunshow_study_shift_3);
                break;
            case LANGUAGE_STATE_4:
                AppEvent.onEvent("record_switch_lrc_none_7_1");
                languageSwitcher.setBackgroundResource(R.drawable.btn_mofunshow_study_shift_4);
                break;
        }

        Database.getSharedPreferences().edit().putInt(LEARNING_LANGUAGE_STATE, languageState).commit();
        this.languageState = languageState;
    }



    /**
     * Restores the recording controls, hides the preview panel and resets its invite button and
     * bottom text. The normal controller then takes over and the pager returns to the first card.
     */
    void cancelPreview() {
        mControllerArea.setVisibility(View.VISIBLE);
        mDubPreviewViewStubManager.hide();
        mDubPreviewViewStubManager.mInviteTeacher.setVisibility(View.GONE);
        mDubPreviewViewStubManager.mBottomText.setText(R.string.back_and_modify);
        switchMediaController(mNormalStateController);
        mDialogCardsView.smoothScrollToPosition(0);
    }

    /**
     * Example: 5 role dialogs with 2 unrecorded show "3/5". With none left, the counter is hidden
     * and the button shows the ready-to-preview background.
     */
    private void updatePreviewState() {
        final int uncompleteCount = getUnrecordDialogItemCount();
        final int needRecDialogItemCount = getNeedRecDialogItemCount();
        if (uncompleteCount == 0) {
            mBtnPreviewUncompleteCount.setVisibility(View.GONE);
            this.mBtnPreview.setBackgroundResource(R.drawable.btn_study_record_preview);
        } else {
            mBtnPreviewUncompleteCount.setVisibility(View.VISIBLE);
            mBtnPreviewUncompleteCount.setText(String.format("%s/%s", needRecDialogItemCount - uncompleteCount, needRecDialogItemCount));
        }
    }


    /**
     * Online, rel_status is refreshed from the server and the icon follows it. On request error or
     * offline, the locally held rel_status decides the icon.
     */
    private void updateFavIconState() {
        if (NetworkUtil.isNetConnecting()) {
            SectionDetail.getSectionDetail(this.mInputSectionId).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<SectionDetail>() {
                @Override
                public void doOnNext(SectionDetail item) {
                    mSectionDetail.rel_status = item.rel_status;
                    if (mSectionDetail.rel_status.is_fav) {
                        mFavSection.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
                    } else {
                        mFavSection.setBackgroundResource(R.drawable.btn_programvedio_collection);
                    }

                }

                @Override
                public void doOnError(Throwable e) {
                    if (mSectionDetail.rel_status.is_fav) {
                        mFavSection.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
                    } else {
                        mFavSection.setBackgroundResource(R.drawable.btn_programvedio_collection);
                    }
                }
            });
        } else {
            if (mSectionDetail.rel_status.is_fav) {
                mFavSection.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
            } else {
                mFavSection.setBackgroundResource(R.drawable.btn_programvedio_collection);
            }
        }
    }

    /**
     * Shows a cancelable loading view; cancelling unsubscribes the upload. It gathers the section,
     * dialogs, scores, role, partner id and mixed file into the upload parameter. The result is
     * observed on the main thread by OnMofunshowCreated, which holds the activity weakly.
     */
    void postMofunshow(String pMsg) {
        showLoadingAnim("正在发布");
        setLoadingCancelable(true);
        setLoadingStateListener(new LoadingStateInterface() {
            @Override
            public void onLoadingStart() {

            }

            @Override
            public void onLoadingCancel() {
                if (mofunShowUploaderSubscription != null) {
                    mofunShowUploaderSubscription.unsubscribe();
                    mofunShowUploaderSubscription = null;
                }
            }

            @Override
            public void onLoadingComplete() {

            }
        });
        MofunShowUploader.Parameter parameter = new MofunShowUploader.Parameter();
        parameter.sectionId = mSectionDetail.id;
        parameter.dialogList = mSectionDetail.dialog_list;
        parameter.msgContent = pMsg;
        // The "agree others" checkbox becomes 1 or 0.
        parameter.allowDubbing = mDubPreviewViewStubManager.mAgreeOthersCoChb.isChecked() ? 1 : 0;
        parameter.score = mDubPreviewViewStubManager.getScoreTotal();
        parameter.roleId = mPlayingRoleId;
        parameter.partnerMofunshowId = mParterMFSId;
        parameter.mergedFilePath = mDubPreviewFilePath;
        parameter.mExplMsgId = mExplMsgId;
        parameter.sectionTimeLength = mSectionDetail.video_mp4.time_length;
        // prefer the subtitled video when it has been stored locally
        String subtitleMp4Path = null;
        if (mSectionDetail.video_mp4_subtitle != null && mSectionDetail.video_mp4_subtitle.file != null) {
            subtitleMp4Path = mSectionDetail.getStoreDir() + File.separator +
                    FileUtil.extractFileNameFromURI(mSectionDetail.video_mp4_subtitle.file);
        }
        if (subtitleMp4Path != null && new File(subtitleMp4Path).exists()) {
            parameter.mp4FilePath = subtitleMp4Path;
        } else {
            parameter.mp4FilePath = mSectionDetail.getStoreDir() + File.separator +
                    FileUtil.extractFileNameFromURI(mSectionDetail.video_mp4.file);
        }
        parameter.userName = Personalization.get().getUserAuthInfo().getName();
        // The private checkbox is inverted: checked means is_public 0.
        parameter.is_public = mDubPreviewViewStubManager.privateDub.isChecked() ? 0 : 1;
        if (mDubPreviewViewStubManager.privateDub.isChecked()) {
            AppEvent.onEvent("post_show_in_private_mode_7_1_4");
        }
        mofunShowUploaderSubscription = MofunShowUploader.upload(parameter, getApplicationContext(), new MofunShowUploader.UploadStateListener() {
            @Override
            public void onState(String state, int progress) {
                setLoadingAnimText(state);
                // Progress 0 is not forwarded, so a state message without progress leaves the bar
                // where it was.
                if (progress != 0) {
                    setLoadingAnimProgress(progress);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnMofunshowCreated(this));
    }

    /**
     * On error it hides loading and reopens the post editor, so the user can submit again.
     */
    static class OnMofunshowCreated extends SubscriberWithWeakHost<JsonObject, LearningActivity> {
        public OnMofunshowCreated(LearningActivity host) {
            super(host);
        }

        @Override
        public void doOnError(Throwable e) {
            getHost().hideLoadingAnim();
            getHost().initPostDialog();
            ExceptionUtil.handleException(getHost(), e);
        }

        @Override
        public void doOnNext(JsonObject result) {
            if (getHost().mMfsMessageEditor != null) {
                getHost().mMfsMessageEditor.hideWithAnim();
            }
            // result = MsgId ,Inc_score
            int rhythmTotal = 0;
            int pitchTotal = 0;
            int toneTotal = 0;
            int count = 0;
            // Each average uses integer division, and the total weights rhythm 0.3, pitch 0.4 and
            // tone 0.3. Example: rhythm 80,60 → 70, pitch 90,70 → 80, tone 50,70 → 60, total 21 +
            // 32 + 18 = 71. With no results every value stays 0.
            for (Map.Entry<Long, score.mofun.pachira.Result> entry : SpeechEvaluator.getScoreHashMap(getHost().mSectionDetail.dialog_list).entrySet()) {
                score.mofun.pachira.Result val = entry.getValue();
                rhythmTotal += val.rhythm;
                pitchTotal += val.pitch;
                toneTotal += val.tone;
                count++;
            }
            int totalScore = 0;
            if (count > 0) {
                rhythmTotal = rhythmTotal / count;
                pitchTotal = pitchTotal / count;
                toneTotal = toneTotal / count;
                totalScore = (int) (rhythmTotal * 0.3 + pitchTotal * 0.4 + toneTotal * 0.3);
            }
            getHost().currentMFSMSGId = GsonHelper.getAsInt(result, "msg_id");
            int inc_score = GsonHelper.getAsInt(result, "inc_score");
            if (inc_score != 0) {
                Toast.makeText(getHost(), String.format(getHost().getString(R.string.get_moli_value), inc_score), Toast.LENGTH_SHORT).show();
            }
            getHost().hideLoadingAnim();
            Intent intent = new Intent(getHost(), CourseCompleteActivity.class);
            intent.putExtra("COURSE_RHYTHMTOTAL", rhythmTotal);
            intent.putExtra("COURSE_PITCHTOTAL", pitchTotal);
            intent.putExtra("COURSE_TONETOTAL", toneTotal);
            intent.putExtra("COURSE_TOTALSCORE", totalScore);
            // The raw elapsed milliseconds are reported, then rounded up to whole minutes with a
            // floor of 1. Example: 125000ms gives 125s, 2 minutes, bumped to 3; 30s gives 0,
            // raised to 1; exactly 120s stays 2.
            long endMillis = System.currentTimeMillis();
            long lastTime = endMillis - getHost().startMillis;
            SystemApi.addLearnTime(lastTime);
            long secondTime = lastTime / 1000;
            long minute = secondTime / 60;
            if (secondTime > 60 * minute) {
                minute++;
            }
            if (minute < 1) {
                minute = 1;
            }
            intent.putExtra("COURSE_LEARNEDTIME", (int) minute);
            intent.putExtra("COURSE_SENTENCEUSED", getHost().mSectionDetail.dialog_list.size());
            intent.putExtra("COURSE_LEARNEDWORDS", WordPicker.countEn(getHost().mSectionDetail.dialog_list));
            intent.putExtra("COURSE_MFS_ID", getHost().currentMFSMSGId);
            intent.putExtra("COURSE_PERCENT_NUM", getHost().mDubPreviewViewStubManager.percent);
            // The multi-role flag is added only when others may dub and a role was played. Co-dub
            // mode then overwrites it with false.
            if (getHost().mDubPreviewViewStubManager.mAgreeOthersCoChb.isChecked() && getHost().mPlayingRoleId != 0) {
                intent.putExtra("COURSE_HAS_MUTIL_ROLE", getHost().mSectionDetail.has_multi_role);
            }
            if (getHost().mSectionDetail != null) {
                intent.putExtra("COURSE_SECTION_DETAIL", Api.apiGson().toJson(getHost().mSectionDetail));
            }
            if (!TextUtils.isEmpty(getHost().mParterVideoPath)) {
                intent.putExtra("COURSE_HAS_MUTIL_ROLE", false);
            }
            // This screen finishes once the completion screen is started.
            getHost().startActivity(intent);
            getHost().finish();
        }
    }

    /**
     * An error code of 40307 from a user-friendly exception is treated as already favourited. Any
     * other error reverts the icon and is reported.
     */
    private class OnAddSectionToFav extends SubscriberBase<Boolean> {
        public void doOnCompleted() {

        }

        @Override
        public void doOnError(Throwable e) {
            if (LearningActivity.this != null) {
                if (e instanceof MEException.MEUserFriendlyException && ((MEException.MEUserFriendlyException) e).getErrorCode() == 40307) {
                    mFavSection.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
                    mSectionDetail.rel_status.is_fav = true;
                } else {
                    mFavSection.setBackgroundResource(R.drawable.btn_programvedio_collection);
                    mSectionDetail.rel_status.is_fav = false;
                    ExceptionUtil.handleException(LearningActivity.this, e);
                }
            }
        }

        @Override
        public void doOnNext(Boolean ret) {

            if (LearningActivity.this != null) {
                if (ret) {
                    mFavSection.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
                    mSectionDetail.rel_status.is_fav = true;
                } else {
                    mFavSection.setBackgroundResource(R.drawable.btn_programvedio_collection);
                    mSectionDetail.rel_status.is_fav = false;
                }
            }
        }
    }

    /**
     * Any error restores the favourited state and is reported. A false result also keeps the
     * section favourited.
     */
    private class OnRemoveSectionFromFav extends SubscriberBase<Boolean> {
        public void doOnCompleted() {

        }

        @Override
        public void doOnError(Throwable e) {
            if (LearningActivity.this != null) {
                mFavSection.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
                mSectionDetail.rel_status.is_fav = true;
                ExceptionUtil.handleException(LearningActivity.this, e);
            }
        }

        @Override
        public void doOnNext(Boolean ret) {

            if (LearningActivity.this != null) {
                if (ret) {
                    mFavSection.setBackgroundResource(R.drawable.btn_programvedio_collection);
                    mSectionDetail.rel_status.is_fav = false;
                } else {
                    mFavSection.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
                    mSectionDetail.rel_status.is_fav = true;
                }
            }
        }
    }

    /**
     * Holds the activity weakly so a late score does nothing once the activity is gone. The score
     * is written only if the centred card still shows the scored dialog. A score above 7 fades the
     * perfect badge in over 1s, reverses once and then hides it.
     */
    static class SpeechEvaluatorTask extends SpeechEvaluator.Task {

        WeakReference<LearningActivity> mLearningActivityRef;

        public SpeechEvaluatorTask(LearningActivity pLearningActivity, @NonNull SectionDetail sectionDetail, @NonNull DialogItem dialogItem) {
            super(sectionDetail, dialogItem);
            this.mLearningActivityRef = new WeakReference<>(pLearningActivity);
        }

        @Override
        public void onScoreComplete(int score) {

            if (this.mLearningActivityRef != null && this.mLearningActivityRef.get() != null) {
                final CardViewHolder vh = mLearningActivityRef.get().getCurCardViewHolder();
                if (vh == null) {
                    return;
                }
                if (vh.data == dialogItem) {
                    vh.mCourseDialogCardScore.setScore(score);
                }
                if (score > 7) {
                    vh.mScoreDegreePerfect.clearAnimation();

                    ObjectAnimator perfectAnimator = ObjectAnimator.ofFloat(vh.mScoreDegreePerfect, "Alpha", 0, 1);
                    perfectAnimator.setDuration(1000);
                    perfectAnimator.setRepeatCount(1);
                    perfectAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            vh.mScoreDegreePerfect.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            vh.mScoreDegreePerfect.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    perfectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                    perfectAnimator.start();
                }
            }
        }
    }

    /**
     * Recorder callbacks arrive in order: onBeforeStart, onStart, ticks, then onStop, onAbort or
     * onError. cardViewHolder is captured at the start and reused by the later callbacks.
     */
    class WAVRecorderEventListener implements WAVRecorder.OnAbortListener,
            WAVRecorder.OnErrorListener,
            WAVRecorder.OnRecordTickListener,
            WAVRecorder.OnStartListener,
            WAVRecorder.OnStopListener {

        CardViewHolder cardViewHolder;

        /**
         * Re-enables the video controls and rebinds the centred card's playback to its saved
         * recording. It stops early when no dialog or card is centred.
         */
        @Override
        public void onAbort() {
            mCurrentMediaController.pause();
            mVideoControllerDisabled = false;
            final DialogItem curDialogItem = LearningActivity.this.getCurDialogItem();
            if (curDialogItem == null) {
                return;
            }
            final CardViewHolder curCardViewHolder = getCurCardViewHolder();
            if (curCardViewHolder == null) {
                return;
            }
            MediaPlayerPool.getPreparedMedia(curDialogItem.getRecordFilePath())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<MediaPlayerCompat>() {
                        @Override
                        public void doOnNext(MediaPlayerCompat preparedVoiceRecord) {
                            if (curCardViewHolder != null && preparedVoiceRecord != null) {
                                long duration = preparedVoiceRecord.getDuration();
                                curCardViewHolder.mCourseDialogCardPlayRecord.setDuration(duration);
                                Log.e(TAG, "setDuration:" + duration);
                                curCardViewHolder.mCourseDialogCardPlayRecord.setAudio(preparedVoiceRecord);
                                curCardViewHolder.mCourseDialogCardPlayRecord.showAsRecorded();
                            }
                        }
                    });
        }

        /**
         * Restores the card's recorded look and pauses playback, then reports through the
         * application context.
         */
        @Override
        public void onError(Exception e) {
            if (cardViewHolder != null) {
                cardViewHolder.mCourseDialogCardPlayRecord.showAsRecorded();
            }
            mCurrentMediaController.pause();
            ExceptionUtil.handleException(getApplicationContext(), e);
        }

        /**
         * Each tick value is shown as the card's current recording duration.
         */
        @Override
        public void tick(long l) {
            if (cardViewHolder != null) {
                cardViewHolder.mCourseDialogCardPlayRecord.setDuration(l);
            }
        }

        /**
         * Disables video taps, captures the centred card, pauses the old controller and switches
         * to the recording controller before the card shows its recording state.
         */
        @Override
        public void onBeforeStart() {
            mVideoControllerDisabled = true;
            cardViewHolder = LearningActivity.this.getCurCardViewHolder();
            if (mCurrentMediaController != null) {
                mCurrentMediaController.pause();
            }
            switchMediaController(mRecordingStateController);
            if (cardViewHolder != null && cardViewHolder.mCourseDialogCardPlayRecord != null) {
                cardViewHolder.mCourseDialogCardPlayRecord.showAsRecording();
            }
        }

        /**
         * The recording controller starts only when a dialog is centred.
         */
        @Override
        public void onStart() {
            if (mCurrentMediaController != null) {
                mCurrentMediaController.pause();
            }
            DialogItem curDialogItem = getCurDialogItem();
            if (curDialogItem != null) {
                mCurrentMediaController.start();
            }

        }

        /**
         * Resets the UI first. A missing file or one no longer than the header is handled as an
         * abort. Otherwise the file moves to the dialog's record path, which counts as recorded
         * from then on. The counter updates, the score clears to -1 and evaluation starts. Once
         * the new recording is prepared, the replay controller takes over and starts.
         */
        @Override
        public void onStop(final String filePath) {
            if (AppConfig.DEBUG) {
                Log.d(TAG, "record stop");
            }
            if (cardViewHolder != null) {
                cardViewHolder.mCourseDialogCardPlayRecord.showAsRecorded();
            }
            mBtnVoiceRecord.setBackgroundResource(R.drawable.btn_study_record_begin_retry);
            mVideoControllerDisabled = false;
            mCurrentMediaController.pause();
            if (AppConfig.DEBUG) {
                Log.d(TAG, "media paused");
            }
            File tempRecordFile = new File(filePath);
            // a WAV file of at most 44 bytes holds only the header
            if (!tempRecordFile.exists() || tempRecordFile.length() <= WavUtil.HEADER_LENGTH) {
                ToastUtils.show(getString(R.string.record_alert_need_more_time), Toast.LENGTH_SHORT);
                onAbort();
                return;
            }
            final DialogItem curDialogItem = LearningActivity.this.getCurDialogItem();
            if (curDialogItem != null) {
                if (new File(curDialogItem.getRecordFilePath()).exists()) {
                }

                tempRecordFile.renameTo(new File(curDialogItem.getRecordFilePath()));
                updatePreviewState();
                // Any pooled player for this path is dropped before a fresh one is requested for
                // the new file.
                MediaPlayerPool.release(curDialogItem.getRecordFilePath());
                final CardViewHolder curCardViewHolder = getCurCardViewHolder();
                //clear
                if (curCardViewHolder != null) {
                    curCardViewHolder.mCourseDialogCardScore.setScore(-1);
                }
                SpeechEvaluator.evaluate(new SpeechEvaluatorTask(LearningActivity.this, mSectionDetail, curDialogItem));
                MediaPlayerPool.getPreparedMedia(curDialogItem.getRecordFilePath())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<MediaPlayerCompat>() {
                            @Override
                            public void doOnNext(MediaPlayerCompat preparedVoiceRecord) {
                                if (curCardViewHolder != null && preparedVoiceRecord != null) {
                                    long duration = preparedVoiceRecord.getDuration();
                                    curCardViewHolder.mCourseDialogCardPlayRecord.setDuration(duration);
                                    Log.e(TAG, "setDuration:" + duration);
                                    curCardViewHolder.mCourseDialogCardPlayRecord.setAudio(preparedVoiceRecord);
                                    switchMediaController(mRecordReplayStateController);
                                    if (AppConfig.DEBUG) {
                                        Log.d(TAG, "media controller switched");
                                    }
                                    mRecordReplayStateController.startWithReplayOriginalVoice();
                                    if (AppConfig.DEBUG) {
                                        Log.d(TAG, "media controller started");
                                    }
                                }
                            }
                        });
            }
        }

        /**
         * Offers a link to a local permission FAQ page. The country "zh-TW" selects the
         * Traditional Chinese asset, and every other country gets the default page.
         */
        private void showRecordPermissionAlert(final Context context) {
            final AlertDialog.Builder builder =
                    new AlertDialog.Builder(context);
            builder.setTitle(R.string.maybe_no_record_permission)
                    .setPositiveButton(R.string.to_see_permission_faq, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(context, WebViewActivity.class);
                            if ("zh-TW".equals(MEApplication.get().getCountry())) {
                                intent.putExtra("url", "file:///android_asset/record_permission_tips-zh-rTW.html");
                            } else {
                                intent.putExtra("url", "file:///android_asset/record_permission_tips.html");
                            }
                            intent.putExtra("Title", getString(R.string.QA));
                            context.startActivity(intent);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });

            builder.create().show();
        }
    }
}
