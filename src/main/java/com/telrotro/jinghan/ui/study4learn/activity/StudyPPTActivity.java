/*
 * Shows one courseware as a row of slides, plays each slide's audio or video, and reports learning
 * time and progress to the server. onResume starts a courseware fetch whose result fills
 * mCoursewares, the one list the PaperCardsAdapter renders; the first load autoplays slide 0 and
 * then scrolls to the page saved under the key "1_<courseware id>". Page changes come from the pre
 * and next buttons or turn(), and when a scroll settles play() stops current media and starts the
 * new slide's audio, else its video. The int commands 1 play, 2 pause, 3 wait steer playAudio and
 * playVideo, and startMillis times each playback so the elapsed milliseconds go to
 * SystemApi.addLearnTime. onPause(long) saves the page and progress values that onResume(long)
 * reads back.
 */
package com.telrotro.jinghan.ui.study4learn.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManagerEx;
import android.support.v7.widget.RecyclerViewEx;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.jakewharton.rxbinding.view.RxView;
import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.mofun.utils.FileUtil;
import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.live.Courseware;
import com.telrotro.jinghan.dto.live.CoursewareContent;
import com.telrotro.jinghan.server.api3.LiveApi;
import com.telrotro.jinghan.server.api3.StudyApi;
import com.telrotro.jinghan.server.api3.SystemApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.live.adapter.PaperCardsAdapter;
import com.telrotro.jinghan.ui.live.utils.LiveDownloader;
import com.telrotro.jinghan.ui.live.widget.LiveAudio;
import com.telrotro.jinghan.ui.live.widget.LiveVideo;
import com.telrotro.jinghan.ui.study4learn.widget.StudyPPT;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.jinghan.widget.AudioController;
import com.telrotro.jinghan.widget.CustomAudioPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class StudyPPTActivity extends ActionBarBaseActivity{

    @InjectView(R.id.papers)
    RecyclerViewPager mPapers;
    @InjectView(R.id.donut_progress)
    DonutProgress mDonutProgress;
    @InjectView(R.id.audio_button)
    CheckedTextView mAudioButton;
    @InjectView(R.id.audio_wrapper)
    FrameLayout mAudioWrapper;
    @InjectView(R.id.video_surface)
    SurfaceView mVideoSurface;
    @InjectView(R.id.video_wrapper)
    FrameLayout mVideoWrapper;
    @InjectView(R.id.video_donut_progress)
    DonutProgress mVideoDonutProgress;
    @InjectView(R.id.video_button)
    CheckedTextView mVideoButton;
    @InjectView(R.id.mask)
    View mMask;
    @InjectView(R.id.video_button_wrapper)
    FrameLayout mVideoButtonWrapper;
    @InjectView(R.id.content)
    TextView mContent;
    @InjectView(R.id.pre)
    TextView mPre;
    @InjectView(R.id.page_num)
    TextView mPageNum;
    @InjectView(R.id.next)
    TextView mNext;
    @InjectView(R.id.next_step)
    TextView mNextStep;
    @InjectView(R.id.toobar_wrapper)
    LinearLayout mToobarWrapper;
    @InjectView(R.id.fullscreen_switch)
    RadioButton mFullscreenSwitch;
    @InjectView(R.id.audio)
    AudioController mAudio;

    //控制video播放的命令：1 播放，2 暂停，3 等待
    private int mVideoPlayCommand = 3;
    /**
     * Uses the same codes as mVideoPlayCommand; the click handler, play, autoPlay and
     * setAudioAction set it, and the audio OnStop callback puts it back to 3.
     */
    private int mAudioPlayCommand = 3;
    //播放命令附加的进度
    private long mVideoPlayProgress = 0;
    /**
     * Written by setAudioAction, saved by onPause(long), and reloaded from AppConfig by
     * onResume(long) only while it is still 0.
     */
    private long mAudioPlayProgress = 0;
    /**
     * Set by fetchPPTData; only when true are the mask hidden and the audio and video buttons
     * allowed to show. onResume always passes true.
     */
    private boolean mIsTeacher = false;
    private boolean mIsRefferUpdate = false;
    /**
     * One flag for both media: playAudio starts only while it is false, and playVideo returns
     * before building a player while it is true. Audio OnStop, video onStop, stopAudio and the
     * audio or video pause paths clear it.
     */
    private boolean mIsPlaying = false;
    /**
     * Read from the intent, -1 when absent; it selects the downloader, the local media folder and
     * the saved-page key.
     */
    private long mCoursewareId;
    /**
     * The current video wrapper, null when no video is loaded; playVideo creates it, and stopVideo
     * and the onStop callback drop it so the next play command builds a fresh one.
     */
    private LiveVideo mLiveVideo;
    private LiveAudio mLiveAudio;
    /**
     * One list object for the whole activity, created in initView and handed to the adapter;
     * onNext changes its contents rather than replacing it so the adapter keeps seeing the same
     * list.
     */
    private List<CoursewareContent> mCoursewares;
    private LiveDownloader mLiveDownloader;
    private PaperCardsAdapter mPaperAdapter;
    private CustomAudioPlayer audioPlayer;
    /**
     * The LiveVideo that already carries the timing listener, so playVideo() adds that listener
     * once per player instance.
     */
    private LiveVideo mListenedVideo;
    /**
     * The pending courseware request; it is cancelled before a new fetch and in onDestroy, so only
     * the latest request writes the list.
     */
    private Subscription mCoursewareSubscription;
    /**
     * The player onPause found playing; onResume starts it again and clears the field so it is
     * resumed only once.
     */
    private MediaPlayerCompat mPausedPlayer;
    private static final String TAG = "StudyPPTActivity";
    public static final String  COURSEWARE_ID = "courseware_id";
    public static final String  COLLECTION_ID = "collection_id";
    /**
     * Read from the intent with 0 as default and sent to recordProgress by nextStep.
     */
    private int collection_id;
    //学习计时的开始时间
    long startMillis = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_ppts);
        // Injection must follow setContentView so the views exist, and precede setAudioPlayer and
        // initView, which use the injected views. The intent extras are read before initView
        // because the adapter is given mCoursewareId.
        ButterKnife.inject(this);
        if(getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Without the extra the id is -1, and all downloader lookups, file paths and cache keys
        // use that value.
        mCoursewareId = getIntent().getLongExtra(COURSEWARE_ID,-1);
        collection_id = getIntent().getIntExtra(COLLECTION_ID,0);
        audioPlayer = new CustomAudioPlayer(this);
        mAudio.setAudioPlayer(audioPlayer);
        initView();
    }

    /**
     * Toggles video on the centred slide: with a player that is playing the command becomes 2
     * (pause), otherwise 1 (play). The shared playVideo(int, boolean) then acts on that command.
     */
    @OnClick(R.id.video_button)
    public void playVideo(){
        if(mLiveVideo != null){
            if(mLiveVideo.getVideoPlayer().isPlaying()){
                mVideoPlayCommand = 2;
            } else {
                mVideoPlayCommand = 1;
            }
        } else{
            mVideoPlayCommand = 1;
        }

        int offset = mPapers.getCenterXChildPosition();
        playVideo(offset,false);
        // With no player built (no video, empty url, or mIsPlaying already set) or a player that
        // already has the listener, nothing more is attached.
        if (mLiveVideo == null || mLiveVideo == mListenedVideo) {
            return;
        }
        mListenedVideo = mLiveVideo;

        // A listener is added once for each new player. onStart stamps the start time and onRelease
        // reports the elapsed milliseconds.
        mLiveVideo.getVideoPlayer().addListener(new MediaPlayerCompat.EventListener() {
            @Override
            public void onPrepared() {

            }

            @Override
            public void onStart() {
                startMillis = System.currentTimeMillis();
            }

            @Override
            public void onPlayComplete() {

            }

            @Override
            public void onSeekComplete(long position) {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onReset() {

            }

            @Override
            public void onRelease() {
                // The check keeps a release without a start, or one after another path already
                // reported and reset startMillis to 0, from adding time twice.
                if (startMillis > 0) {
                    long offset = System.currentTimeMillis() - startMillis;
                    SystemApi.addLearnTime(offset);
                    startMillis = 0;
                }
            }

            @Override
            public void onPositionUpdate(long position, long duration) {

            }

            @Override
            public void onVolumeChanged(float leftVolume, float rightVolume) {

            }

            @Override
            public void onBuffering(int percent) {

            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onVideoSizeChanged(int width, int height) {

            }
        });
    }

    /**
     * Toggles audio on the centred slide. With no mLiveAudio the choice rests on mIsPlaying: true
     * gives 2 and stops the audio controller, false gives 1 and starts it.
     */
    @OnClick(R.id.audio_button)
    public void playAudio(){
        if(mLiveAudio != null){
            if(mLiveAudio.isPlay == LiveAudio.PLAY){
                mAudioPlayCommand = 2;
            } else {
                mAudioPlayCommand = 1;
            }
        } else{
            // mIsPlaying is also set by video playback, so while a video plays this yields 2.
            mAudioPlayCommand = mIsPlaying ? 2 : 1;
        }

        int offset = mPapers.getCenterXChildPosition();
        playAudio(offset,false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The section id is fixed at 1, so the saved-page key is always "1_<courseware id>", the
        // same one onPause(1) writes.
        long mSectionId = 1;
        // Runs on every resume. It refetches the courseware and restores the saved page on the
        // first load. Passing true hides the mask and lets the media buttons show.
        fetchPPTData(true,mSectionId);
        // Plays on the audio or video that onPause stopped.
        if (mPausedPlayer != null) {
            mPausedPlayer.start();
            mPausedPlayer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player that is playing now is paused by onPause(long) and started again in onResume.
        mPausedPlayer = mLiveVideo != null && mLiveVideo.getVideoPlayer().isPlaying() ? mLiveVideo.getVideoPlayer()
                : audioPlayer.isPlaying() ? audioPlayer.getMediaPlayerCompat() : null;
        // Section 1 matches onResume; this saves the page and progress values, unregisters from
        // the downloader's event bus and pauses the players.
        onPause(1);
    }

    /**
     * Only scrolls; the scroll listener plays and labels the slide once the scroll settles.
     */
    public void turn(int offset){
        mPapers.smoothScrollToPosition(offset);
    }

    /**
     * Shows the page as offset + 1 out of the list size; for offset 0 with 5 slides that is page 1
     * of 5, and pre is disabled.
     */
    public void showPageNum(int offset){
        int pageNo = offset + 1;
        mPageNum.setText(
                String.format(getResources().getString(R.string.live_ppt_page_no), pageNo, mCoursewares.size())
        );

        if (offset == 0) {
            mPre.setEnabled(false);
        } else {
            mPre.setEnabled(true);
        }

        // The next-step button appears only on the last adapter item; with 5 items, offset 4
        // disables next and shows it, and every other offset hides it. This is the only place it
        // becomes visible.
        if (offset == mPapers.getAdapter().getItemCount() - 1) {
            mNext.setEnabled(false);
            mNextStep.setVisibility(View.VISIBLE);
        } else {
            mNext.setEnabled(true);
            mNextStep.setVisibility(View.GONE);
        }

        // The slide must exist and have a remark; a missing remark or empty remark text falls back
        // to the fixed hint string.
        if (mCoursewares != null && mCoursewares.size() > offset && mCoursewares.get(offset) != null && mCoursewares.get(offset).remark != null) {
            if (!TextUtils.isEmpty(mCoursewares.get(offset).remark.text)) {
                mContent.setText(mCoursewares.get(offset).remark.text);
            } else {
                mContent.setText("佩戴耳机收听更美好");
            }
        } else {
            mContent.setText("佩戴耳机收听更美好");
        }
    }

    /**
     * Takes effect on the next playVideo call; a progress above 0 becomes the seek position in the
     * player's onPrepared.
     */
    public void setVideoAction(int status, long progress){
        mVideoPlayCommand = status;
        mVideoPlayProgress = progress;
    }

    public void setAudioAction(int status, long progress){
        mAudioPlayCommand = status;
        mAudioPlayProgress = progress;
    }

    /**
     * The adapter is bound to the shared, still empty list; slides appear only after the first
     * fetch fills it.
     */
    private void initView(){
        mCoursewares = new ArrayList<CoursewareContent>();
        mPaperAdapter = new PaperCardsAdapter(this, mCoursewares , mCoursewareId);
        mPapers.setAdapter(mPaperAdapter);
        mPaperAdapter.setOnClickListener(new PaperCardsAdapter.OnClickListener() {
            @Override
            public void onClick(PaperCardsAdapter pagerAdapter, View itemView, int position) {
                // 处理教案按钮事件
                if (onPPTAreaEventListener != null){
                    onPPTAreaEventListener.onClick();
                }
            }
        });
        // 水平方向
        mPapers.setLayoutManager(new LinearLayoutManagerEx(this, 0, false));
        mPapers.setDisplayPadding(DisplayAdapter.dip2px(this, 0.0f));
        mPapers.setHasFixedSize(true);
        mPapers.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //屏蔽默认滚动效果
                return true;
            }
        });

        // isScrolled is set by any movement, so reaching the idle state after a real scroll plays
        // and labels the new slide once. An idle state without movement, such as scrolling to the
        // current position, does nothing.
        mPapers.setOnScrollListener(new RecyclerViewEx.OnScrollListener() {
            boolean isScrolled ;
            @Override
            public void onScrollStateChanged(RecyclerViewEx recyclerView, int newState) {
                // 滚动停止后处理翻页
                if (newState == 0 && isScrolled) {
                    isScrolled = false;
                    int offset = mPapers.getCenterXChildPosition();
                    play(offset,false);
                    showPageNum(offset);

                    if (onPPTAreaEventListener != null)
                        onPPTAreaEventListener.onScrolled(offset);
                }
            }

            @Override
            public void onScrolled(RecyclerViewEx recyclerView, int dx, int dy) {
                isScrolled = true;
            }
        });

        int width = DisplayAdapter.getWidthPixels();
        // The slide area is 4:3 of the screen width: 1080 px wide gives 810 px high. The pager and
        // the video wrapper share these params.
        int height = (int)(width * 3.0/4.0);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        mPapers.setLayoutParams(lp);
        mVideoWrapper.setLayoutParams(lp);

        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(width, height);
        // The mask gets its own params of the same size, so it covers the slide area exactly.
        mMask.setLayoutParams(rp);

        // The video surface is 16:9 and centred inside the 4:3 wrapper: 1080 px wide gives 607 px
        // after truncating 607.5.
        int videoHeight = (int)(width * 9.0/16.0);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(width, videoHeight);
        frameParams.gravity = Gravity.CENTER;
        mVideoSurface.setLayoutParams(frameParams);

        // throttleFirst lets the first click through and drops any further click within 1500 ms,
        // so fast taps cannot queue several scrolls.
        RxView.clicks(mNext).throttleFirst(1500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                nextPage();
            }
        });
        RxView.clicks(mPre).throttleFirst(1500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                prePage();
            }
        });
    }

    /**
     * 页面切换后，停止当前的音视频，并自动播放新页面的音频或视频
     * @param offset 页码偏移
     */
    private void play(int offset,boolean isBroadcast){
        // 翻页时，停止正在播放的视频和音频
        stopVideo();
        stopAudio();

        // An offset past the list stops media and does nothing more. Both buttons are hidden first
        // and only the one for the chosen medium is shown again; a slide with both audio and video
        // plays only its audio.
        if (mCoursewares.size() > offset) {
            CoursewareContent courseware = mCoursewares.get(offset);
            showVideoButton(false);
            showAudioButton(false);
            // 如果有音频，自动播放音频
            if (courseware.audio != null) {
                mAudioPlayCommand = 1;
                playAudio(offset,isBroadcast);
                showAudioButton(true);
            } else if (courseware.video != null) { // 如果有视频，自动播放视频并显示播放按钮
                mVideoPlayCommand = 1;
                playVideo(offset,isBroadcast);
                showVideoButton(true);
            }else { // 没有音频或视频，命令置为等待
                mAudioPlayCommand = 3;
                mVideoPlayCommand = 3;
            }
        }
    }

    /**
     * 获取教案内容、指令内容
     * @param isTeacher 是否是教师
     */
    public void fetchPPTData(boolean isTeacher,long sectionId) {
        mIsTeacher = isTeacher;

        // The branch below decides the final visibility. For a non-teacher the mask covers the
        // slides and forwards taps to onPPTAreaEventListener.onClick.
        mMask.setVisibility(View.GONE);
        if (mIsTeacher) {
            mMask.setVisibility(View.GONE);
        } else {
            mMask.setVisibility(View.VISIBLE);
            mMask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onPPTAreaEventListener != null){
                        onPPTAreaEventListener.onClick();
                    }
                }
            });
        }

        // The downloader may be null. Because onPause unregisters from its event bus, each resume
        // registers again, and the isRegistered check avoids registering twice.
        mLiveDownloader = LiveDownloader.get(mCoursewareId);
        // Shown on every fetch while not on Wi-Fi.
        if (!NetworkUtil.isWifiConnecting())
            ToastUtils.show("没有连接wifi，会消耗数据流量", Toast.LENGTH_LONG);

        if (mLiveDownloader != null && !mLiveDownloader.getEventBus().isRegistered(this)) {
            mLiveDownloader.getEventBus().register(this);
        }

        // The download starts only when it has not finished; playAudio and playVideo then prefer
        // the downloaded file when it exists.
        if (mLiveDownloader != null && !mLiveDownloader.hasDownloaded()) {
            mLiveDownloader.start();
        }

        // Results arrive later on the main thread. The saved page is restored in onNext once the
        // list has been loaded for the first time.
        final long section = sectionId;
        // Cancelling the old request keeps an earlier response from overwriting the list after a
        // newer fetch has started.
        if (mCoursewareSubscription != null) {
            mCoursewareSubscription.unsubscribe();
        }
        mCoursewareSubscription = LiveApi.fetchCourseware(mCoursewareId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Courseware>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the list is left as it was, so slides already shown stay
                        // usable.
                        e.printStackTrace();
                        ToastUtils.show("请求教案失败",Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onNext(Courseware courseware){
                        // The list is replaced in place. On the first load playback starts
                        // automatically, the label is set for slide 0 and the saved page is restored.
                        boolean firstLoad = mCoursewares.isEmpty();
                        mCoursewares.clear();
                        mCoursewares.addAll(courseware.content);
                        mPaperAdapter.notifyDataSetChanged();
                        if (firstLoad) {
                            autoPlay(0);
                            showPageNum(0);
                            // 自动跳到上次浏览的页
                            onResume(section);
                        }
                    }
                });
    }

    /**
     * 延迟后自动播放指定页的音视频
     */
    private void autoPlay(final int position){
        // Runs on the main thread after 100 ms and reads the list at that time; only a non-empty
        // list is used, and audio takes precedence over video as in play().
        mPapers.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCoursewares.size() > 0) {
                    CoursewareContent c = mCoursewares.get(position);
                    if (c != null) {
                        if (c.audio != null) {
                            mAudioPlayCommand = 1;
                            playAudio(position,false);
                            showAudioButton(true);
                        } else if (c.video != null) {
                            mVideoPlayCommand = 1;
                            playVideo(position,false);
                            showVideoButton(true);
                            showAudioButton(false);
                        } else {
                            showVideoButton(false);
                            showAudioButton(false);
                        }
                    }

                }
            }
        }, 100);
    }

    /**
     * Each call first closes the running timing period: if startMillis was stamped 30000 ms ago,
     * addLearnTime(30000) is sent and startMillis becomes 0. position must lie inside the list,
     * since get() is called before any size check.
     */
    private synchronized void playAudio(int position, boolean isBroadcast){
        if (startMillis > 0 ){
            long offset = System.currentTimeMillis() - startMillis;
            SystemApi.addLearnTime(offset);
            startMillis = 0;
        }

        if (mCoursewares == null ||
                mCoursewares.get(position) == null ||
                mCoursewares.get(position).audio == null) {
            return;
        }

        // 播放音频
        if(mAudioPlayCommand == 1){
            if (mCoursewares != null &&
                    mCoursewares.get(position) != null &&
                    mCoursewares.get(position).audio != null &&
                    mCoursewares.get(position).audio.url != null) {

                mLiveDownloader = LiveDownloader.get(mCoursewareId);
                String mediaUrl = mCoursewares.get(position).audio.url;
                // When the download is complete the file "<live data dir>/<courseware id>/<name
                // from extractFileNameFromURI>" replaces the remote url, but only if it exists on
                // disk; otherwise the remote url is played.
                if (mLiveDownloader.hasDownloaded()) {
                    String localUrl = AppConfig.getLiveDataDir() +
                            "/" +
                            mCoursewareId +
                            "/" +
                            FileUtil.extractFileNameFromURI(mediaUrl);

                    if (new File(localUrl).exists()) {
                        mediaUrl = localUrl;
                    }
                }

                // Playback starts only while no medium is flagged as playing. OnPrepared stamps
                // the timer and resets the seek bar, and OnStop sets the command to wait and
                // clears the flag so the next click starts again.
                if(!mIsPlaying){
                    mIsPlaying = true;
                    mAudio.setMediaPath(mediaUrl);
                    mAudio.setEvent(new AudioController.Event() {
                        @Override
                        public void OnPrepared() {
                            startMillis = System.currentTimeMillis();
                            mAudio.mAudioSeekBar.setProgress(0);
                        }

                        @Override
                        public void OnStop() {
                            mAudioPlayCommand = 3;
                            mIsPlaying = false;
                        }
                    });
                    mAudio.startPlay();
                    Log.e(TAG,"playAudio: ");
                }
            }
        } else if (mAudioPlayCommand == 2) { // 暂停音频播放
            // Command 2 stops the audio controller; command 3 does nothing.
            mAudio.stopPlay();
            mIsPlaying = false;
        }
    }

    /**
     * Command 1 shows the video area, builds a LiveVideo if none exists, then resumes or starts it
     * and reports the position; command 2 pauses a playing video and reports; command 3 does
     * nothing. position must lie inside the list.
     */
    private void playVideo(int position, boolean isBroadcast){
        if (mCoursewares == null ||
                mCoursewares.get(position) == null ||
                mCoursewares.get(position).video == null) {
            return;
        }

        // 播放视频
        if(mVideoPlayCommand == 1){
            mVideoButton.setChecked(false);
            mVideoButton.setBackgroundResource(R.drawable.btn_video_stop);
            mVideoWrapper.setVisibility(View.VISIBLE);
            mVideoSurface.setVisibility(View.VISIBLE);

            if (mLiveVideo == null) {
                mLiveDownloader = LiveDownloader.get(mCoursewareId);
                String mediaUrl = "";
                if (mCoursewares.get(position) != null &&
                        mCoursewares.get(position).video != null) {
                    mediaUrl = mCoursewares.get(position).video.url;
                }

                if(mLiveDownloader != null && mLiveDownloader.hasDownloaded()) {
                    String localUrl = AppConfig.getLiveDataDir() +
                            "/" +
                            mCoursewareId +
                            "/" +
                            FileUtil.extractFileNameFromURI(mediaUrl);

                    if (new File(localUrl).exists()){
                        mediaUrl = localUrl;
                    }
                }

                // With an empty url or media already flagged as playing, no player is built and
                // the method ends here, leaving mLiveVideo null.
                if(TextUtils.isEmpty(mediaUrl) || mIsPlaying)
                    return;
                mIsPlaying = true;
                mLiveVideo = new LiveVideo(this, mVideoSurface, mVideoDonutProgress);
                mFullscreenSwitch.setVisibility(View.VISIBLE);
                if (mCoursewares == null ||
                        mCoursewares.get(position) == null ||
                        mCoursewares.get(position).video == null ||
                        mCoursewares.get(position).video.url == null) {
                    return;

                }
                if(!TextUtils.isEmpty(mediaUrl))
                    mLiveVideo.init(mediaUrl, position);
                //noinspection ConstantConditions
                mLiveVideo.setOnVideoPlayEventListener(new LiveVideo.EventListener() {
                    @Override
                    public void onPrepared() {
                        // mVideoPlayProgress comes from setVideoAction or from the value
                        // onResume(long) restored, so a saved position is resumed once the player
                        // is ready.
                        if (mLiveVideo != null && mVideoPlayProgress > 0) {
                            mLiveVideo.getVideoPlayer().seekTo(mVideoPlayProgress);
                        }
                        startMillis = System.currentTimeMillis();
                    }

                    @Override
                    public void onStop() {
                        // Sends the elapsed time, resets the video UI and drops the player
                        // reference, so the next command 1 builds a new LiveVideo.
                        if(startMillis > 0){
                            long offset = System.currentTimeMillis() - startMillis;
                            SystemApi.addLearnTime(offset);
                            startMillis = 0;
                        }

                        mVideoWrapper.setVisibility(View.GONE);
                        mVideoSurface.setVisibility(View.GONE);
                        mVideoButton.setChecked(true);
                        mVideoButton.setBackgroundResource(R.drawable.btn_video_play);
                        mLiveVideo = null;
                        mVideoPlayCommand = 3;
                        mIsPlaying = false;
                        mFullscreenSwitch.setVisibility(View.GONE);
                    }
                });
            }

            // 暂停中则继续播放，否则开始播放
            if(mLiveVideo.isPause()) {
                if(mLiveVideo.getVideoPlayer() != null) {
                    mLiveVideo.getVideoPlayer().start();
                    Log.e(TAG,"playVideo: ");
                }

            }else if(mLiveVideo.getVideoPlayer() != null)
                if(!mLiveVideo.getVideoPlayer().isPlaying()){
                    mLiveVideo.startPlay();
                    Log.e(TAG,"playVideo: ");
                }

            if (onPPTAreaEventListener != null) {
                long progress = mLiveVideo.getVideoPlayer().getCurrentPosition();
                onPPTAreaEventListener.onVideoPlay(position, progress, isBroadcast);
            }

        } else if (mVideoPlayCommand == 2) { // 暂停视频播放
            // The button shows the play state even when nothing was playing; only an actual pause
            // clears mIsPlaying and notifies the listener.
            mVideoButton.setChecked(true);
            mVideoButton.setBackgroundResource(R.drawable.btn_video_play);

            if (mLiveVideo != null && mLiveVideo.getVideoPlayer() != null && mLiveVideo.getVideoPlayer().isPlaying()) {
                mLiveVideo.getVideoPlayer().pause();
                mIsPlaying = false;
                if (onPPTAreaEventListener != null) {
                    long progress = mLiveVideo.getVideoPlayer().getCurrentPosition();
                    onPPTAreaEventListener.onVideoPause(position, progress, isBroadcast);
                }
            }

        }
    }

    private void stopAudio(){
        // Acts only while the audio controller is visible, which showAudioButton allows only for a
        // teacher slide with audio; otherwise mIsPlaying is left unchanged.
        if (mAudio.getVisibility() == View.VISIBLE) {
            mAudio.stopPlay();
            mIsPlaying = false;
            Log.e(TAG,"stopAudio: ");
        }
    }

    private void stopVideo(){
        Log.e(TAG,"stopVideo: ");
        // Stops the current video, hides the wrapper, resets the button to its play state and
        // forgets the player.
        if (mLiveVideo != null && mLiveVideo.getVideoPlayer() != null) {
            mLiveVideo.stopPlay();
            mVideoButton.setChecked(true);
            mVideoButton.setBackgroundResource(R.drawable.btn_video_play);
            mVideoWrapper.setVisibility(View.GONE);
            mLiveVideo = null;
        }
    }

    /**
     * Landscape makes the pager, video wrapper and mask fill the screen and hides the remark and
     * toolbar; portrait restores the 4:3 area and centred 16:9 surface used by initView.
     */
    public void onConfigurationChangedView(Configuration newConfig){
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int realScreenWidth = getResources().getDisplayMetrics().widthPixels;
            int realScreenHeight = getResources().getDisplayMetrics().heightPixels;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(realScreenWidth,realScreenHeight);
            mVideoWrapper.setLayoutParams(params);
            mPapers.setLayoutParams(params);

            // Fits a 16:9 surface with integer maths. For 1920x1200, 1200*16/9 = 2133 > 1920, so
            // the surface is 1920x1080 with a top margin of 60. For 2400x1080, 1920 < 2400, so it
            // is 1920x1080 with no margin.
            if(realScreenHeight * 16 / 9 > realScreenWidth) {
                ViewGroup.MarginLayoutParams frameParams = new FrameLayout.LayoutParams(realScreenWidth, realScreenWidth * 9 / 16);
                frameParams.topMargin = (int) ((realScreenHeight - realScreenWidth * 9 / 16) * 0.5);
                mVideoSurface.setLayoutParams(frameParams);
            } else {
                FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(realScreenHeight * 16 / 9, realScreenHeight);
                mVideoSurface.setLayoutParams(frameParams);
            }

            mVideoSurface.setZOrderMediaOverlay(false);
            mVideoSurface.setZOrderOnTop(false);
            if(mPaperAdapter != null){
                mPaperAdapter.notifyDataSetChanged();
            }
            mMask.setLayoutParams(params);

            mVideoWrapper.requestLayout();
            mVideoSurface.requestLayout();
            mPapers.requestLayout();

            mContent.setVisibility(View.GONE);
            mToobarWrapper.setVisibility(View.GONE);

            // The surface is clickable only in landscape; the portrait branch turns this off
            // again.
            mVideoSurface.setClickable(true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            int realScreenWitdh = getResources().getDisplayMetrics().widthPixels;
            int movieShowHeight = (int)(realScreenWitdh * 3.0/4.0);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(realScreenWitdh,movieShowHeight);
            mVideoWrapper.setLayoutParams(params);
            mPapers.setLayoutParams(params);

            int videoHeight = (int)(realScreenWitdh * 9.0/16.0);
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(realScreenWitdh, videoHeight);
            frameParams.gravity = Gravity.CENTER;
            mVideoSurface.setLayoutParams(frameParams);
            if(mPaperAdapter != null){
                mPaperAdapter.notifyDataSetChanged();
            }
            mMask.setLayoutParams(params);

            mContent.setVisibility(View.VISIBLE);
            mToobarWrapper.setVisibility(View.VISIBLE);

            mVideoSurface.setClickable(false);
        }
    }

    /**
     * Stops both media, then sends any time still counted in startMillis; onDestroy relies on
     * this.
     */
    public void stopMedia() {
        stopVideo();
        stopAudio();

        if(startMillis > 0){
            long offset = System.currentTimeMillis() - startMillis;
            SystemApi.addLearnTime(offset);
            startMillis = 0;
        }
    }

    /**
     * Reads a JSON map stored under "<section>_<courseware id>": for "1_42" holding
     * {"page_offset":"3"} the pager scrolls to 3. A null map or a missing key gives 0.
     */
    public void onResume(long sectionId) {
        String json = AppConfig.getLivePageOffset(sectionId+"_"+mCoursewareId);
        HashMap<String,String> cache = Api.apiGson().fromJson(json,HashMap.class);
        int offset = 0;
        if(null != cache){
            offset = cache.containsKey("page_offset")? Integer.parseInt(cache.get("page_offset")) :0;
        }

        turn(offset);
        // A stored progress is taken only when none is held in memory, and the stored value is
        // then set to 0, so it is applied at most once.
        if (mVideoPlayProgress == 0) {
            mVideoPlayProgress = AppConfig.getLiveVideoPlayProgress();
            AppConfig.setLiveVideoPlayProgress(0);
        }

        if (mAudioPlayProgress == 0) {
            mAudioPlayProgress = AppConfig.getLiveAudioPlayProgress();
            AppConfig.setLiveAudioPlayProgress( 0 );
        }
    }

    public void onPause(long mSectionId) {
        // The centred position is stored as a string in the same map format that onResume(long)
        // parses.
        int offset = mPapers.getCenterXChildPosition();
        HashMap<String,String> cache = new HashMap<String,String>();
        cache.put("page_offset",""+offset);
        AppConfig.setLivePageOffset(mSectionId+"_"+mCoursewareId, Api.apiGson().toJson(cache));
        AppConfig.setLiveVideoPlayProgress(mVideoPlayProgress);
        AppConfig.setLiveAudioPlayProgress(mAudioPlayProgress);
        if (mLiveDownloader != null) {
            mLiveDownloader.getEventBus().unregister(this);
        }

        if(mLiveVideo != null && mLiveVideo.getVideoPlayer() != null){
            mLiveVideo.getVideoPlayer().pause();
        }

        if (mLiveAudio != null) {
            mLiveAudio.pausePlay();
        }
        // audioPlayer is paused on every pause, whether or not it was playing.
        audioPlayer.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLiveDownloader != null) {
            mLiveDownloader.getEventBus().unregister(this);
        }
        // Cancelling here keeps a late response from touching views of a destroyed activity;
        // stopMedia then sends the remaining time.
        if (mCoursewareSubscription != null) {
            mCoursewareSubscription.unsubscribe();
        }
        stopMedia();
    }

    public int getCurrentOffset(){
        return mPapers != null ? mPapers.getCenterXChildPosition() : 0;
    }

    public int getVideoStatus(){
        // Uses the command codes: 2 when there is no player or it is paused, otherwise 1.
        return mLiveVideo == null || mLiveVideo.isPause() ? 2 : 1;
    }

    public int getAudioStatus(){
        return mLiveAudio == null || mLiveAudio.isPause() ? 2 : 1;
    }

    public long getVideoProgress(){
        // 0 when no video is loaded.
        return mLiveVideo == null ? 0 : mLiveVideo.getVideoPlayer().getCurrentPosition();
    }

    public long getAudioProgress(){
        return mLiveAudio == null ? 0 : mLiveAudio.getProgress();
    }

    public void showVideoButton(boolean isShow){
        // Shown only when both asked for and mIsTeacher is set.
        mVideoButtonWrapper.setVisibility(isShow && mIsTeacher ? View.VISIBLE : View.GONE);
    }

    public void showAudioButton(boolean isShow){
        mAudio.setVisibility(isShow && mIsTeacher ? View.VISIBLE : View.GONE);
    }

    public void setOnPPTAreaEventListener(StudyPPT.PPTAreaEvent listener) {
        onPPTAreaEventListener = listener;
    }

    /**
     * Does nothing on the first slide; the scroll listener then plays the new slide.
     */
    public void prePage(){
        int cur = mPapers.getCenterXChildPosition();
        if (cur > 0) {
            mPapers.smoothScrollToPosition(cur - 1);
        }
    }

    /**
     * Scrolls one position forward from the centred slide; the settled scroll then plays and
     * labels it.
     */
    public void nextPage(){
        int cur = mPapers.getCenterXChildPosition();
        if (cur < mPapers.getAdapter().getItemCount()) {
            mPapers.smoothScrollToPosition(cur + 1);
        }
    }

    /**
     * May be null; every use in this class checks it first.
     */
    public StudyPPT.PPTAreaEvent onPPTAreaEventListener;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Callbacks receive the slide offset, the player position and the broadcast flag that the
     * calls here pass through unchanged.
     */
    public interface PPTAreaEvent{
        void onVideoPlay(int position,long progress,boolean isBroadcast);
        void onVideoPause(int position,long progress,boolean isBroadcast);
        void onAudioPlay(int position,long progress,boolean isBroadcast);
        void onAudioPause(int position,long progress,boolean isBroadcast);
        void onScrolled(int position);
        void onClick();
    }

    @OnClick(R.id.next_step)
    public void nextStep(){
        // Sends the progress for collection_id off the main thread and closes the activity on a
        // result or on completion; on error the activity stays open.
        StudyApi.recordProgress(collection_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<HashMap>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        finish();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(HashMap item) {
                        super.doOnNext(item);
                        finish();
                    }
                });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Resizes the views for the new orientation; the layout is rebuilt here, not in onCreate.
        onConfigurationChangedView(newConfig);
    }

    @OnClick(R.id.fullscreen_switch)
    public void fullscreenSwitch(){
        // Requests the opposite orientation and swaps the icon; the views are resized when
        // onConfigurationChanged is delivered.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mFullscreenSwitch.setBackgroundResource(R.drawable.btn_section_zoomin);
        }else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mFullscreenSwitch.setBackgroundResource(R.drawable.btn_section_zoomout);
        }
    }

    @OnClick(R.id.float_return)
    public void back(){
        // The floating return button behaves like the system back key.
        onBackPressed();
    }

}
