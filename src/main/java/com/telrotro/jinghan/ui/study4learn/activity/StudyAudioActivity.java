/*
 * Drives a read-aloud and dubbing study screen for one section: it downloads the section (or a
 * partner's co-dub video), fetches the collection detail, and binds one card per dialog line. The
 * user records a WAV take per line, and the takes are played back, previewed and published.
 * Downloader events drive the setup: PreparedEvent fetches the collection detail and calls
 * onDataInitSuccess to bind the views, and CompleteEvent calls loadMedia, or defers it until the
 * cards are bound. Playback is shared by five state controllers that all reach back into this
 * activity's public fields, and only one is active at a time. switchMediaController keeps that
 * true by calling handOver on the old controller and takeOver on the new one. onPause saves the
 * player position and releases the active controller, and onResume builds a new loader and reloads
 * from the saved position.
 */
package com.telrotro.jinghan.ui.study4learn.activity;

import android.animation.Animator;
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
import android.support.v7.widget.RecyclerViewEx;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.devspark.appmsg.AppMsg;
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
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.UserInfo;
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
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.StudyApi;
import com.telrotro.jinghan.server.api3.SystemApi;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.service.aidl.MixServiceChangeListener;
import com.telrotro.jinghan.service.aidl.MixServiceInterface;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.PushMsgReceiver;
import com.telrotro.jinghan.ui.WebViewActivity;
import com.telrotro.jinghan.ui.auth.AccountManagementActivity;
import com.telrotro.jinghan.ui.auth.UserBindFragment;
import com.telrotro.jinghan.ui.course.CourseCompleteActivity;
import com.telrotro.jinghan.ui.course.MfsMessageEditor;
import com.telrotro.jinghan.ui.course.WordShowDialog;
import com.telrotro.jinghan.ui.microblog.DubbingShowActivity;
import com.telrotro.jinghan.ui.microblog.InviteTeacherActivity;
import com.telrotro.jinghan.ui.setting.WelcomeActivity;
import com.telrotro.jinghan.ui.study4learn.OnRecorderBtnTouchListener;
import com.telrotro.jinghan.ui.study4learn.SpeechEvaluator;
import com.telrotro.jinghan.ui.study4learn.adapter.CardViewHolder;
import com.telrotro.jinghan.ui.study4learn.adapter.DialogCardsAdapter;
import com.telrotro.jinghan.ui.study4learn.controller.NormalStateController;
import com.telrotro.jinghan.ui.study4learn.controller.PreviewStateController;
import com.telrotro.jinghan.ui.study4learn.controller.RecordReplayStateController;
import com.telrotro.jinghan.ui.study4learn.controller.RecordingStateController;
import com.telrotro.jinghan.ui.study4learn.controller.SlowStateController;
import com.telrotro.jinghan.provider.downloader.SectionDownloader;
import com.telrotro.jinghan.ui.study4learn.manager.DubPreviewViewStubManager;
import com.telrotro.jinghan.ui.study4learn.widget.AudioButton;
import com.telrotro.jinghan.ui.study4learn.widget.VideoControllerViewNoPlayButton;
import com.telrotro.jinghan.util.ColorfulPlaceHolder;
import com.telrotro.jinghan.util.DateUtil;
import com.telrotro.jinghan.util.ExceptionUtil;
import com.telrotro.jinghan.util.LogUtil;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import score.mofun.pachira.Result;

/**
 * Several fields are public or package-private because the state controllers, the recorder
 * listener and the static nested subscribers read and write them directly.
 */
public class StudyAudioActivity extends ActionBarBaseActivity {

    /**
     * Intent extra keys read by resolveInputArgs; a missing long extra defaults to -1 there and a
     * missing path to null.
     */
    static final public String KEY_ROLE_ID = "KEY_ROLE_ID";
    static final public String KEY_PARTNER_USER_ID = "KEY_PARTNER_USER_ID";
    static final public String KEY_PARTNER_MFS_PATH = "KEY_PARTNER_MFS_PATH";
    static final public String KEY_PARTNER_MFS_SIZE = "KEY_PARTNER_MFS_SIZE";
    public static final String KEY_EXPL_MSG_ID = "key_expl_msg_id";
    public static final String KEY_SECTION_ID = "section_id";
    public static final String KEY_PARTNER_MFS_ID = "partner_mfs_id";
    public static final String TAG = "LearningActivity";
    /**
     * Keys for the bundle written in onSaveInstanceState and read back in onRestoreInstanceState.
     */
    public static final String IS_PLAYING_BEFORE_CFG_CHANGES = "is_playing_before_cfg_changes";
    public static final String SAVED_POSITION = "savedPosition";

    /**
     * Bundle key for the whole SectionDetail, stored as a JSON string so a recreated activity can
     * rebuild it without the downloader.
     */
    private static final String STATE_SECTION_DETAIL = "STATE_SECTION_DETAIL";
    /**
     * Values for languageState, which starts at LANGUAGE_STATE_1 and is read through
     * getLanguageState.
     */
    final public static int LANGUAGE_STATE_1 = 1;
    final public static int LANGUAGE_STATE_2 = 2;
    final public static int LANGUAGE_STATE_3 = 3;

    final public static int LANGUAGE_STATE_4 = 4;

    final public static int LANGUAGE_STATE_NONE = -1;

    private static final String LEARNING_LANGUAGE_STATE = "LEARNING_LANGUAGE_STATE";

    /**
     * Passed as the last argument to the DialogCardsAdapter constructor in bindDataForCardPagers.
     */
    private UserInfo cooper;

    /**
     * The controller that receives play, pause and seek calls; loadMedia falls back to
     * mNormalStateController when this is null.
     */
    public ILearningMediaController mCurrentMediaController;

    @InjectView(R.id.all_play_wrapper)
    LinearLayout mAllPlayWrapper;

    @InjectView(R.id.tv_speed)
    public TextView mTvSpeed;

    @InjectView(R.id.float_return)
    View mFloatReturn;
    @InjectView(R.id.float_title_bar)
    LinearLayout mFloatTitleBar;
    @InjectView(R.id.section_name)
    TextView mSectionName;
    @InjectView(R.id.section_src)
    TextView mSectionSrc;
    @InjectView(R.id.video_controller_view)
    public VideoControllerViewNoPlayButton mVideoControllerView;
    @InjectView(R.id.root)
    RelativeLayout mRoot;
    @InjectView(R.id.btn_voice_record)
    ImageButton mBtnVoiceRecord;

    @InjectView(R.id.video_surface_wrapper)
    FrameLayout mVideoSurfaceWrapper;
    @InjectView(R.id.video_surface)
    public SurfaceView mVideoSurface;
    @InjectView(R.id.video_mask)
    ImageView mVideoMask;

    @InjectView(R.id.next_word)
    RadioButton mNextWord;

    @InjectView(R.id.next_step)
    TextView mNextStep;

    @InjectView(R.id.controller_area)
    LinearLayout mControllerArea;

    @InjectView(R.id.dialog_cards)
    RecyclerViewPager mDialogCardsView;

    /**
     * Stays null until bindDataForCardPagers runs; the CompleteEvent handlers read that null as
     * "cards not bound yet".
     */
    private DialogCardsAdapter mDialogCardsAdapter;
    /**
     * Set when a download completes before the cards exist; onDataInitSuccess clears it and calls
     * loadMedia exactly once.
     */
    private boolean mLoadMediaOnDataInit;

    @InjectView(R.id.num_page)
    TextView mNumPage;

    @InjectView(R.id.play_mp3)
    public ImageButton play_mp3;

    @InjectView(R.id.complet_wrapper)
    FrameLayout mCompletWrapper;
    @InjectView(R.id.complet_audio)
    TextView mCompletAudio;

    @InjectView(R.id.okButton)
    Button mOkButton;

    @InjectView(R.id.audio_button)
    public AudioButton mAudioButton;

    @InjectView(R.id.main_root)
    FrameLayout mMainRoot;

    @InjectView(R.id.course_preview_dub_viewStub)
    ViewStub mDubPreviewStub;


    private MfsMessageEditor mMfsMessageEditor;
    @InjectView(R.id.play_org_all)
    ImageButton mPlayOrgAll;

    @InjectView(R.id.pre_word)
    RadioButton mPreWord;


    @InjectView(R.id.start_record)
    RadioButton mStartRecord;

    @InjectView(R.id.publish_complete)
    TextView mPublishComplete;

    @InjectView(R.id.speed_org_replay)
    RadioButton mSpeedOrgReplay;

    @InjectView(R.id.speed_slow_play)
    RadioButton mSpeedSlowPlay;

