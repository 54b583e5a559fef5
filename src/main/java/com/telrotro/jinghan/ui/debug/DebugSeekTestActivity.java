/*
 * Debug screen for testing video seeks. With a positive section_id extra it loads a course section
 * through SectionDownloader. Otherwise it downloads a text file of time ranges and a test video,
 * and turns each valid range into a button that seeks to the range's start and pauses at its end.
 * onCreate wires views, the loader and listeners, then starts one path; download callbacks and bus
 * events lead to loadMedia, which attaches a player listener and loads the source. That listener
 * updates the seek bar and enforces stopPoint. onPause releases the player and keeps its position
 * in v_stop_pos; onResume rebuilds and reloads.
 */
package com.telrotro.jinghan.ui.debug;

import android.app.ActivityManager;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.devspark.appmsg.AppMsg;
import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.mofun.widget.ViewUtil;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.core.MEException;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.section.SectionDetail;
import com.telrotro.jinghan.event.NewPrimsgEvent;
import com.telrotro.jinghan.media.MediaPlayerPool;
import com.telrotro.jinghan.media.SectionVideoLoader;
import com.telrotro.jinghan.parser.GsonHelper;
import com.telrotro.jinghan.provider.DataFetcher;
import com.telrotro.jinghan.provider.downloader.SectionDownloader;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.Api;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.PushMsgReceiver;
import com.telrotro.jinghan.util.ColorfulPlaceHolder;
import com.telrotro.jinghan.util.DateUtil;
import com.telrotro.jinghan.util.ExceptionUtil;
import com.telrotro.jinghan.util.FileUtil;
import com.telrotro.jinghan.util.LogUtil;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.jinghan.widget.VideoControllerView;
import com.telrotro.jinghan.wxapi.WXEntryActivity;
import com.squareup.picasso.PicassoEx;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class DebugSeekTestActivity extends ActionBarBaseActivity{
    public static final String TAG = "NoCardLearningActivity";
    /**
     * Bundle keys used by onSaveInstanceState; only SAVED_POSITION is read back, in
     * onRestoreInstanceState.
     */
    public static final String SAVED_POSITION = "savedPosition";
    public static final String IS_PLAYING_BEFORE_CFG_CHANGES = "is_playing_before_cfg_changes";
    public static final String KEY_COURSE_ID = "course_id";
    /**
     * Extra read by resolveInputArgs; a missing key or missing extras gives -1, which selects the
     * text-file and test-video path.
     */
    public static final String KEY_SECTION_ID = "section_id";
    @InjectView(R.id.video_surface)
    SurfaceView mVideoSurface;

    @InjectView(R.id.course_a_sectin_name)
    TextView mSectionName;
    @InjectView(R.id.video_surface_wrapper)
    FrameLayout mVideoSurfaceWrapper;
    @InjectView(R.id.video_mask)
    ImageView mVideoMask;
    @InjectView(R.id.course_a_video_subtitle_cn)
    TextView mVideoSubtitleCn;
    @InjectView(R.id.course_a_video_subtitle_en)
    TextView mVideoSubtitleEn;
    @InjectView(R.id.course_gradient_mask_container)
    RelativeLayout mCourseGradientMaskContainer;
    @InjectView(R.id.video_controller_view)
    VideoControllerView mVideoControllerView;
    @InjectView(R.id.float_return)
    View mFloatReturn;
    @InjectView(R.id.float_title_bar)
    LinearLayout mFloatTitleBar;
    @InjectView(R.id.no_card_description)
    TextView no_card_description;
    @InjectView(R.id.section_share_btn)
    RelativeLayout mSectionShareBtn;
    @InjectView(R.id.tv_speed)
    TextView mTvSpeed;
    @InjectView(R.id.course_a_root)
    FrameLayout mCourseARoot;
    @InjectView(R.id.button_wrapper)
    LinearLayout buttonWrapper;
    @InjectView(R.id.option_wrapper)
    LinearLayout optionWrapper;

    @InjectView(R.id.no_card_panel_viewstub)
    ScrollView noCardPanelViewstub;
    @InjectView(R.id.star_support_btn_text)
    TextView starSupportBtnText;
    @InjectView(R.id.time_change_text)
    TextView timeChangeText;

    @InjectView(R.id.btn_refresh_time)
    Button btnRefreshTime;
    @InjectView(R.id.btn_refresh_video)
    Button btnRefreshVideo;
    @InjectView(R.id.loading_mask)
    RelativeLayout loadingMask;

    /**
     * Height in pixels given to the video area by onConfigurationChanged: the full screen height
     * in landscape, width*9/16 in portrait.
     */
    public int movieShowHeight;

    /**
     * Replaced by each initMediaController call. The refresh button and onPause release the
     * previous player before a new loader is built.
     */
    SectionVideoLoader mVideoLoader;
    boolean mIsPlayingBeforeRelease;
    private long mSavedPosition;
    /**
     * Section to load; a value above 0 selects the SectionDownloader path in onCreate, anything
     * else the debug file path.
     */
    private long mInputSectionId;
    private SectionDetail mSectionDetail;

    private SectionDownloader mSectionDownloader;
    /**
     * Set by onPause after it releases the player, so the next onResume builds a new loader and
     * reloads. It is false at creation, so the first onResume loads nothing.
     */
    private boolean mNeedResumeFromPause;

    private int currentMFSMSGId = 0;

    /**
     * Absolute path of the test video, set once the file exists; loadMedia uses it only when no
     * SectionDetail is present and the section id is not positive.
     */
    private String video_path;
    /**
     * Position in ms captured in onPause before the player is released. The next onStart seeks
     * back to it and resets it to 0, so it is applied once.
     */
    private long v_stop_pos = 0;

    // playback pauses once it reaches this position (ms); 0 means no stop point
    private long stopPoint = 0;

    @Override
    public void onBackPressed() {
        // In landscape the back key only unchecks the fullscreen switch, whose listener in
        // bindVideoClickEventForLearning requests portrait. The activity finishes only on a back
        // press in another orientation.
        if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mVideoControllerView.mVideoControllerFullscreenSwitch.setChecked(false);
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Any failure while writing the bundle is caught and printed rather than propagated.
        try {
            outState.putLong(SAVED_POSITION, mSavedPosition);
            outState.putBoolean(IS_PLAYING_BEFORE_CFG_CHANGES, mIsPlayingBeforeRelease);

        }catch (Exception e) {e.printStackTrace();}
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState != null) {
            mSavedPosition = savedInstanceState.getLong(SAVED_POSITION);
            LogUtil.eWhenDebug(TAG, "restore mSavedPosition:" + mSavedPosition);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate and unregistered in onDestroy, so new private message
        // events reach onEventMainThread(NewPrimsgEvent) for the whole life of the activity.
        PushMsgReceiver.getNewPrimsgEventBus().register(this);
        super.onCreate(savedInstanceState);
        // resolveInputArgs must run first because chechCourseArg and the branch below read
        // mInputSectionId.
        resolveInputArgs();
        chechCourseArg();

        setContentView(R.layout.debug_media_seek);
        // Views are injected after setContentView and before the init methods, all of which
        // dereference injected fields.
        ButterKnife.inject(this);

        if(getSupportActionBar() != null) getSupportActionBar().hide();

        initFloatReturn();

        initMediaController();
        initListener();
        bindVideoClickEventForLearning();


        // Only strictly positive ids use the section download; 0 and -1 fall through to the debug
        // file path.
        if (mInputSectionId > 0) {
            startDownloadFiles();
        }else {

            // The first text download passes true, so its completion or failure posts message 1 to
            // handler, which then fetches the test video.
            startDownloadTextFile(DebugOptionActivity.seekTimePath , "time.txt",true);
            btnRefreshTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Old range buttons are cleared first because resolveText appends one button
                    // per valid line. The refresh passes false, so the video is not fetched again.
                    buttonWrapper.removeAllViews();
                    startDownloadTextFile(DebugOptionActivity.seekTimePath , "time.txt",false);
                }
            });

            btnRefreshVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The old player is stopped and released before initMediaController replaces
                    // the loader, so the replaced player does not keep playing on the surface.
                    if (mVideoLoader != null){
                        mVideoLoader.getVideoPlayer().stop();
                        mVideoLoader.getVideoPlayer().release();
                    }
                    initMediaController();
                    initListener();
                    bindVideoClickEventForLearning();

                    // If video.mp4 already exists under TEST_FILE_PATH, startDownloadVideoFile
                    // reuses it instead of downloading again, so this reloads the cached file.
                    startDownloadVideoFile(DebugOptionActivity.seekMediaVideo , "video.mp4");
                }
            });
        }

    }

    /**
     * Unregistering before registering keeps a single registration on both share buses, even
     * though this runs from onCreate and again from the refresh button.
     */
    private void initListener() {
        WXEntryActivity.getEventBusWBShare().unregister(this);
        WXEntryActivity.getEventBusWBShare().register(this);
        WXEntryActivity.getEventBusWXShare().unregister(this);
        WXEntryActivity.getEventBusWXShare().register(this);
    }

    /**
     * Both share-complete events end in the same score request.
     */
    public void onEventMainThread(WXEntryActivity.WXShareComplete event){
        shareAddScore();
    }

    public void onEventMainThread(WXEntryActivity.WBShareComplete event) {
        shareAddScore();
    }

    void hideMaskImg() {
        mVideoMask.setVisibility(View.GONE);
    }

    protected void showMaskImg() {
        mVideoMask.setVisibility(View.VISIBLE);
    }

    /**
     * Requires mSectionDetail to be set; it is reached from onDataInitSuccess after a
     * PreparedEvent. The thumbnail URL is read through GsonHelper with the key 800x450, and a
     * random placeholder drawable is shown if loading the image fails.
     */
    private void bindDataForVideoCover() {

        mSectionName.setText(mSectionDetail.name);
        no_card_description.setText(mSectionDetail.intro);

        String imgUrl = GsonHelper.getAsString(mSectionDetail.thumbnail, "800x450");
        PicassoEx.with(this).load(imgUrl).error(ColorfulPlaceHolder.randomPlaceHolderRID()).into(mVideoMask);


    }


    /**
     * Shows the loading mask and starts the section download; its PreparedEvent,
     * ProgressUpdateEvent and CompleteEvent come back through the onEventMainThread handlers
     * below. When the id is not positive in a debug build, it only substitutes
     * DebugOptionActivity.sectionVirtualSeekTestID and starts nothing. onCreate calls this only
     * with a positive id.
     */
    private void startDownloadFiles() {
        loadingMask.setVisibility(View.VISIBLE);
        if ((mInputSectionId <=0) && (AppConfig.DEBUG)) {
            mInputSectionId = DebugOptionActivity.sectionVirtualSeekTestID;
        } else {
            mSectionDownloader = SectionDownloader.get(mInputSectionId);
            // The isRegistered check avoids a second registration; onResume later re-registers
            // with an unregister first.
            if (mSectionDownloader != null && (!mSectionDownloader.getEventBus().isRegistered(this))) {
                mSectionDownloader.getEventBus().register(this);
            }
            if (mSectionDownloader != null)
                mSectionDownloader.start();
        }
    }

    /**
     * Reached from the PreparedEvent handler with mSectionDetail already set. An id of 0 or more
     * binds the section's name, intro and thumbnail; a negative id clears the texts instead.
     */
    public void onDataInitSuccess() {
        if (mInputSectionId >=0) {

            bindDataForVideoCover();
        }else{
            loadEmptyCover();
        }
    }

    private void loadEmptyCover() {
        mSectionName.setText("");
        no_card_description.setText("");
    }

    private void initFloatReturn() {
        mFloatReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugSeekTestActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Toggles play and pause from the controller's play button. It relies on mVideoLoader being
     * set, which initMediaController does in onCreate before this listener is bound.
     */
    View.OnClickListener onClickListenerPlay = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mVideoLoader.getVideoPlayer().isPlaying()) {
                mVideoLoader.getVideoPlayer().pause();
            }else {
                mVideoLoader.getVideoPlayer().start();
            }
        }
    };
    /**
     * Shared by the surface, its wrapper and the controller root. Until the player reports
     * prepared, a tap calls loadMedia; after that a tap toggles the controller's visibility.
     */
    View.OnClickListener onClickListenerShow = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(isMediaLoaded()) {
                if(mVideoControllerView.isShown()) {
                    mVideoControllerView.hide();
                }else {
                    mVideoControllerView.show();
                }
            }else {
                loadMedia();
            }
        }
    };

    /**
     * Auto-hide is turned off, so the controller, and the gradient mask and title bar it toggles
     * through the EventListener, stay in whatever state the taps leave them.
     */
    void bindVideoClickEventForLearning() {
        mVideoControllerView.setAutoHide(false);
        mVideoControllerView.setEventListener(new VideoControllerView.EventListener() {
            @Override
            public void onShow() {
                mCourseGradientMaskContainer.setVisibility(View.VISIBLE);
                mFloatTitleBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHide() {
                mCourseGradientMaskContainer.setVisibility(View.GONE);
                mFloatTitleBar.setVisibility(View.GONE);
            }
        });
        mVideoControllerView.mVideoControllerPlayController.setOnClickListener(onClickListenerPlay);
        mVideoControllerView.mVideoControllerRoot.setOnClickListener(onClickListenerShow);
        mVideoSurfaceWrapper.setOnClickListener(onClickListenerShow);
        mVideoSurface.setOnClickListener(onClickListenerShow);
        mVideoControllerView.mVideoControllerProgress.setOnSeekBarChangeListener(new OnSeekBarChangeListener());

        mVideoControllerView.disableSubtitleSwitch();
        // The fullscreen listener is attached through ViewUtil.onGlobalLayoutOnce after the switch
        // has been laid out. Orientation constant 1 is SCREEN_ORIENTATION_PORTRAIT and 0 is
        // SCREEN_ORIENTATION_LANDSCAPE. Checking the switch in portrait therefore goes landscape,
        // unchecking it in landscape goes portrait, and any other combination is ignored.
        ViewUtil.onGlobalLayoutOnce(mVideoControllerView.mVideoControllerFullscreenSwitch, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mVideoControllerView.mVideoControllerFullscreenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked && getRequestedOrientation() == 1) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }else if(!isChecked && getRequestedOrientation() == 0) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }
                });
            }
        });
    }

    /**
     * Only user drags seek; progress set from code in onPositionUpdate, onStart and onPlayComplete
     * arrives with fromUser false and is ignored. Progress is in milliseconds because
     * onPositionUpdate sets the bar's max to the duration.
     */
    private class OnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser){
                mVideoLoader.getVideoPlayer().seekTo(progress);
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
     * In landscape the window goes fullscreen, the wrapper fills the display and the surface keeps
     * 16:9. If height*16/9 exceeds the width, the surface spans the width and is centred
     * vertically: 1280x960 gives 1706 > 1280, so a 1280x720 surface with topMargin (960-720)*0.5 =
     * 120. Otherwise the surface takes height*16/9 by the full height: 2340x1080 gives a 1920x1080
     * surface with no side margin.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int realScreenWidth = getResources().getDisplayMetrics().widthPixels;
            int realScreenHeight = getResources().getDisplayMetrics().heightPixels;
            movieShowHeight = realScreenHeight;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(realScreenWidth, realScreenHeight);
            mVideoSurfaceWrapper.setLayoutParams(layoutParams);
            // The mask returned by getLoadingMaskOn is resized to the full screen only when one is
            // found on the wrapper.
            if (getLoadingMaskOn(mVideoSurfaceWrapper) != null) {
                getLoadingMaskOn(mVideoSurfaceWrapper).getLayoutParams().width = realScreenWidth;
                getLoadingMaskOn(mVideoSurfaceWrapper).getLayoutParams().height = realScreenHeight;
            }
            if ((realScreenHeight * 16 / 9) > realScreenWidth) {
                FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(realScreenWidth, (realScreenWidth * 9 / 16));
                frameParams.topMargin = (int) ((realScreenHeight - (realScreenWidth * 9 / 16)) * 0.5);
                mVideoSurface.setLayoutParams(frameParams);
            } else {
                FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams((realScreenHeight * 16 / 9), realScreenHeight);
                mVideoSurface.setLayoutParams(frameParams);
            }
            mVideoSurface.requestLayout();

            mVideoMask.getLayoutParams().height = realScreenHeight;
            mVideoMask.requestLayout();

            mVideoSurfaceWrapper.requestLayout();
            // The wrapper's parent is also laid out again, so the wrapper's new LayoutParams take
            // effect in its container.
            mVideoSurfaceWrapper.getParent().requestLayout();

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mVideoControllerView.disableSubtitleSwitch();
            int realScreenWitdh = getResources().getDisplayMetrics().widthPixels;
            // Portrait returns to a 16:9 strip of the screen width: a width of 1080 px gives
            // 1080*9/16 = 607 px for the wrapper, the surface and the mask.
            movieShowHeight = realScreenWitdh * 9 / 16;
            mVideoSurfaceWrapper.getLayoutParams().height = movieShowHeight;
            mVideoSurfaceWrapper.requestLayout();
            mVideoSurface.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
            mVideoSurface.getLayoutParams().height = movieShowHeight;
            mVideoSurface.requestLayout();
            mVideoMask.getLayoutParams().height = movieShowHeight;
            mVideoMask.requestLayout();
        }
    }

    /**
     * Shows a toast whenever the id is negative, which includes the -1 default set by
     * resolveInputArgs.
     */
    private void chechCourseArg() {
        if (mInputSectionId < 0) {
            ToastUtils.show("加载指定数据", Toast.LENGTH_SHORT);
        }
    }

    /**
     * getLong with default -1 covers a bundle without the key, and no extras at all also gives -1.
     */
    private void resolveInputArgs() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            mInputSectionId = bundle.getLong(KEY_SECTION_ID, -1);
        } else {
            mInputSectionId = -1;
        }
    }

    /**
     * Builds a new SectionVideoLoader on the surface holder. It does not release a previous
     * loader; callers do that before calling it.
     */
    private void initMediaController() {
        if (AppConfig.DEBUG) {
            Log.e(TAG, "initMediaController");
        }
        mVideoLoader = new SectionVideoLoader(mVideoSurface.getHolder());
    }

    /**
     * Each call adds a fresh listener to the current loader's player and then loads. A section
     * from the downloader takes priority. The local file is used only when the id is not positive
     * and video_path is set; with neither, nothing is loaded.
     */
    private void loadMedia() {
        if (AppConfig.DEBUG) {
            Log.e(TAG, "loadMedia");
        }
        if(mVideoLoader != null) {
            mVideoLoader.getVideoPlayer().addListener(new MediaPlayerCompat.EventListener() {
                @Override
                public void onError(Exception e) {}

                @Override
                public void onPrepared() {
                    // Playback starts automatically once prepared, after the loading dialog and
                    // the cover image are hidden.
                    hideLoadingDialog();
                    hideMaskImg();
                    mVideoLoader.getVideoPlayer().start();
                }

                @Override
                public void onStart() {
                    hideMaskImg();
                    mVideoControllerView.start();

                    // Restores the position saved by onPause, in both the player and the seek bar,
                    // then clears it so later starts play from where they are.
                    if (v_stop_pos > 0){
                        mVideoLoader.getVideoPlayer().seekTo(v_stop_pos);
                        mVideoControllerView.mVideoControllerProgress.setProgress((int)v_stop_pos);
                        v_stop_pos = 0;
                    }
                }

                @Override
                public void onPause() {
                    mVideoControllerView.stop();
                }

                @Override
                public void onStop() {
                }

                @Override
                public void onBuffering(int percent) {
                }

                @Override
                public void onPositionUpdate(long currentPosition, long duration) {
                    // Raw position in ms, shown for the seek test.
                    timeChangeText.setText(String.valueOf(currentPosition));

                    // One-shot stop: once the position reaches a positive stopPoint, the player
                    // pauses and stopPoint is cleared, so resuming does not pause again. Example:
                    // a button for 12.5-20 sets stopPoint to 20000, and the first update at or
                    // past 20000 ms pauses.
                    if (currentPosition >= stopPoint && stopPoint > 0 && mVideoLoader != null){
                        mVideoLoader.getVideoPlayer().pause();
                        stopPoint = 0;
                    }

                    // Max and progress share milliseconds, cast to int, which is what lets seek
                    // bar progress be passed straight to seekTo.
                    mVideoControllerView.mVideoControllerProgress.setMax((int)duration);
                    mVideoControllerView.mVideoControllerProgress.setProgress((int)currentPosition);
                    mVideoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString((int)currentPosition));
                    mVideoControllerView.mVideoControllerDuration.setText(DateUtil.msToFormatString((int)duration));
                }

                @Override
                public void onSeekComplete(long position) {}

                @Override
                public void onReset() {}

                @Override
                public void onRelease() {}

                @Override
                public void onVideoSizeChanged(int width, int height) {}


                @Override
                public void onVolumeChanged(float leftVolume, float rightVolume) {

                }

                @Override
                public void onPlayComplete() {
                    mVideoControllerView.show();
                    mVideoControllerView.stop();

                    showMaskImg();
                    mVideoLoader.getVideoPlayer().seekTo(0);//播放完成，手动去重置player，否则下次继续播放。
                    mVideoControllerView.mVideoControllerProgress.setProgress(0);
                    // With the repeat switch on, play starts again from 0; otherwise the player
                    // stays at the start with the cover shown.
                    if (mVideoControllerView.mVideoControllerRepeatSwitch.isChecked()){
                        mVideoLoader.getVideoPlayer().start();
                    }
                }
            });
            if (mSectionDetail != null) {
                mVideoLoader.loadSection(mSectionDetail);
            } else if ((mInputSectionId <= 0) && (video_path != null)) {
                mVideoLoader.loadLocalVideo(video_path);
            }
        }
    }

    /**
     * The prepared state decides whether a tap on the video shows the controller or triggers
     * loadMedia.
     */
    private boolean isMediaLoaded() {
        return (mVideoLoader != null)
                && (mVideoLoader.getVideoPlayer() != null)
                && (mVideoLoader.getVideoPlayer().isPrepared());
    }


    @Override
    protected void onResume() {
        // Unregistering first avoids a duplicate registration when startDownloadFiles already
        // registered; onPause unregisters again.
        if (mSectionDownloader != null) {
            mSectionDownloader.getEventBus().unregister(this);
            mSectionDownloader.getEventBus().register(this);
        }
        // After onPause released the player, a new loader is built and the media reloaded; onStart
        // then seeks to v_stop_pos.
        if (mNeedResumeFromPause) {
            initMediaController();
            loadMedia();
            mNeedResumeFromPause = false;
        }
        // The wake lock is held while the screen is in the foreground and released in onPause.
        DisplayAdapter.aquireWakeLock(this);
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        if (mSectionDownloader != null) {
            mSectionDownloader.getEventBus().unregister(this);
        }
        super.onPause();
        if (AppConfig.DEBUG) {
            Log.e(TAG, "onPause");
        }
        if(mVideoLoader != null && mVideoLoader.getVideoPlayer()!=null) {
            if (AppConfig.DEBUG) {
                Log.e(TAG, "before  call release");
            }

            // The position is read before release so that onStart can restore it after the reload.
            v_stop_pos = mVideoLoader.getVideoPlayer().getCurrentPosition();

            mVideoLoader.getVideoPlayer().release();

        }
        mNeedResumeFromPause = true;
        DisplayAdapter.releaseWakeLock(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // MediaPlayerPool.releaseAll runs on an Rx computation worker, off the main thread, while
        // this loader's own player is released directly below.
        Schedulers.computation().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                MediaPlayerPool.releaseAll();
            }
        });
        super.onDestroy();
        mVideoLoader.getVideoPlayer().release();
        if (AppConfig.DEBUG) {
            Log.d(TAG, "onDestroy");
        }
        // Unregisters the buses registered in onCreate, startDownloadFiles, onResume and
        // initListener.
        PushMsgReceiver.getNewPrimsgEventBus().unregister(this);
        if (null != mSectionDownloader) {
            mSectionDownloader.getEventBus().unregister(this);
        }
        WXEntryActivity.getEventBusWBShare().unregister(this);
        WXEntryActivity.getEventBusWXShare().unregister(this);
    }

    /**
     * The event's arg carries the SectionDetail; storing it before onDataInitSuccess lets both the
     * cover binding and the later loadMedia use it.
     */
    public void onEventMainThread(SectionDownloader.PreparedEvent event) {
        mSectionDetail = (SectionDetail) event.arg;
        onDataInitSuccess();
    }

    /**
     * The download has finished, so loadMedia now finds mSectionDetail set and loads the section.
     */
    public void onEventMainThread(SectionDownloader.CompleteEvent event) {
        loadMedia();
    }

    /**
     * arg[0] is the total and arg[1] the amount done; the percentage is computed in float, so 512
     * of 2048 gives 0.25*100 = 25. The arg[0] > 0 check skips a zero total, which would otherwise
     * divide by zero.
     */
    public void onEventMainThread(SectionDownloader.ProgressUpdateEvent event) {
        Log.d(TAG, "downloadProgressBar"+ event.arg[1]+"/"+event.arg[0]);
        if (event.sender != null && event.arg[0] > 0) {
            setLoadingProgress((int)((event.arg[1] * 1f / event.arg[0]) * 100));
        }
    }

    /**
     * The request starts from a main-thread worker. The first argument joins the user's id with
     * ,SCORE_SECTION_SHARE. The returned integer is formatted into the create_moli_value string
     * for a toast, and errors go to ExceptionUtil.
     */
    private void shareAddScore(){
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                Api.SNS().addScore(Personalization.get().getUserAuthInfo().getId()+",SCORE_SECTION_SHARE", Personalization.get().getUserAuthInfo().getId(), "SCORE_SECTION_SHARE")
                        .subscribe(new SubscriberBase<Integer>() {
                            @Override
                            public void doOnNext(Integer item) {
                                if (DebugSeekTestActivity.this == null) {
                                    return;
                                }
                                Toast.makeText(DebugSeekTestActivity.this, String.format(
                                        getString(R.string.create_moli_value), item), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                ExceptionUtil.handleException(DebugSeekTestActivity.this, e);
                            }
                        });
            }
        });
    }



    @Override
    public void onEventMainThread(NewPrimsgEvent primsg) {
        // getRunningTasks(1) returns at most one task, so the in-app message is shown whenever
        // that list is not empty.
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasksInfo = am.getRunningTasks(1);
        if( tasksInfo.size() > 0) {
            AppMsg.makeText(this, getString(R.string.have_new_primsg),
                    AppMsg.STYLE_INFO)
                    .show();
        }
    }

    /**
     * A data-fetch error hides the loading dialog and hands the exception to ExceptionUtil.
     */
    public void onEventMainThread(DataFetcher.ErrorEvent event){
        hideLoadingDialog();
        ExceptionUtil.handleException(this, event.e);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The video is cached as TEST_FILE_PATH/fileName, and an existing file is loaded at once with
     * no network request. Otherwise the download starts and the listener is set on the same
     * FileUtil. Loading-mask changes in its callbacks are posted with runOnUiThread, and
     * OnComplete records video_path before calling loadMedia.
     */
    private void startDownloadVideoFile(String urlStr , final String fileName) {
        FileUtil util = new FileUtil();

        File textFile = new File(AppConfig.TEST_FILE_PATH + "/" + fileName);

        if (textFile.exists()){
            if (loadingMask.getVisibility() == View.VISIBLE) {
                loadingMask.setVisibility(View.GONE);
            }
            video_path = AppConfig.TEST_FILE_PATH + "/" + fileName;
            loadMedia();
            return;
        }else {
            util.download(urlStr, AppConfig.TEST_FILE_PATH+"/"+fileName);

            util.setOnFileDownloadEventListener(new FileUtil.OnFileDownloadEvent() {
                @Override
                public void OnStart() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingMask.getVisibility() == View.GONE) {
                                loadingMask.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    ToastUtils.show(getString(R.string.start_save), Toast.LENGTH_SHORT);
                }

                @Override
                public void OnProgress(int progress, int total) {

                }

                @Override
                public void OnComplete() {
                    video_path = AppConfig.TEST_FILE_PATH + "/" + fileName;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingMask.getVisibility() == View.VISIBLE) {
                                loadingMask.setVisibility(View.GONE);
                            }
                        }
                    });
                    loadMedia();
                }

                // A failed video download only hides the mask; nothing is loaded and no error is
                // shown.
                @Override
                public void OnError(MEException.MEUserFriendlyException exception) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingMask.getVisibility() == View.VISIBLE) {
                                loadingMask.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Unlike the video, the time file is downloaded on every call with no existence check, so a
     * refresh picks up edited ranges. mkdirs creates TEST_FILE_PATH, which the video download also
     * writes into.
     */
    private void startDownloadTextFile(String seekTimePath, final String fileName , final boolean downloadVideo) {
        FileUtil util = new FileUtil();

        File path = new File(AppConfig.TEST_FILE_PATH);
        path.mkdirs();



        util.download(seekTimePath, AppConfig.TEST_FILE_PATH+"/"+fileName);
        util.setOnFileDownloadEventListener(new FileUtil.OnFileDownloadEvent() {
            @Override
            public void OnStart() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingMask.getVisibility() == View.GONE) {
                            loadingMask.setVisibility(View.VISIBLE);
                        }
                    }
                });
                ToastUtils.show(getString(R.string.start_save),Toast.LENGTH_SHORT);
            }
            @Override
            public void OnProgress(int progress, int total) {
            }
            @Override
            public void OnComplete() {

                // Buttons are built from the file before the mask is hidden; resolveText posts
                // each button to the UI thread itself.
                resolveText(AppConfig.TEST_FILE_PATH+"/"+fileName);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingMask.getVisibility() == View.VISIBLE) {
                            loadingMask.setVisibility(View.GONE);
                        }
                    }
                });

                // downloadVideo is true only for the first download from onCreate. Message 1 is
                // sent after success and after failure, so the video is fetched even if the time
                // file fails.
                if (downloadVideo){
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void OnError(final MEException.MEUserFriendlyException exception) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingMask.getVisibility() == View.VISIBLE) {
                            loadingMask.setVisibility(View.GONE);
                        }
                        ExceptionUtil.handleException(DebugSeekTestActivity.this, exception);
                    }
                });
                if (downloadVideo){
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }


    /**
     * Created while the activity is constructed on the main thread, so the no-argument Handler is
     * bound to the main looper and handleMessage runs there.
     */
    MyHandler handler = new MyHandler();
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled, and it starts the test video download; other codes do
            // nothing.
            switch (msg.what) {
                case 1:
                    startDownloadVideoFile(DebugOptionActivity.seekMediaVideo , "video.mp4");
                    break;
            }
        }
    }

    // Each line of the form "start-end" (seconds) becomes a seek button.
    private void resolveText(String file) {

        BufferedReader br = null;
        try{
            StringBuffer sb = new StringBuffer();
            File textFile = new File(file);
            br = new BufferedReader(new FileReader(textFile));
            String line;
            while ((line = br.readLine()) != null){
                // Only lines that split on - into exactly two parts are used: 12.5-20 gives start
                // 12.5 and end 20. Both 1-2-3 and a negative value such as -1-5 split into three
                // parts and are skipped. Parts that are not numbers are skipped by the
                // NumberFormatException catch.
                if (line.split("-").length == 2){
                    final float start;
                    final float end;
                    try {
                        start = Float.valueOf(line.split("-")[0]);
                        end = Float.valueOf(line.split("-")[1]);
                    } catch (NumberFormatException e) {
                        continue;
                    }

                    // The line is copied to a final local so the Runnable can use it as the button
                    // label. Buttons are added on the main thread in file order.
                    final String finalLine = line;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            buttonWrapper.addView(getNewButton(finalLine, start, end));
                        }
                    });

                }
            }

        }catch (IOException e){
            // A read failure shows a toast and stops reading; buttons already posted remain.
            ToastUtils.show("写入文件失败了" , Toast.LENGTH_SHORT);
            return;
        }finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Padding and margins are 5 raw pixels, and the button is centred in buttonWrapper.
     */
    private Button getNewButton(String text, final float start, final float end){
        Button seekButton = new Button(this);
        seekButton.setBackgroundResource(R.drawable.common_yellow_btn);
        seekButton.setPadding(5,5,5,5);
        seekButton.setTextColor(getResources().getColor(R.color.text_color_white));
        seekButton.setText(text);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(5,5,5,5);
        layoutParams.gravity = Gravity.CENTER;
        seekButton.setLayoutParams(layoutParams);

        seekButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mVideoLoader != null){
                    // Range values are seconds and the player works in ms: start 12.5 becomes
                    // seekTo(12500) and end 20 becomes stopPoint 20000. An end of 0 leaves no stop
                    // point. An end at or before the start pauses as soon as a position update
                    // reports the seek target.
                    mVideoLoader.getVideoPlayer().seekTo((long)(start*1000));
                    stopPoint = (long)(end*1000);
                    mVideoLoader.getVideoPlayer().start();
                }

            }
        });

        return seekButton;
    }

    private class OnRemoveSectionFromFav extends SubscriberBase<Boolean> {

        @Override
        public void doOnCompleted() {
        }

        @Override
        public void doOnError(Throwable e) {
            if (DebugSeekTestActivity.this == null) {
                return;
            }
            ExceptionUtil.handleException(DebugSeekTestActivity.this, e);
        }

        @Override
        public void doOnNext(Boolean ret) {
            if (DebugSeekTestActivity.this == null) {
                return;
            }
        }
    }

}