    /**
     * Wires the play-all row: a toggle for the whole clip plus two speed buttons that each swap in
     * their controller and start it.
     */
    private void initAllPlayWrapper() {
        mPlayOrgAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppEvent.onEvent("learning_lesson_details_read_after_play_video_button_clicks_9_0");
                // While a recording is running the toggle does nothing; if the player is not
                // prepared yet, a tap triggers loadMedia instead of play or pause.
                if (!mVideoControllerDisabled) {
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
            }
        });

        // Original speed: switchMediaController hands over from whichever controller was active
        // before start is called on the normal one.
        mSpeedOrgReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMediaController(mNormalStateController);
                mCurrentMediaController.start();
                AppEvent.onEvent("learning_lesson_details_read_after_original_speed_button_clicks_9_0");
            }
        });

        mSpeedSlowPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMediaController(mSlowStateController);
                mCurrentMediaController.start();
                AppEvent.onEvent("learning_lesson_details_read_after_low_speed_button_clicks_9_0");
            }
        });

        // Each speed button unchecks the other when it becomes checked, so at most one of the two
        // shows as selected.
        mSpeedOrgReplay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mSpeedSlowPlay.setChecked(false);
                }
            }
        });

        mSpeedSlowPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mSpeedOrgReplay.setChecked(false);
                }
            }
        });
    }

    /**
     * Any of the three views in the completion overlay hides the whole overlay; showCompletWrapper
     * is what makes it visible again.
     */
    private void initCompletWrapper() {
        mCompletWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCompletWrapper.setVisibility(View.GONE);
            }
        });
        mCompletAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCompletWrapper.setVisibility(View.GONE);
            }
        });
        mPublishComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCompletWrapper.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Unregistering before registering leaves the activity subscribed once to each share bus even
     * if this runs more than once.
     */
    private void initSharePart() {
        // share part
        WXEntryActivity.getEventBusWBShare().unregister(this);
        WXEntryActivity.getEventBusWBShare().register(this);

        WXEntryActivity.getEventBusWXShare().unregister(this);
        WXEntryActivity.getEventBusWXShare().register(this);
    }

    @Override
    public void onBackPressed() {
        // The editor is dismissed only when the soft keyboard is not up, and the field is cleared
        // so later checks see no editor.
        if (mMfsMessageEditor != null && !mMfsMessageEditor.isShowingSoftInput()) {
            mMfsMessageEditor.dismiss();
            mMfsMessageEditor = null;
        }
        // In preview, back returns to the card view through cancelPreview instead of closing the
        // activity.
        if (mCurrentMediaController == mPreviewStateController) {
            cancelPreview();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Serialization errors are caught so that saving state cannot crash the activity; at worst
        // the detail is missing on restore.
        try {
            outState.putLong(SAVED_POSITION, mSavedPosition);
            outState.putBoolean(IS_PLAYING_BEFORE_CFG_CHANGES, mIsPlayingBeforeRelease);
            outState.putString(STATE_SECTION_DETAIL, Api.apiGson().toJson(mSectionDetail));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            String strSectionDetail = savedInstanceState.getString(STATE_SECTION_DETAIL);

            //maybe has been initiated in onCreate
            if (!TextUtils.isEmpty(strSectionDetail) && mSectionDetail == null) {
                try {
                    Log.d(TAG, "restore mSectionDetail");
                    mSectionDetail = Api.apiGson().fromJson(strSectionDetail, SectionDetail.class);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            mSavedPosition = savedInstanceState.getLong(SAVED_POSITION);
            LogUtil.eWhenDebug(TAG, "restore mSavedPosition:" + mSavedPosition);
            // Both flags take the saved "was playing" value; a true value makes onResume call
            // initMediaController and loadMedia, which picks up mSavedPosition.
            mNeedResumeFromPause
                    = mIsPlayingBeforeRelease
                    = savedInstanceState.getBoolean(IS_PLAYING_BEFORE_CFG_CHANGES);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The push-message bus is joined before super.onCreate, and onDestroy leaves it again.
        PushMsgReceiver
                .getNewPrimsgEventBus()
                .register(this);
        super.onCreate(savedInstanceState);
        // The recorder's root directory must be set before the WAVRecorder is created and used.
        Config.setRootPath(AppConfig.getRecordDir());
        mWavRecorder = new WAVRecorder();
        resolveInputArgs();

        // A partner video path with an explicit size of 0 is treated as bad server data; a missing
        // size is -1 and passes this check.
        if (!TextUtils.isEmpty(mParterVideoPath) && mParterVideoSize == 0) {
            Log.d(TAG, "mParterVideoSize:" + mParterVideoSize);
            ToastUtils.show(R.string.server_data_error, Toast.LENGTH_LONG);
            finish();
            return;
        }
        // Without a section id (the extra defaults to -1) there is nothing to load, so the
        // activity closes before any layout is set.
        if (mInputSectionId < 0) {
            finish();
            return;
        }
        setContentView(R.layout.study_audio_activity);
        getSupportActionBar().hide();
        // Injection must come before the init calls below, since all of them read the injected
        // views.
        ButterKnife.inject(this);
        initVideoPart();
        initPreviewStub();
        initFloatReturn();
        initMediaController();
        initCardPagers();
        bindVideoClickEventForLearning();
        initSharePart();
        // Starts the download and shows the cancelable loading overlay; the rest of the setup
        // continues from the downloader events.
        startDownloadFiles();
        initCompletWrapper();
        initAllPlayWrapper();

        // Returning true consumes every touch, so the cards cannot be swiped by hand; they move
        // only through smoothScrollToPosition calls.
        mDialogCardsView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Both controllers start in play-all mode; the start-record button turns this off in
        // playAllComplete.
        mNormalStateController.isPlayAll = true;
        mSlowStateController.isPlayAll = true;
        // While the audio button plays, its playback position is shown as the duration label of
        // the centered card.
        mAudioButton.setPositionListener(new AudioButton.PositionListener() {
            @Override
            public void onPositionUpdate(long position, long duration) {
                getCurCardViewHolder().setDuration(position);
            }
        });

        // The OK button appears only in debug builds.
        if(AppConfig.DEBUG){
            mOkButton.setVisibility(View.VISIBLE);
        } else {
            mOkButton.setVisibility(View.GONE);
        }

        // Installs the click listener for the start-record button; it does not leave play-all mode
        // by itself.
        playAllComplete();

    }

    /**
     * Every controller is built with this activity during field initialization, before onCreate
     * runs, and reads the activity's views later when it is used.
     */
    public NormalStateController mNormalStateController = new NormalStateController(this);
    /**
     * Path of the merged dub, set when the mix completes (handler message 3) and sent as
     * mergedFilePath in postMofunshow.
     */
    public String mDubPreviewFilePath = "";

    PreviewStateController mPreviewStateController = new PreviewStateController(this);

    RecordingStateController mRecordingStateController = new RecordingStateController(this);

    public RecordReplayStateController mRecordReplayStateController = new RecordReplayStateController(this);

    public SlowStateController mSlowStateController = new SlowStateController(this);

    WAVRecorder mWavRecorder;

    private SectionDownloader mSectionDownloader;
    private CoMofunshowDownloader mCoMofunshowDownloader;


    /**
     * Message id returned by the publish call; the invite-teacher and dubbing-show screens receive
     * it.
     */
    private int currentMFSMSGId = 0;
    private int mAllowDubing = 1;
    private long mParterMFSId = 0;
    private String mParterVideoPath = "";
    /**
     * Wall-clock time of the last loadMedia call; -1 means media was never loaded, and nextStep
     * then skips reporting learn time.
     */
    long startMillis = -1;

    private int languageState = LANGUAGE_STATE_1;

    /**
     * One instance receives every recorder callback. cardViewHolder is captured in onBeforeStart,
     * so ticks and the final duration go to the card that was centered when recording began, even
     * if the pager moves.
     */
    class WAVRecorderEventListener implements WAVRecorder.OnAbortListener, WAVRecorder.OnErrorListener,
            WAVRecorder.OnRecordTickListener, WAVRecorder.OnStartListener, WAVRecorder.OnStopListener {

        CardViewHolder cardViewHolder;

        /**
         * The take is discarded, so the audio button and card go back to showing the line's
         * existing recording file, if the media pool can prepare one.
         */
        @Override
        public void onAbort() {
            mCurrentMediaController.pause();
            mVideoControllerDisabled = false;
            DialogItem curDialogItem = getCurDialogItem();
            if (curDialogItem != null) {
                final CardViewHolder curCardViewHolder = getCurCardViewHolder();
                if (curCardViewHolder != null) {
                    MediaPlayerPool.getPreparedMedia(curDialogItem.getRecordFilePath())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SubscriberBase<MediaPlayerCompat>() {
                                @Override
                                public void doOnNext(MediaPlayerCompat preparedVoiceRecord) {
                                    // The prepare finishes asynchronously, so the holder and the
                                    // player are checked again on the main thread before the views
                                    // are touched.
                                    if (curCardViewHolder != null) {
                                        if (preparedVoiceRecord != null) {
                                            long duration = preparedVoiceRecord.getDuration();
                                            Log.e(TAG, "setDuration:" + duration);
                                            curCardViewHolder.setDuration(duration);
                                            mAudioButton.setAudio(preparedVoiceRecord);
                                            mAudioButton.showAsRecorded();
                                            mAudioButton.setDuration(duration);

                                        }
                                    }
                                }
                            });
                }
            }
        }

        /**
         * The button goes back to its recorded look and playback stops before the error is
         * reported.
         */
        @Override
        public void onError(Exception e) {
            mAudioButton.showAsRecorded();
            mCurrentMediaController.pause();
            ExceptionUtil.handleException(getApplicationContext(), e);
        }

        @Override
        public void tick(long millis) {
            if (cardViewHolder != null) {
                cardViewHolder.setDuration(millis);
            }
            mAudioButton.setDuration(millis);
        }

        /**
         * Runs before the recorder opens: the tap-to-play handlers are blocked, the current card
         * is remembered, and the recording controller takes over.
         */
        @Override
        public void onBeforeStart() {
            mVideoControllerDisabled = true;
            cardViewHolder = getCurCardViewHolder();
            if (mCurrentMediaController != null) {
                mCurrentMediaController.pause();
            }
            switchMediaController(mRecordingStateController);
            mAudioButton.showAsRecording();
        }

        /**
         * The recording controller starts only when a card is centered; otherwise it stays paused
         * while audio is recorded.
         */
        @Override
        public void onStart() {
            if (mCurrentMediaController != null) {
                mCurrentMediaController.pause();
            }
            if (getCurDialogItem() != null) {
                mCurrentMediaController.start();
            }
        }

        @Override
        public void onStop(String filePath) {
            if (AppConfig.DEBUG) {
                Log.d(TAG, "record stop");
            }
            final File tempRecordFile = new File(filePath);
            mAudioButton.showAsRecorded();
            mBtnVoiceRecord.setBackgroundResource(R.drawable.btn_study_record_begin_retry);
            mVideoControllerDisabled = false;
            mCurrentMediaController.pause();
            if (AppConfig.DEBUG) {
                Log.d(TAG, "media paused");
            }
            // a WAV file of at most 44 bytes holds only the header
            if (!tempRecordFile.exists() || tempRecordFile.length() <= WavUtil.HEADER_LENGTH) {
                ToastUtils.show(getString(R.string.record_alert_need_more_time), Toast.LENGTH_SHORT);
                onAbort();
                return;
            }
            final DialogItem curDialogItem = getCurDialogItem();

            if (curDialogItem != null) {
                // The temporary file is moved to the line's own record path, and the pooled player
                // for that path is released before a prepared one is requested again.
                tempRecordFile.renameTo(new File(curDialogItem.getRecordFilePath()));
                updatePreviewState();
                MediaPlayerPool.release(curDialogItem.getRecordFilePath());
                final CardViewHolder curCardViewHolder = getCurCardViewHolder();
                MediaPlayerPool.getPreparedMedia(curDialogItem.getRecordFilePath())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<MediaPlayerCompat>() {
                            @Override
                            public void doOnNext(MediaPlayerCompat preparedVoiceRecord) {
                                if (curCardViewHolder != null) {
                                    if (preparedVoiceRecord != null) {
                                        long duration = preparedVoiceRecord.getDuration();
                                        Log.e(TAG, "setDuration:" + duration);
                                        mAudioButton.setAudio(preparedVoiceRecord);
                                        switchMediaController(mRecordReplayStateController);
                                        if (AppConfig.DEBUG) {
                                            Log.d(TAG, "media controller switched");
                                        }
                                        // After a successful take, the replay controller takes
                                        // over and plays the original line and then the recording;
                                        // the duration goes to the card captured when recording
                                        // started.
                                        mRecordReplayStateController.startWithReplayOriginalVoice();
                                        if (AppConfig.DEBUG) {
                                            Log.d(TAG, "media controller started");
                                        }
                                        cardViewHolder.setDuration(duration);
                                        mAudioButton.setDuration(duration);

                                    }
                                }
                            }
                        });
                // The record position and the adapter refresh run right away; they do not wait for
                // the asynchronous prepare above.
                mCurRecordPosition = mDialogCardsView.getCenterXChildPosition();
                mDialogCardsAdapter.notifyDataSetChanged();
                mNextWord.setEnabled(true);
            }
        }


        /**
         * The help page is chosen by country: a traditional-Chinese asset for zh-TW, otherwise the
         * default asset. The title reuses the Q&A string.
         */
        private void showRecordPermissionAlert(final Context context) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder
                    .setTitle(R.string.maybe_no_record_permission)
                    .setPositiveButton(R.string.to_see_permission_faq, new DialogInterface.OnClickListener() {
                        @Override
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
            AlertDialog dialog = builder.create();

            dialog.show();
        }
    }

    /**
     * True while the seek bar is being dragged; the card scroll listener then skips
     * onSwitchDialogCard so a drag does not restart a line.
     */
    private boolean mScrollFromSeekBar;

    private void initCardPagers() {
        // Orientation 0 is horizontal, not reversed; the display padding of 10 dp is converted to
        // pixels first.
        mDialogCardsView.setLayoutManager(new LinearLayoutManagerEx(this, 0, false));
        mDialogCardsView.setDisplayPadding(DisplayAdapter.dip2px(this,10));
        mDialogCardsView.setHasFixedSize(true);
    }

    private long mInputSectionId;
    private long mPlayingRoleId;

    private void resolveInputArgs() {
        // All ids default to -1 when missing; the partner path is null when absent, which the
        // TextUtils.isEmpty checks treat as "no partner".
        Bundle bundle = getIntent().getExtras();
        mInputSectionId = bundle.getLong(KEY_SECTION_ID, -1);
        mPlayingRoleId = bundle.getLong(KEY_ROLE_ID, -1);
        mParterMFSId = bundle.getLong(KEY_PARTNER_MFS_ID, -1);
        mParterVideoPath = bundle.getString(KEY_PARTNER_MFS_PATH);
        mParterVideoSize = bundle.getLong(KEY_PARTNER_MFS_SIZE, -1);
        mExplMsgId = bundle.getLong(KEY_EXPL_MSG_ID, -1);
    }

    private void initMediaController() {
        if (AppConfig.DEBUG) {
            Log.e(TAG, "initMediaController");
        }
        // A new loader is bound to the surface holder; onResume calls this again because onPause
        // released the previous playback.
        mVideoLoader = new SectionVideoLoader(mVideoSurface.getHolder());
    }

    WordShowDialog wordShowDialog;

    private void loadMedia() {
        if (AppConfig.DEBUG) {
            Log.e(TAG, "loadMedia");
        }
        // Restarts the learn-time clock on every load, including reloads after onResume.
        startMillis = System.currentTimeMillis();
        if (mSectionDetail == null) {
            Log.e(TAG, "mSectionDetail is null");
        } else {
            if (mCurrentMediaController == null) {
                mCurrentMediaController = mNormalStateController;
            }
            // takeOver runs on every load, even when the controller has not changed, so the
            // controller can set itself up for the new video.
            mCurrentMediaController.takeOver();

            Log.e(TAG, "mParterVideoPath: " + mParterVideoPath);
            // Without a partner video, the section's own clip is loaded and the loading overlay is
            // closed at 100 percent.
            if (TextUtils.isEmpty(mParterVideoPath)) {
                setLoadingAnimProgress(100);
                hideLoadingAnim();
                mVideoLoader.loadSection(mSectionDetail);
            } else {
                // Every ".mp4" in the partner file name is replaced: for buffer/abc.mp4 the merged
                // file is buffer/abc_u.mp4 and the extracted audio is buffer/abc_u.aac.
                final String storePath = AppConfig.getBufferDir() + File.separator
                    + FileUtil.extractFileNameFromURI(mParterVideoPath);
                final String storedOriVideoPath = mSectionDetail.getStoreDir() + File.separator
                    + FileUtil.extractFileNameFromURI(mSectionDetail.video_mp4.file);
                final String newMp4Path = storePath.replace(".mp4", "_u.mp4");
                final String aacPath = storePath.replace(".mp4", "_u.aac");
                // A merged file left by an earlier run is reused without merging again.
                if (new File(newMp4Path).exists()) {
                    setLoadingAnimProgress(100);
                    hideLoadingAnim();
                    mVideoLoader.loadSection(mSectionDetail, newMp4Path);
                } else {
                    // merge the partner's audio track into the original video
                    mTaskForMp4Gen = new AsyncTask<Void, Void, String>() {

                        @Override
                        protected String doInBackground(Void... params) {
                            // In the background, the partner's AAC track is pulled out and merged
                            // into the original video. After an IOException the partial output is
                            // deleted so the reuse check does not pick it up, and null is
                            // returned.
                            if (!new File(newMp4Path).exists()) {
                                try {
                                    AACUtil.extractAACFromMp4(storePath, aacPath);
                                    MP4Util.mergeAACIntoMP4(new File(aacPath), new File(storedOriVideoPath), new File(newMp4Path));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    new File(newMp4Path).delete();
                                    return null;
                                }
                            }
                            return newMp4Path;
                        }

                        @Override
                        protected void onPostExecute(String result) {
                            setLoadingAnimProgress(100);
                            hideLoadingAnim();
                            // A null result means the merge failed: an error toast is shown and
                            // nothing is loaded.
                            if (result == null) {
                                ToastUtils.show(R.string.server_data_error, Toast.LENGTH_LONG);
                                return;
                            }
                            mVideoLoader.loadSection(mSectionDetail, result);
                        }
                    };
                    // The task is kept in mTaskForMp4Gen so onDestroy can cancel it.
                    mTaskForMp4Gen.executeOnExecutor(AppConfig.FULL_TASK_EXECUTOR);
                }

            }
        }

    }

    /**
     * isPlayRecord is true only for the replay controller and is updated even when the controller
     * does not change. For a different controller, the old one gets handOver before the new one
     * gets takeOver; asking for the active controller does nothing else.
     */
    public void switchMediaController(ILearningMediaController mediaController) {
        if (mediaController == mRecordReplayStateController) {
            isPlayRecord = true;
        }else {
            isPlayRecord = false;
        }
        if (mCurrentMediaController != mediaController) {
            if (mCurrentMediaController != null) {
                mCurrentMediaController.handOver();
            }

            mCurrentMediaController = mediaController;
            mCurrentMediaController.takeOver();
        }
    }


    /**
     * Enters preview: the card controls are hidden, the preview panel is filled with the per-line
     * scores, and playback starts from progress 0. The co-dub panel is hidden with no playing role
     * or when dubbing over a partner.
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
        mPreviewStateController.start();
    }

    public SectionVideoLoader mVideoLoader;
    public SectionDetail mSectionDetail;
    /**
     * True only after the listener is registered and the mix is started; onDestroy unbinds only in
     * that case.
     */
    private boolean isConnected = false;

    private MixServiceInterface mixServiceInterface;

    /**
     * When connected, the binder is wrapped, a MixChangeListener is registered, and the mix
     * starts; a RemoteException leaves isConnected false.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mixServiceInterface = MixServiceInterface.Stub.asInterface(service);
            try {
                mixServiceInterface.registerListener(new MixChangeListener());
                mixServiceInterface.startMix();
                isConnected = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isConnected = false;

        }
    };

    /**
     * Built during field initialization on the main thread, so the handler uses the main looper
     * and its messages are handled on the UI thread.
     */
    MyHandler mUIHandler = new MyHandler(new WeakReference<StudyAudioActivity>(this));

    /**
     * Receives the publish response and opens the course-complete screen with averaged scores,
     * learn time and counts. The host is held weakly through SubscriberWithWeakHost.
     */
    static class OnMofunshowCreated extends SubscriberWithWeakHost<JsonObject, StudyAudioActivity> {

        public OnMofunshowCreated(StudyAudioActivity host) {
            super(host);
        }

        @Override
        public void doOnNext(JsonObject messageWithRank) {
            if (getHost().mMfsMessageEditor != null) {
                getHost().mMfsMessageEditor.hideWithAnim();
            }

            int rhythmTotal = 0;
            int pitchTotal = 0;
            int toneTotal = 0;
            int count = 0;
            // Each score is averaged with integer division. For rhythm 80/60, pitch 70/90 and tone
            // 50/70 the averages are 70, 80 and 60, so the total is 21 + 32 + 18 = 71. With no
            // scores, every value stays 0.
            for (Map.Entry<Long, Result> entry : SpeechEvaluator.getScoreHashMap(getHost().mSectionDetail.dialog_list).entrySet()) {
                Result val = entry.getValue();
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

            // msg_id is kept on the activity; inc_score, when non-zero, is shown as a toast.
            getHost().currentMFSMSGId = GsonHelper.getAsInt(messageWithRank, "msg_id");
            int inc_score = GsonHelper.getAsInt(messageWithRank, "inc_score");
            if (inc_score != 0) {
                Toast.makeText(getHost(),
                        String.format(getHost().getString(R.string.get_moli_value), inc_score), Toast.LENGTH_SHORT).show();
            }
            getHost().hideLoadingAnim();
            Intent intent = new Intent(getHost(), CourseCompleteActivity.class);
            intent.putExtra("COURSE_RHYTHMTOTAL", rhythmTotal);
            intent.putExtra("COURSE_PITCHTOTAL", pitchTotal);
            intent.putExtra("COURSE_TONETOTAL", toneTotal);
            intent.putExtra("COURSE_TOTALSCORE", totalScore);
            long endMillis = System.currentTimeMillis();
            long lastTime = endMillis - getHost().startMillis;
            SystemApi.addLearnTime(lastTime);
            // Rounds up to whole minutes with a floor of 1: 125000 ms is 125 s, minute = 2, and
            // 125 > 120 makes it 3; 40 s gives 0, which is raised to 1.
            long secondTime = lastTime / 1000;
            long minute = secondTime / 60;
            if (secondTime > 60 * minute) {
                minute += 1;
            }
            if (minute < 1) {
                minute = 1;
            }

            intent.putExtra("COURSE_LEARNEDTIME", (int) minute);
            intent.putExtra("COURSE_SENTENCEUSED", getHost().mSectionDetail.dialog_list.size());
            intent.putExtra("COURSE_LEARNEDWORDS", WordPicker.countEn(getHost().mSectionDetail.dialog_list));
            intent.putExtra("COURSE_MFS_ID", getHost().currentMFSMSGId);
            intent.putExtra("COURSE_PERCENT_NUM", getHost().mDubPreviewViewStubManager.percent);

            // The multi-role flag is added only when co-dubbing is allowed and a role is played,
            // and it is overwritten with false when dubbing over a partner video.
            if (getHost().mDubPreviewViewStubManager.mAgreeOthersCoChb.isChecked() && getHost().mPlayingRoleId != 0) {
                intent.putExtra("COURSE_HAS_MUTIL_ROLE", getHost().mSectionDetail.has_multi_role);
            }

            if (getHost().mSectionDetail != null) {
                intent.putExtra("COURSE_SECTION_DETAIL", Api.apiGson().toJson(getHost().mSectionDetail));
            }

            if (!TextUtils.isEmpty(getHost().mParterVideoPath)) {
                intent.putExtra("COURSE_HAS_MUTIL_ROLE", false);
            }
            getHost().startActivity(intent);
            getHost().finish();

        }

        @Override
        public void doOnError(Throwable e) {
            getHost().hideLoadingAnim();
            getHost().initPostDialog();
            ExceptionUtil.handleException(getHost(), e);
        }
    }

    /**
     * The mix service calls these on a binder thread, so each event becomes a Message for
     * mUIHandler: 1 = started, 2 = progress in arg1, 3 = done with the output path in obj.
     */
    private class MixChangeListener extends MixServiceChangeListener.Stub {

        @Override
        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {

        }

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
    }

    /**
     * Resolves the weak reference once in its constructor and keeps the activity in a plain field
     * for getHost.
     */
    static class MyHandler extends Handler {
        StudyAudioActivity learningActivity;

        public MyHandler(WeakReference<StudyAudioActivity> weakReference) {
            learningActivity = weakReference.get();
        }

        private StudyAudioActivity getHost() {
            return learningActivity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // On start, a cancelable loading overlay is shown; cancelling it asks the service
                // to cancel the mix.
                case 1:
                    Log.e(TAG, "handleMessage: 1");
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
                    Log.e(TAG, "handleMessage: 2");
                    getHost().setLoadingAnimProgress(msg.arg1);
                    break;
                // On completion, the merged path is stored for publishing and the completion
                // overlay appears.
                case 3:
                    Log.e(TAG, "handleMessage: 3");
                    getHost().hideLoadingAnim();
                    getHost().mDubPreviewFilePath =(String) msg.obj;
                    getHost().showCompletWrapper();
            }


        }
    }
    void showCompletWrapper() {
        mCompletWrapper.setVisibility(View.VISIBLE);
    }

    public MediaPlayerCompat.EventListener mpcListener;

    /**
     * The item at the centered pager position; it is null-safe only as far as the adapter's
     * getItem is.
     */
    public DialogItem getCurDialogItem() {
        int curPos = mDialogCardsView.getCenterXChildPosition();
        return mDialogCardsAdapter.getItem(curPos);
    }

    /**
     * Scans only the attached children and returns the holder of the first one the pager reports
     * as centered, or null when none is.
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
     * True only when a player exists and reports itself prepared; the play toggles load media
     * instead of playing otherwise.
     */
    private boolean isMediaLoaded() {
        return mVideoLoader != null
            && mVideoLoader.getVideoPlayer() != null
            && mVideoLoader.getVideoPlayer().isPrepared();
    }

    /**
     * Returns the first role whose id differs from the played one; role id 0 or an empty or null
     * role list gives null.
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


    DubPreviewViewStubManager mDubPreviewViewStubManager;

    /**
     * Creates the manager for the preview stub and handles its buttons: invite teacher, post, and
     * the bottom text.
     */
    void initPreviewStub() {
        mDubPreviewViewStubManager = new DubPreviewViewStubManager(mDubPreviewStub);
        mDubPreviewViewStubManager.setViewEventListener(new DubPreviewViewStubManager.ViewEventListener() {
            @Override
            public void onAllowDubbingChanged(CompoundButton buttonView, boolean isChecked) {

            }

            @Override
            public void onInviteTeacherButtonClick() {
                Intent intent = new Intent(StudyAudioActivity.this, InviteTeacherActivity.class);
                intent.putExtra("msg_id", (long) currentMFSMSGId);
                startActivity(intent);
            }

            @Override
            public void onShareMFSButtonClick(View view) {

            }

            @Override
            public void onPostMFSButtonClick(View view) {
                // An account that is not active is refreshed first: without email activation the
                // bind dialog opens, otherwise the post editor does.
                if (!Personalization.get().getAuthInfo().isActive()) {
                    UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false)
                        .observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread())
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
                                    UserBindFragment.newInstance()
                                        .show(getSupportFragmentManager(), "binding");
                                } else {
                                    initPostDialog();
                                }
                            }
                        });

                } else if (Personalization.get().getAuthInfo().isGuest()) {
                    UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false)
                        .observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread())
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
                                    Intent intent = new Intent(StudyAudioActivity.this, AccountManagementActivity.class);
                                    intent.setAction("NOT_HOME_ACTIVITY");
                                    startActivity(intent);
                                } else {
                                    initPostDialog();
                                }
                            }
                        });
                } else if (mMfsMessageEditor == null) {
                    initPostDialog();
                }
            }

            @Override
            public void onBottomTextClick(View view, @DubPreviewViewStubManager.State int state) {
                // State 0 returns from preview to the cards; any other state opens the published
                // dub by its message id.
                if (state == 0) {
                    cancelPreview();
                } else {
                    Intent intent = new Intent(view.getContext(), DubbingShowActivity.class);
                    intent.putExtra("msg_id", currentMFSMSGId);
                    startActivity(intent);
                }
            }


        });
    }

    /**
     * Builds a fresh popup editor at the bottom of the screen. Submit hides it and uploads the
     * text, and dismiss clears the field so onBackPressed and the post button see no editor.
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


    public int movieShowHeight;

    /**
     * The video area is sized 16:9 from the screen width, for example 1080 px wide gives 1080 * 9
     * / 16 = 607 px high, and the surface and mask get the same height.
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
     * One listener object serves all five recorder callbacks, so the card it captures in
     * onBeforeStart is the same one its other callbacks use.
     */
    void bindWavRecorderEvents() {
        WAVRecorderEventListener wavRecorderEventListener = new WAVRecorderEventListener();
        mWavRecorder.setOnStartListener(wavRecorderEventListener);
        mWavRecorder.setOnAbortListener(wavRecorderEventListener);
        mWavRecorder.setOnErrorListener(wavRecorderEventListener);
        mWavRecorder.setOnRecordTickListener(wavRecorderEventListener);
        mWavRecorder.setOnStopListener(wavRecorderEventListener);
    }

    /**
     * Sets the time labels and the seek range in milliseconds from the loader's real duration,
     * then shows the seek bar and hides the progress wrapper; playAllComplete does the reverse.
     */
    public void bindDataForProgressBar() {
        mVideoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString((int) mSavedPosition));
        int realDuration = (int) mVideoLoader.getRealDuration();
        mVideoControllerView.mVideoControllerDuration.setText(DateUtil.msToFormatString(realDuration));
        mVideoControllerView.mVideoControllerProgress.setMax(realDuration);
        mVideoControllerView.mVideoControllerProgressBtn.setMax(realDuration);
        mVideoControllerView.mVideoControllerProgressBtn.setVisibility(View.VISIBLE);
        mVideoControllerView.mProgressWrapper.setVisibility(View.GONE);
        mVideoControllerView.mVideoControllerProgressBtn.setOnSeekBarChangeListener(new OnSeekBarChangeListener(mVideoLoader));
    }

    void bindDataForBottomButtons() {

        updatePreviewState();

        // Touches on the record button drive the recorder through OnRecorderBtnTouchListener.
        mBtnVoiceRecord.setOnTouchListener(new OnRecorderBtnTouchListener(mWavRecorder, mBtnVoiceRecord));
    }

    /**
     * Seeks only when the drag ends. In preview the preview controller seeks; otherwise the normal
     * controller takes over and seeks to the released position.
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
                targetProgress = progress;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mScrollFromSeekBar = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mScrollFromSeekBar = false;
            if (mediaController != null) {
                mVideoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString(seekBar.getProgress()));
                if (mCurrentMediaController == mPreviewStateController) {
                    mPreviewStateController.seekTo(seekBar.getProgress());
                } else {
                    switchMediaController(mNormalStateController);
                    mNormalStateController.seekTo(seekBar.getProgress(),null);
                }
            }
        }
    }

    /**
     * Fills the adapter with the dialog list and sets it on the pager; this adapter is what later
     * code uses as the "cards are bound" signal.
     */
    private void bindDataForCardPagers() {
        mDialogCardsAdapter = new DialogCardsAdapter(this, mSectionDetail.id, mPlayingRoleId, cooper);
        mDialogCardsAdapter.addAll(mSectionDetail.dialog_list);
        mDialogCardsView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                                 int oldTop, int oldRight, int oldBottom) {
                // At the first layout that has a second child, that card is shrunk to 0.9,
                // matching what onScrolled gives an off-center card, and the listener removes
                // itself.
                if (mDialogCardsView.getChildAt(1) != null) {
                   mDialogCardsView.getChildAt(1).setScaleY(0.9f);
                   mDialogCardsView.removeOnLayoutChangeListener(this);
                }
                Log.e(TAG, "onLayoutChange: ");
            }
        });
        mDialogCardsView.setAdapter(mDialogCardsAdapter);
    }


    /**
     * Adds progress-bar dots at the start times of up to five lines with the most explanations;
     * only counts above 0 get a dot.
     */
    void bindDotsForSpecialCards() {
        DialogItem[] showExplDialogs = new DialogItem[mDialogCardsAdapter.getItemCount()];
        int i;

        for (i = 0; i < mDialogCardsAdapter.getItemCount(); i++) {
            showExplDialogs[i] = mDialogCardsAdapter.getItem(i);
        }

        try {
            // The sort is descending by expl_count. If the sort fails, the error is logged and the
            // array is used in whatever order it then holds.
            Arrays.sort(showExplDialogs, new Comparator<DialogItem>() {
                @Override
                public int compare(DialogItem lhs, DialogItem rhs) {
                    return rhs.expl_count - lhs.expl_count;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Counts 0, 3, 7 and 1 sort to 7, 3, 1, 0, so three dots are added and the zero is
        // skipped.
        for (i = 0; i < (showExplDialogs.length < 5 ? showExplDialogs.length : 5); i++) {
            if (showExplDialogs[i].expl_count > 0) {
                mVideoControllerView.mVideoControllerProgress.addDot(showExplDialogs[i].time_begin);
            }
        }
    }


    void bindScrollListenerForCardPagers() {
        mDialogCardsView.setOnScrollListener(new RecyclerViewEx.OnScrollListener() {
            boolean isScrolled;

            @Override public void onScrollStateChanged(RecyclerViewEx recyclerView, int newState) {
                // 0: scroll state idle
                if (newState == 0 && isScrolled && !mScrollFromSeekBar) {
                    Log.d(TAG, "RecyclerViewEx idle");
                    isScrolled = false;
                    onSwitchDialogCard();
                } else {
                    if (mCurrentMediaController != null) {
                        mCurrentMediaController.pause();
                    }
                }
                // On every state change, the next-button state is refreshed and the audio button
                // is pointed at the centered card.
                initNextWordState();
                mAudioButton.setHolder(getCurCardViewHolder());
            }

            @Override
            public void onScrolled(RecyclerViewEx recyclerView, int dx, int dy) {
                isScrolled = true;
                // ViewPager方式
                int childCount = recyclerView.getChildCount();
                int width = recyclerView.getChildAt(0).getWidth();
                // padding is the left edge of a centered card. With a 1080 px pager and 900 px
                // cards it is 90, so a card at left 90 has scale 1, a card at -360 has rate 0.5
                // and scale 0.95, and a card at -810 or further has scale 0.9.
                int padding = (recyclerView.getWidth() - width) / 2;

                for (int j = 0; j < childCount; j++) {
                    View v = recyclerView.getChildAt(j);

                    float rate = 0;
                    if (v.getLeft() <= padding) {
                        if (v.getLeft() >= padding - v.getWidth()) {
                            rate = (padding - v.getLeft()) * 1.0f / v.getWidth();
                        } else {
                            rate = 1;
                        }
                        v.setScaleY(1 - rate * 0.1f);
                    } else {
                        // On the right, a card at left 540 has rate (1080 - 90 - 540) / 900 = 0.5
                        // and scale 0.95; a card at or beyond left 990 keeps rate 0 and scale 0.9.
                        if (v.getLeft() <= recyclerView.getWidth() - padding) {
                            rate = (recyclerView.getWidth() - padding - v.getLeft()) * 1.0f / v.getWidth();
                        }
                        v.setScaleY(0.9f + rate * 0.1f);
                    }
                }

            }

        });
    }


    /**
     * Next is enabled only when the centered line has a record file. The next-step button shows
     * only on the last card and is enabled when that card has one.
     */
    private void initNextWordState() {
        int curPos = mDialogCardsView.getCenterXChildPosition();
        if (mDialogCardsAdapter != null) {
            DialogItem dialogItem = mDialogCardsAdapter.getItem(curPos);
            File file = new File(dialogItem.getRecordFilePath());
            if (file.exists()) {
                mNextWord.setEnabled(true);
            } else {
                mNextWord.setEnabled(false);
            }
            if (curPos == mDialogCardsView.getAdapter().getItemCount() - 1) {
                mNextStep.setVisibility(View.VISIBLE);
                if (file.exists()) {
                    mNextStep.setEnabled(true);
                } else {
                    mNextStep.setEnabled(false);
                }
            } else {
                mNextStep.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs when a new card settles in the center. It resets the card to hide English, updates the
     * counter, and plays the line with the normal controller.
     */
    public void onSwitchDialogCard() {
        int curPos = mDialogCardsView.getCenterXChildPosition();
        DialogItem dialogItem = mDialogCardsAdapter.getItem(curPos);
        dialogItem.isShowEn = false;
        // The page label is 1-based: position 2 in a 10-line list shows "3/10".
        mNumPage.setText(((curPos + 1) + "/" + mSectionDetail.dialog_list.size()));
        if (dialogItem != null) {
            // Recording is allowed only on lines of the played role; the button image shows
            // "retry" once a record file exists.
            if(dialogItem.isBelongToRole(mPlayingRoleId)) {
                mBtnVoiceRecord.setEnabled(true);
            }else {
                mBtnVoiceRecord.setEnabled(false);
            }
            if (new File(dialogItem.getRecordFilePath()).exists()) {
                mBtnVoiceRecord.setBackgroundResource(R.drawable.btn_study_record_begin_retry);
            } else {
                mBtnVoiceRecord.setBackgroundResource(R.drawable.btn_study_record_begin);
            }
            switchMediaController(mNormalStateController);
            mNormalStateController.playDialog(dialogItem);
        }
        initPlayButton();
        mDialogCardsAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the title overlay and starts fading it out, then loads the 800x450 thumbnail into the
     * video mask, with a random placeholder on error.
     */
    private void bindDataForVideoCover() {
        mSectionName.setText(mSectionDetail.name);
        mSectionSrc.setText(String.format(getString(R.string.section_src_template), mSectionDetail.movie_name));
        delayHideTitleText();
        String imgUrl = GsonHelper.getAsString(mSectionDetail.thumbnail, "800x450");
        PicassoEx.with(this).load(imgUrl).error(ColorfulPlaceHolder.randomPlaceHolderRID()).into(mVideoMask);
    }


    private Subscription mTaskWaitToReprepare;
    /**
     * Player position in milliseconds, taken in onPause and kept across recreation through
     * SAVED_POSITION.
     */
    private long mSavedPosition;

    /**
     * Shows a cancelable loading overlay (cancelling pauses any downloader and closes the
     * activity) and starts one downloader: the co-dub downloader for a partner video, otherwise
     * the section downloader.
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
            mCoMofunshowDownloader = new CoMofunshowDownloader(mInputSectionId, mParterVideoPath, mParterVideoSize);
            // The isRegistered check avoids registering twice on the same bus.
            if (!mCoMofunshowDownloader.getEventBus().isRegistered(this)) {
                mCoMofunshowDownloader.getEventBus().register(this);
            }
            mCoMofunshowDownloader.start();
        } else {
            mSectionDownloader = SectionDownloader.get(mInputSectionId);
            if (!mSectionDownloader.getEventBus().isRegistered(this)) {
                mSectionDownloader.getEventBus().register(this);
            }
            mSectionDownloader.start();
        }

    }

    public void onError(Throwable e) {
        ExceptionUtil.handleException(this, e);
    }

    /**
     * The downloaded detail is kept, but its dialog list is replaced in place with the list from
     * getCollectionDetail before anything is bound. On error nothing is bound and the error is
     * shown.
     */
    public void onEventMainThread(final SectionDownloader.PreparedEvent event) {
        mSectionDetail = (SectionDetail) event.arg;

        StudyApi.getCollectionDetail(mSectionDetail.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<SectionDetail>() {
                    @Override
                    public void doOnError(Throwable e) {
                        hideLoadingAnim();
                        ExceptionUtil.handleException(StudyAudioActivity.this, e);
                    }

                    @Override
                    public void doOnNext(SectionDetail sectionDetail) {
                        // The list is cleared and refilled in place, so the detail keeps its list
                        // object but now holds the collection's lines.
                        mSectionDetail.dialog_list.clear();
                        mSectionDetail.dialog_list.addAll(sectionDetail.dialog_list);
                        onDataInitSuccess();
                    }
                });


    }

    /**
     * Binds the views in dependency order: the cards first, because the bottom buttons, dots and
     * play button all read the adapter. The detail is then saved locally, and any media load held
     * back by a completion event runs last.
     */
    public void onDataInitSuccess() {
        bindDataForVideoCover();
        bindDataForCardPagers();
        bindScrollListenerForCardPagers();
        bindDataForBottomButtons();
        bindWavRecorderEvents();
        bindDotsForSpecialCards();
        SectionDetail.updateLocalSectionDetail(mSectionDetail.id, mSectionDetail);
        mNumPage.setText("1/" + mSectionDetail.dialog_list.size());
        initPlayButton();
        if (mLoadMediaOnDataInit) {
            mLoadMediaOnDataInit = false;
            loadMedia();
        }
    }

    public void onEventMainThread(final CoMofunshowDownloader.PreparedEvent event) {
        mSectionDetail = (SectionDetail) event.arg;
        StudyApi.getCollectionDetail(mSectionDetail.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<SectionDetail>() {
                    @Override
                    public void doOnError(Throwable e) {
                        hideLoadingAnim();
                        ExceptionUtil.handleException(StudyAudioActivity.this, e);
                    }

                    @Override
                    public void doOnNext(SectionDetail sectionDetail) {
                        mSectionDetail.dialog_list.clear();
                        mSectionDetail.dialog_list.addAll(sectionDetail.dialog_list);
                        onDataInitSuccess();
                    }
                });
    }

    public void onEventMainThread(SectionDownloader.ErrorEvent event) {
        hideLoadingAnim();
        ExceptionUtil.handleException(this, event.arg);
    }

    public void onEventMainThread(CoMofunshowDownloader.ErrorEvent event) {
        hideLoadingAnim();
        ExceptionUtil.handleException(this, event.arg);
    }

    public void onEventMainThread(SectionDownloader.CompleteEvent event) {
        // The cards come with the collection detail, which can answer after a download that was
        // already done; the clip then loads once they are bound, since its prepare plays a card.
        if (mDialogCardsAdapter == null) {
            mLoadMediaOnDataInit = true;
            return;
        }
        loadMedia();
    }

    public void onEventMainThread(CoMofunshowDownloader.CompleteEvent event) {
        if (mDialogCardsAdapter == null) {
            mLoadMediaOnDataInit = true;
            return;
        }
        loadMedia();
    }

    /**
     * arg[0] is the total and arg[1] the downloaded amount, so 512 of 1024 gives 50. A computed
     * 100 is not shown here, so the bar reaches 100 only when loadMedia finishes.
     */
    public void onEventMainThread(CoMofunshowDownloader.ProgressUpdateEvent event) {
        Log.d(TAG, "downloadProgressBar "+event.arg[1] + "/" + event.arg[0]);

        if (event.sender != null && event.arg[0] > 0) {
            int progress = (int) ((float) event.arg[1] / event.arg[0] * 100);
            if (progress != 100) {
                setLoadingAnimProgress(progress);
            }
        }
    }

    /**
     * Same ratio as the co-dub handler, but 100 percent is shown as it comes.
     */
    public void onEventMainThread(SectionDownloader.ProgressUpdateEvent event) {
        Log.d(TAG, "downloadProgressBar" + event.arg[1] + "/" + event.arg[0]);
        if (event.sender != null && event.arg[0] > 0) {
            setLoadingAnimProgress((int) ((float) event.arg[1] / event.arg[0] * 100));
        }
    }


    /**
     * onPause unregistered the downloader buses, so they are joined again here before
     * super.onResume.
     */
    @Override
    protected void onResume() {
        if (mSectionDownloader != null && !mSectionDownloader.getEventBus().isRegistered(this)) {
            mSectionDownloader.getEventBus().register(this);
        }
        if (mCoMofunshowDownloader != null && !mCoMofunshowDownloader.getEventBus().isRegistered(this)) {
            mCoMofunshowDownloader.getEventBus().register(this);
        }
        super.onResume();
        DisplayAdapter.aquireWakeLock(this);
        // If onPause released playback, a new loader is made and the media reloads, which resumes
        // from mSavedPosition.
        if (mNeedResumeFromPause) {
            initMediaController();
            loadMedia();
            mNeedResumeFromPause = false;
        }
        // A user who is not authorized is sent to the welcome screen with request code 100.
        if(!Personalization.get().isAuthorized()){
            Intent intent = new Intent(this, WelcomeActivity.class);
            intent.setAction("ACTION_WAIT_LOGIN");
            startActivityForResult(intent, 100);

        }
        MobclickAgent.onResume(this);

        // The next-button state is checked again 500 ms later, in addition to the direct holder
        // update below.
        mAudioButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                initNextWordState();
            }
        }, 500);

        mAudioButton.setHolder(getCurCardViewHolder());
    }

    private boolean mNeedResumeFromPause;

    /**
     * The buses are left and the wake lock released. When a player exists, its position and
     * playing flag are saved, the active controller is released, and onResume is told to reload.
     */
    @Override
    protected void onPause() {
        if (mSectionDownloader != null) {
            mSectionDownloader.getEventBus().unregister(this);
        }
        if (mCoMofunshowDownloader != null) {
            mCoMofunshowDownloader.getEventBus().unregister(this);
        }
        super.onPause();
        DisplayAdapter.releaseWakeLock(this);
        if (AppConfig.DEBUG) {
            Log.e(TAG, "onPause");
        }
        if (mVideoLoader != null && mVideoLoader.getVideoPlayer() != null) {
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
        if (mTaskWaitToReprepare != null) {
            mTaskWaitToReprepare.unsubscribe();
            mTaskWaitToReprepare = null;
        }
        MobclickAgent.onPause(this);
    }

    boolean mIsPlayingBeforeRelease;
    private Subscription mofunShowUploaderSubscription;
    private AsyncTask<Void, Void, String> mTaskForMp4Gen;

    /**
     * Stops background work owned by this screen, unbinds the mix service only if it connected,
     * and releases all pooled players on a computation thread instead of the main thread.
     */
    @Override
    protected void onDestroy() {
        if (mTaskForMp4Gen != null) {
            mTaskForMp4Gen.cancel(true);
            mTaskForMp4Gen = null;
        }
        if (mofunShowUploaderSubscription != null) {
            mofunShowUploaderSubscription.unsubscribe();
            mofunShowUploaderSubscription = null;
        }
        if(isConnected){
            MEApplication.get().unbindService(serviceConnection);
        }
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
        PushMsgReceiver
            .getNewPrimsgEventBus()
            .unregister(this);
        WXEntryActivity
            .getEventBusWBShare()
            .unregister(this);
        WXEntryActivity
            .getEventBusWXShare()
            .unregister(this);


    }

    /**
     * A finished share on either network awards share points through shareAddScore.
     */
    public void onEventMainThread(WXEntryActivity.WXShareComplete event) {
        shareAddScore();
    }

    public void onEventMainThread(WXEntryActivity.WBShareComplete event) {
        shareAddScore();
    }

    /**
     * Runs the award call from a main-thread worker. The first argument joins the user id with the
     * two score keys, comma-separated, and the returned value is shown in a toast.
     */
    private void shareAddScore() {
        AndroidSchedulers.mainThread().createWorker()
                .schedule(new Action0() {
            @Override
            public void call() {
                com.telrotro.jinghan.server.Api.SNS().addScore(
                        Personalization.get().getUserAuthInfo().getId()+",SCORE_MFS_SHARE,"+Personalization.get().getUserAuthInfo().getId()+",SCORE_MFS_GET_SHARE",Personalization.get().getUserAuthInfo().getId(),"SCORE_MFS_SHARE")
                        .subscribe(new SubscriberBase<Integer>() {
                            @Override
                            public void doOnNext(Integer item) {
                                if(StudyAudioActivity.this != null) {
                                    Toast.makeText(StudyAudioActivity.this, String.format(StudyAudioActivity.this.getString(R.string.create_moli_value), item), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                ExceptionUtil.handleException(StudyAudioActivity.this, e);
                            }
                        });

            }
        });

    }


    /**
     * True from the recorder's onBeforeStart until stop or abort; the tap-to-play handlers do
     * nothing while it is set.
     */
    public boolean mVideoControllerDisabled;


    /**
     * One shared toggle is set on the four video views. play_mp3 additionally forces the normal
     * controller first, so it always plays the original audio.
     */
    public void bindVideoClickEventForLearning() {
        View.OnClickListener onClickListenerPlay = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPlayRecord = false;
                if (!mVideoControllerDisabled) {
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
            }
        };

        play_mp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMediaController(mNormalStateController);
                isPlayRecord = false;
                if (!mVideoControllerDisabled) {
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
            }
        });

        mVideoControllerView.mVideoControllerRoot.setOnClickListener(onClickListenerPlay);
        mVideoSurfaceWrapper.setOnClickListener(onClickListenerPlay);
        mVideoControllerView.setOnClickListener(onClickListenerPlay);
        mVideoSurface.setOnClickListener(onClickListenerPlay);

    }


    /**
     * Returns the first line in list order whose range (time_begin, time_end] holds the time: with
     * 1000 to 2000, time 1000 matches nothing and 2000 matches; no match gives null.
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
     * Counts the played role's lines that have no record file yet; a null list counts as 0.
     */
    private int getUnrecordDialogItemCount() {
        int uncompleteCount = 0;
        if (mSectionDetail.dialog_list != null) {
            for (DialogItem dialogItem : mSectionDetail.dialog_list) {
                if (dialogItem.isBelongToRole(mPlayingRoleId) && !new File(dialogItem.getRecordFilePath()).exists()) {
                    uncompleteCount++;
                }
            }
        }
        return uncompleteCount;
    }

    private int getNeedRecDialogItemCount() {
        int count = 0;
        for (DialogItem dialogItem : mSectionDetail.dialog_list) {
            if (dialogItem.isBelongToRole(mPlayingRoleId)) {
                count++;
            }
        }
        return count;
    }

    private int mCurRecordPosition;

    /**
     * Index of the first unrecorded line of the played role; it also returns 0 when every line is
     * recorded.
     */
    private int getFirstUnrecordDialogItemIndex() {
        int index = 0;
        for (DialogItem dialogItem : mSectionDetail.dialog_list) {
            if (dialogItem.isBelongToRole(mPlayingRoleId) && !new File(dialogItem.getRecordFilePath()).exists()) {
                return index;
            }
            index++;
        }
        return 0;
    }

    /**
     * Shows an in-app notice for a new private message whenever the running-task query returns at
     * least one task.
     */
    @Override
    public void onEventMainThread(NewPrimsgEvent primsg) {
        List<ActivityManager.RunningTaskInfo> tasksInfo = ((ActivityManager)getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        if (tasksInfo.size() > 0) {
            AppMsg.makeText(this, getString(R.string.have_new_primsg), AppMsg.STYLE_INFO).show();
        }
    }

    private long mExplMsgId;
    private long mParterVideoSize;

    /**
     * Fades the section name and source to alpha 0 over 8 seconds; the views stay VISIBLE, only
     * transparent.
     */
    void delayHideTitleText() {
        mSectionSrc.animate().setDuration(8000).alpha(0).start();
        mSectionName.animate().setDuration(8000).alpha(0).start();
    }

    /**
     * 300 ms fade-out that sets INVISIBLE only when the animation ends, not when it is cancelled.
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
     * Makes the view VISIBLE as the 300 ms fade-in starts, so it is drawn while alpha rises.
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
        animHideView(mFloatReturn);
    }

    /**
     * Set by switchMediaController; while true, the indicator methods leave play_mp3's image alone
     * so replaying a take does not change it.
     */
    public boolean isPlayRecord;

    public void hidePlayIndicator() {
        if (!isPlayRecord) {
            play_mp3.setBackgroundResource(R.drawable.btn_voice_stop);
        }
        mPlayOrgAll.setBackgroundResource(R.drawable.btn_voice_stop);

    }

    public void showPlayIndicator() {
        if (!isPlayRecord) {
            play_mp3.setBackgroundResource(R.drawable.btn_voice_play);
        }
        mPlayOrgAll.setBackgroundResource(R.drawable.btn_voice_play);

    }

    /**
     * Annotated for start_record and also called from onCreate, which sets the listener directly.
     * A click leaves play-all mode: both controllers stop playing all, the seek bar is swapped for
     * the progress wrapper, and the centered line starts.
     */
    @OnClick(R.id.start_record)
    public void playAllComplete() {
        mStartRecord.setEnabled(true);
        mStartRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAllPlayWrapper.setVisibility(View.GONE);
                mSlowStateController.isPlayAll = false;
                mNormalStateController.isPlayAll = false;
                mNormalStateController.pause();
                mVideoControllerView.mVideoControllerProgress.setProgress(0);
                mVideoControllerView.mVideoControllerProgressBtn.setVisibility(View.GONE);
                mVideoControllerView.mProgressWrapper.setVisibility(View.VISIBLE);
                onSwitchDialogCard();
            }
        });

    }

    public void animShowTitleBar() {
        animShowView(mFloatReturn);
    }

    public void hideMaskImg() {
        mVideoMask.setVisibility(View.GONE);
    }

    private void initFloatReturn() {
        mFloatReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * Saves the section for offline use; the toast appears only if the save succeeds.
     */
    void onDownloadSectionClick() {
        try {
            mSectionDetail.saveToLocal();
            ToastUtils.show(R.string.offline_success, Toast.LENGTH_LONG);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves one card back unless the first is centered.
     */
    @OnClick(R.id.pre_word)
    void preWord() {
        if (mDialogCardsView.getCenterXChildPosition() > 0) {
            mDialogCardsView.smoothScrollToPosition(mDialogCardsView.getCenterXChildPosition() - 1);
        }
        AppEvent.onEvent("learning_lesson_details_read_after_last_step_button_clicks_9_0");
    }

    /**
     * Moves one card forward unless the last is centered.
     */
    @OnClick(R.id.next_word)
    void previewDub() {
        if (mDialogCardsView.getCenterXChildPosition() < mDialogCardsView.getAdapter().getItemCount() - 1) {
            mDialogCardsView.smoothScrollToPosition(mDialogCardsView.getCenterXChildPosition() + 1);
        }
        if (mDialogCardsView.getCenterXChildPosition() == mDialogCardsView.getAdapter().getItemCount() - 1) {
        }
    }



    /**
     * Reports learn time only if media was loaded, then records progress. The activity closes on a
     * result or on completion; an error leaves it open.
     */
    @OnClick(R.id.next_step)
    public void nextStep() {
        long endMillis = System.currentTimeMillis();
        long lastTime = endMillis - startMillis;
        if (startMillis >= 0) {
            SystemApi.addLearnTime(lastTime);
        }
        StudyApi.recordProgress(mInputSectionId)
                .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<HashMap>() {

                            @Override public void doOnCompleted() {
                                super.doOnCompleted();
                                finish();
                            }

                            @Override public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override public void doOnNext(HashMap item) {
                                super.doOnNext(item);
                                finish();
                            }
                        });
    }

    public int getLanguageState() {
        return languageState;
    }

    /**
     * Shows the card controls again, puts the normal controller back, and scrolls to the first
     * line.
     */
    void cancelPreview() {
        mControllerArea.setVisibility(View.VISIBLE);
        switchMediaController(mNormalStateController);
        mDialogCardsView.smoothScrollToPosition(0);
    }

    /**
     * After a take, next is enabled, and on the last card so is next-step.
     */
    private void updatePreviewState() {
        mNextWord.setEnabled(true);

        int curPos = mDialogCardsView.getCenterXChildPosition();
        if (curPos == mDialogCardsView.getAdapter().getItemCount() - 1) {
            mNextStep.setEnabled(true);
        }
    }

    /**
     * Collects the dub's data and uploads it behind a cancelable loading overlay; cancelling
     * unsubscribes from the upload.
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
        parameter.allowDubbing = mDubPreviewViewStubManager.mAgreeOthersCoChb.isChecked() ? 1 : 0;
        parameter.score = mDubPreviewViewStubManager.getScoreTotal();
        parameter.roleId = mPlayingRoleId;
        parameter.partnerMofunshowId = mParterMFSId;
        parameter.mergedFilePath = mDubPreviewFilePath;
        parameter.mExplMsgId = mExplMsgId;
        parameter.sectionTimeLength = mSectionDetail.video_mp4.time_length;
        // The subtitled video is used only when its file name is set and the file exists locally;
        // in every other case the plain video path is sent.
        if (mSectionDetail.video_mp4_subtitle != null) {
            if(mSectionDetail.video_mp4_subtitle.file != null) {
                File file = new File(mSectionDetail.getStoreDir() + File.separator
                                + FileUtil.extractFileNameFromURI(mSectionDetail.video_mp4_subtitle.file));
                if(file.exists()){
                    parameter.mp4FilePath = mSectionDetail.getStoreDir() + File.separator
                            + com.mofun.utils.FileUtil.extractFileNameFromURI(mSectionDetail.video_mp4_subtitle.file);
                }else{
                    parameter.mp4FilePath = mSectionDetail.getStoreDir() + File.separator
                            + com.mofun.utils.FileUtil.extractFileNameFromURI(mSectionDetail.video_mp4.file);
                }
            } else {
                    parameter.mp4FilePath = mSectionDetail.getStoreDir() + File.separator
                            + com.mofun.utils.FileUtil.extractFileNameFromURI(mSectionDetail.video_mp4.file);
            }
        } else {
            parameter.mp4FilePath = mSectionDetail.getStoreDir() + File.separator
                + com.mofun.utils.FileUtil.extractFileNameFromURI(mSectionDetail.video_mp4.file);
        }
        parameter.userName = Personalization.get().getUserAuthInfo().getName();
        // is_public is the inverse of the private checkbox: checked gives 0 and an analytics
        // event.
        parameter.is_public = mDubPreviewViewStubManager.privateDub.isChecked() ? 0 : 1;
        if (mDubPreviewViewStubManager.privateDub.isChecked()) {
            AppEvent.onEvent("post_show_in_private_mode_7_1_4");
        }

        // The subscription is kept so both the cancel handler and onDestroy can stop it; the
        // upload result is handled on the main thread by OnMofunshowCreated.
        mofunShowUploaderSubscription =
                MofunShowUploader.upload(parameter, getApplicationContext(), new MofunShowUploader.UploadStateListener() {
                    @Override
                    public void onState(String state, int progress) {
                        // Each upload stage updates the overlay text, and the progress only when
                        // it is non-zero.
                        setLoadingAnimText(state);
                        if (progress != 0) {
                            setLoadingAnimProgress(progress);
                        }
                    }
                })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new OnMofunshowCreated(this));

    }

    /**
     * Replays the centered line's take through the replay controller only when the audio button
     * reports it can play.
     */
    @OnClick(R.id.play_org_all)
    public void playRecord() {
        play_mp3.setBackgroundResource(R.drawable.btn_voice_stop);
        if(mAudioButton.canPlay()) {
            switchMediaController(mRecordReplayStateController);
            mRecordReplayStateController.start();
        }

    }

    private void initPlayButton() {
        int curPos = mDialogCardsView.getCenterXChildPosition();
        DialogItem dialogItem = mDialogCardsAdapter.getItem(curPos);
        // Shows the take's length without preparing a player: a 176444-byte file gives 176444 *
        // 1000 / 88200 = 2000 ms, and no file shows 0.
        File file = new File(dialogItem.getRecordFilePath());
        if (file.exists()) {
            // duration in ms from the byte count at 88200 bytes per second
            long duration = file.length() * 1000 / 88200;
            mAudioButton.setDelayAudio(dialogItem.getRecordFilePath());
            mAudioButton.setDuration(duration);
        }else {
            mAudioButton.setDuration(0);
        }
    }

}
