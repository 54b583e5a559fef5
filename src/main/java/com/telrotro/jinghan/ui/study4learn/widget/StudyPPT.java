/*
 * Drives a horizontally paged courseware viewer whose pages may carry an audio or a video clip,
 * and keeps playback in step with a listener that relays play, pause, page and tap events. The
 * constructor inflates and binds the layout. fetchPPTData then loads the page list asynchronously,
 * starts the offline download and restores the saved page and progress through onResume. Pages
 * change by scrolling or through receiverPlayEvent; when a scroll settles, play() applies
 * mAudioPlayCommand and mVideoPlayCommand to the centred page. These commands, the saved progress
 * values and mIsPlaying are shared by the click handlers, the scroll listener and the player
 * callbacks, and onPause saves state while onDestroy unregisters the download event bus.
 */
package com.telrotro.jinghan.ui.study4learn.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.LinearLayoutManagerEx;
import android.support.v7.widget.RecyclerViewEx;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.mofun.utils.FileUtil;
import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.live.Courseware;
import com.telrotro.jinghan.dto.live.CoursewareContent;
import com.telrotro.jinghan.server.api3.LiveApi;
import com.telrotro.jinghan.ui.live.adapter.PaperCardsAdapter;
import com.telrotro.jinghan.ui.live.utils.LiveDownloader;
import com.telrotro.jinghan.ui.live.widget.LiveAudio;
import com.telrotro.jinghan.ui.live.widget.LiveVideo;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StudyPPT {

    /**
     * Callbacks to the host. In the play and pause callbacks the first argument carries the page
     * position, the second the player's current progress, and isOperator is true only for a local
     * button click; scroll, received and initial plays pass false. onScrolled reports the settled
     * page, and onClick reports a tap on a page card or on the student mask.
     */
    public static interface PPTAreaEvent {
        void onAudioPlay(int progress, long timestamp, boolean isOperator);

        void onAudioPause(int progress, long timestamp, boolean isOperator);

        void onVideoPlay(int progress, long timestamp, boolean isOperator);

        void onVideoPause(int progress, long timestamp, boolean isOperator);

        void onScrolled(int offset);

        void onClick();
    }

    /**
     * Public and also set through setOnPPTAreaEventListener; every use checks it for null, so it
     * may stay unset.
     */
    public PPTAreaEvent onPPTAreaEventListener;
    private View mViewRoot;
    private Context mContext;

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
    @InjectView(R.id.txt_page_no)
    TextView mTxtPageNo;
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

    /**
     * Selects the adapter's content, the downloader, the local media folder and the saved-page
     * key.
     */
    private long mCoursewareId;

    /**
     * The same list instance is handed to mPaperAdapter, so it is only cleared and refilled in
     * place; it is never reassigned.
     */
    private List<CoursewareContent> mCoursewares;
    private PaperCardsAdapter mPaperAdapter;
    // 播放命令: 1 播放, 2 暂停, 3 停止
    private int mVideoPlayCommand = 3;//视频播放的状态
    private int mAudioPlayCommand = 3;//音频播放的状态
    private long mVideoPlayProgress = 0L;//视频播放的时间戳
    private long mAudioPlayProgress = 0L;//音频播放的时间戳
    private LiveAudio mLiveAudio;
    private LiveVideo mLiveVideo;
    private LiveDownloader mLiveDownloader;
    private boolean mIsTeacher = false;
    /**
     * Set by receiverPlayEvent and cleared by the scroll listener, so a scroll caused by a
     * received event keeps the received commands instead of resetting them to stop.
     */
    private boolean mIsRefferUpdate = false;//是否由接收到的播放事件触发的翻页
    /**
     * One flag for both media: a new audio or video player is created only while it is false.
     * Pausing and each player's stop callback clear it.
     */
    private boolean mIsPlaying = false;//用于判断视频或音频是否正在播放

    /**
     * The layout is inflated without a parent, so the caller attaches getRootView() itself.
     * ButterKnife.inject must precede initView, which uses the bound views.
     */
    public StudyPPT(Context context, long coursewareId) {
        mContext = context;
        mCoursewareId = coursewareId;

        mViewRoot = LayoutInflater.from(context).inflate(R.layout.study_ppts, null);
        ButterKnife.inject(this, mViewRoot);

        initView();
    }

    /**
     * Button toggle: command 2 when an existing video is playing, otherwise 1, then applied to the
     * centred page with isBroadcast true.
     */
    @OnClick(R.id.video_button)
    public void playVideo() {
        // 视频播放或者停止处理
        if(null != mLiveVideo) {
            if(mLiveVideo.getVideoPlayer().isPlaying()) {
                mVideoPlayCommand = 2;
            } else {
                mVideoPlayCommand = 1;
            }
        } else {
            mVideoPlayCommand = 1;
        }
        int offset = mPapers.getCenterXChildPosition();
        playVideo(offset, true);
    }

    /**
     * Same toggle as the video button, judged by comparing LiveAudio.isPlay with LiveAudio.PLAY.
     */
    @OnClick(R.id.audio_button)
    public void playAudio() {
        // 音频播放或者停止处理
        if(null != mLiveAudio) {
            if(mLiveAudio.isPlay == LiveAudio.PLAY) {
                mAudioPlayCommand = 2;
            } else {
                mAudioPlayCommand = 1;
            }
        } else {
            mAudioPlayCommand = 1;
        }
        int offset = mPapers.getCenterXChildPosition();
        playAudio(offset, true);
    }

    public View getRootView() {
        return mViewRoot;
    }

    /**
     * Once the smooth scroll settles, the scroll listener plays the page's media, updates the page
     * number and reports onScrolled.
     */
    public void turn(int offset) {
        mPapers.smoothScrollToPosition(offset);
    }

    /**
     * Pages with audio or video hide the number. Other pages show it only to teachers, formatting
     * pageNo and the page count into live_ppt_page_no; for example, offset 2 of 10 pages passes 3
     * and 10.
     */
    public void showPageNum(int offset) {
        int pageNo = offset + 1;
        if (mCoursewares.get(offset).audio !=null || mCoursewares.get(offset).video!=null){
            mTxtPageNo.setVisibility(View.GONE);
        }else{
            if (0 < pageNo) {
                mTxtPageNo.setVisibility(mIsTeacher ? View.VISIBLE : View.GONE);
                mTxtPageNo.setText(String.format(mContext.getResources()
                        .getString(R.string.live_ppt_page_no), pageNo, mCoursewares.size()));
            }
        }

    }

    /**
     * Only stores the values. The command takes effect on the next play or playVideo call, and a
     * positive progress becomes the seek position when a new player is prepared.
     */
    public void setVideoAction(int command, long progressTimesTamp) {
        mVideoPlayCommand = command;
        mVideoPlayProgress = progressTimesTamp;
    }

    /**
     * Audio counterpart of setVideoAction, with the same deferred effect.
     */
    public void setAudioAction(int command, long progressTimesTamp) {
        mAudioPlayCommand = command;
        mAudioPlayProgress = progressTimesTamp;
    }

    private void initView() {
        mCoursewares = new ArrayList<>();
        mPaperAdapter = new PaperCardsAdapter(mContext, mCoursewares, mCoursewareId);
        mPapers.setAdapter(mPaperAdapter);
        // Taps on page cards are forwarded to the host as onClick.
        mPaperAdapter.setOnClickListener(new PaperCardsAdapter.OnClickListener() {
            @Override
            public void onClick(PaperCardsAdapter pagerAdapter, View itemView, int position) {
                if (onPPTAreaEventListener != null) {
                    onPPTAreaEventListener.onClick();
                }
            }
        });

        mPapers.setLayoutManager(new LinearLayoutManagerEx(mContext, 0, false));
        mPapers.setDisplayPadding(DisplayAdapter.dip2px(mContext,0));
        mPapers.setHasFixedSize(true);
        //pager item滚动监听
        mPapers.setOnScrollListener(new RecyclerViewEx.OnScrollListener() {

            // Set by any onScrolled call, so a change to state 0 is handled only when movement
            // actually happened.
            boolean isScrolled;

            @Override
            public void onScrollStateChanged(RecyclerViewEx recyclerView, int newState) {
                //当停止滚动之后,改变播放视频和音频的状态为停止状态
                if (newState == 0 && isScrolled) {
                    isScrolled = false;
                    // A user scroll resets both commands to 3, so play() stops whatever ran on the
                    // previous page. A scroll caused by receiverPlayEvent keeps the received
                    // commands and only clears the flag.
                    if (!mIsRefferUpdate) {
                        mVideoPlayCommand = 3;
                        mAudioPlayCommand = 3;
                    } else {
                        mIsRefferUpdate = false;
                    }

                    int offset = mPapers.getCenterXChildPosition();
                    play(offset, false);

                    showPageNum(offset);
                    if (onPPTAreaEventListener != null) {
                        onPPTAreaEventListener.onScrolled(offset);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerViewEx recyclerView, int dx, int dy) {
                isScrolled = true;
            }
        });

        //初始化尺寸
        int width = DisplayAdapter.getWidthPixels();
        // Pager, video wrapper and mask take the full width at 4:3, so 1080 px wide gives 810 px
        // tall. The surface inside the wrapper is 16:9, 1080 × 607 after the int cast, and
        // centred.
        int height = (int) ((float) width * 3 / 4);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        mPapers.setLayoutParams(lp);
        mVideoWrapper.setLayoutParams(lp);

        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(width, height);
        mMask.setLayoutParams(rp);

        height = (int) ((float) width * 9 / 16);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(width, height);
        frameParams.gravity = Gravity.CENTER;
        mVideoSurface.setLayoutParams(frameParams);

        mViewRoot.requestLayout();
        mViewRoot.invalidate();
    }

    //接收端，用来接受数据信息作出正确的反应，来决定使用 video or audio
    public void receiverPlayEvent(int offset, boolean isRefferUpdate) {
        // If the centred page already matches, the flag is dropped and play runs at once.
        // Otherwise turn scrolls there, and the scroll listener, seeing the flag, plays with the
        // received commands.
        mIsRefferUpdate = isRefferUpdate;
        if (mPapers.getCenterXChildPosition() == offset) {
            mIsRefferUpdate = false;
            play(offset, false);
        } else {
            turn(offset);
        }
    }

    /**
     * Stops each existing player whose command is 3, then hides both buttons and shows only the
     * one for this page. Audio wins when a page has both. An offset at or past the page count only
     * does the stopping.
     */
    private void play(int offset, boolean isBroadcast) {
        if (mLiveVideo != null
                && mVideoPlayCommand == 3) {
            stopVideo();
        }
        if (mLiveAudio != null
                && mAudioPlayCommand == 3) {
            stopAudio();
        }
        if (mCoursewares.size() > offset) {
            CoursewareContent courseware = mCoursewares.get(offset);
            showVideoButton(false);
            showAudioButton(false);
            if (courseware.audio != null) {
                playAudio(offset, isBroadcast);
                showAudioButton(true);
            } else if (courseware.video != null) {
                playVideo(offset, isBroadcast);
                showVideoButton(true);
            }
        }
    }

    public void fetchPPTData(boolean isTeacher, long sectionId) {
        // mIsTeacher must be set first because the page number and button visibility read it.
        // Students get a visible mask that catches taps and forwards them as onClick.
        mIsTeacher = isTeacher;
        if (isTeacher) {
            mMask.setVisibility(View.GONE);
        } else {
            mMask.setVisibility(View.VISIBLE);
            mMask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPPTAreaEventListener != null) {
                        onPPTAreaEventListener.onClick();
                    }
                }
            });
        }

        // The event bus is registered only when not yet registered, so repeated calls do not
        // register mContext twice. The download starts only if it is unfinished.
        mLiveDownloader = LiveDownloader.get(mCoursewareId);

        if (!NetworkUtil.isWifiConnecting()){
            ToastUtils.show("没有连接wifi，会消耗数据流量", Toast.LENGTH_LONG);
        }
        //如果EventBus 未注册上就注册上
        if (null != mLiveDownloader
                && !mLiveDownloader.getEventBus().isRegistered(mContext)){
            mLiveDownloader.getEventBus().register(mContext);
        }
        //尚未下载完成时开始下载
        if (null != mLiveDownloader
                && !mLiveDownloader.hasDownloaded()){
            mLiveDownloader.start();
        }
        //请求教案数据
        LiveApi.fetchCourseware(mCoursewareId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Courseware>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtils.show("请求教案失败", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onNext(Courseware courseware) {

                        // Refills the shared list in place so the adapter sees the new pages. The
                        // first page's medium starts only if its stored command is 1, from
                        // setAudioAction or setVideoAction; with the initial 3, only the buttons
                        // and page number change.
                        mCoursewares.clear();
                        mCoursewares.addAll(courseware.content);
                        //通知paper刷新数据
                        mPaperAdapter.notifyDataSetChanged();
                        //size() > 0 ,获取第一个视频或者音频播放
                        if (mCoursewares.size() > 0) {
                            CoursewareContent c = mCoursewares.get(0);
                            if (c != null) {
                                if (c.audio != null) {
                                    playAudio(0, false);
                                    showAudioButton(true);
                                } else if (c.video != null) {
                                    playVideo(0, false);
                                    showVideoButton(true);
                                } else {
                                    showVideoButton(false);
                                    showAudioButton(false);
                                }
                                showPageNum(0);

                            }
                        }
                    }
                });
        //读取缓存的页码和视频音频的播放进度
        onResume(sectionId);
    }

    //play audio
    private synchronized void playAudio(int position, boolean isBroadcast) {
        // Acts only on a page with audio and only for commands 1 and 2; command 3 is handled by
        // stopAudio from play().
        if (mCoursewares != null && mCoursewares.get(position) != null
                && mCoursewares.get(position).audio != null) {
            if (mAudioPlayCommand == 1) {
                mAudioButton.setChecked(false);
                mAudioButton.setBackgroundResource(R.drawable.btn_voice_stop);
                // An existing player already in PLAY state skips the whole block, so neither
                // startPlay nor the onAudioPlay report repeats.
                if (null == mLiveAudio ||
                        mLiveAudio != null && mLiveAudio.isPlay != LiveAudio.PLAY) {
                    //第一次初始化播放音频
                    if (null == mLiveAudio) {
                        if (mCoursewares != null && mCoursewares.get(position) != null
                                && mCoursewares.get(position).audio != null
                                && mCoursewares.get(position).audio.url != null) {
                            // 先取 LiveDownloader 的实例对象
                            mLiveDownloader = LiveDownloader.get(mCoursewareId);
                            // Prefers the downloaded copy, built from the live data folder, the
                            // courseware id and the file name FileUtil takes from the URL. The
                            // remote URL is kept when the download is unfinished or that file is
                            // missing.
                            String mediaUrl = mCoursewares.get(position).audio.url;
                            //如果已经下载完成
                            if (mLiveDownloader.hasDownloaded()) {
                                //本地文件路径
                                String localUrl = AppConfig.getLiveDataDir()
                                        + "/" + mCoursewareId + "/"
                                        + FileUtil.extractFileNameFromURI(mediaUrl);
                                //如果本地文件存在就使用本地文件
                                if (new File(localUrl).exists()) {
                                    mediaUrl = localUrl;
                                }
                            }
                            // While the other medium holds mIsPlaying, the method returns before
                            // a player is made.
                            if (mIsPlaying) {
                                return;
                            }
                            mIsPlaying = true;
                            mLiveAudio = new LiveAudio(mContext, mDonutProgress, position);
                            mLiveAudio.setMediaPath(mediaUrl);
                            /**
                             * 设置事件回调
                             * audio播放准备完成调用
                             * 让他seekto的方法，这里是因为状态的转换时候需要停留在上次播放的位置
                             * */
                            mLiveAudio.setOnAudioEventListener(new LiveAudio.EventListener() {
                                @Override
                                public void OnPrepared() {
                                    // Seeks to the saved progress only when it is positive, so
                                    // playback restored through onResume or setAudioAction resumes
                                    // where it stopped.
                                    if (null != mLiveAudio && mAudioPlayProgress > 0) {
                                        mLiveAudio.seekTo(mAudioPlayProgress);
                                    }
                                }
                                //停止播放时调用
                                @Override
                                public void OnStop() {
                                    // Resets the button, drops the player and sets command 3, so
                                    // the next command 1 builds a fresh player. Clearing
                                    // mIsPlaying lets either medium start again.
                                    mAudioButton.setChecked(true);
                                    mAudioButton.setBackgroundResource(R.drawable.btn_voice_play);
                                    mLiveAudio = null;
                                    mAudioPlayCommand = 3;
                                    mIsPlaying = false;
                                }
                            });

                        }else {
                            return;
                        }
                    }
                    // A paused player resumes from its position, while anything else starts from
                    // the beginning.
                    if (mLiveAudio.isPause()) {
                        mLiveAudio.resumePlay();
                    } else {
                        mLiveAudio.startPlay();
                    }
                    //播放audio同时，通知监听者当前的播放状态
                    if (onPPTAreaEventListener != null) {
                        // Progress is read after starting, so the listener gets the position
                        // playback begins from.
                        long progressTimeStamp = mLiveAudio.getProgress();
                        onPPTAreaEventListener.onAudioPlay(position, progressTimeStamp, isBroadcast);
                    }
                }
            } else if (mAudioPlayCommand == 2) {
                mAudioButton.setChecked(true);
                mAudioButton.setBackgroundResource(R.drawable.btn_voice_play);
                // With no player, command 2 only changes the button.
                if (null != mLiveAudio) {
                    mLiveAudio.pausePlay();
                    mIsPlaying = false;
                    //暂停播放audio同时，通知监听者当前的播放状态
                    if (onPPTAreaEventListener != null) {
                        long progressTimeStamp = mLiveAudio.getProgress();
                        onPPTAreaEventListener.onAudioPause(position, progressTimeStamp, isBroadcast);
                    }
                }
            }
        }
    }

    //play video
    private void playVideo(int position, boolean isBroadcast) {
        // Same structure as playAudio for the video of the page. The wrapper and surface are made
        // visible before any player exists.
        if (mCoursewares != null && mCoursewares.get(position) != null
                && mCoursewares.get(position).video != null) {
            if (mVideoPlayCommand == 1) {
                mVideoButton.setChecked(false);
                mVideoButton.setBackgroundResource(R.drawable.btn_video_stop);
                mVideoWrapper.setVisibility(View.VISIBLE);
                mVideoSurface.setVisibility(View.VISIBLE);
                if (null == mLiveVideo) {
                    mLiveDownloader = LiveDownloader.get(mCoursewareId);
                    // With no video URL the string stays empty, and the method returns before a
                    // player is created.
                    String mediaUrl = "";
                    if (mCoursewares.get(position) != null
                            && mCoursewares.get(position).video != null) {
                        mediaUrl = mCoursewares.get(position).video.url;
                    }
                    if (null != mLiveDownloader && mLiveDownloader.hasDownloaded()) {
                        String localUrl = AppConfig.getLiveDataDir()
                                + "/" + mCoursewareId + "/"
                                + FileUtil.extractFileNameFromURI(mediaUrl);
                        if (new File(localUrl).exists()) {
                            mediaUrl = localUrl;
                        }
                    }
                    if (TextUtils.isEmpty(mediaUrl)) {
                        return;
                    }
                    if (mIsPlaying) {
                        return;
                    }
                    mIsPlaying = true;
                    mLiveVideo = new LiveVideo(mContext, mVideoSurface, mVideoDonutProgress);
                    if (mCoursewares != null && mCoursewares.get(position) != null
                            && mCoursewares.get(position).video != null
                            && mCoursewares.get(position).video.url != null) {

                        if (!TextUtils.isEmpty(mediaUrl)) {
                            // The player is bound to the surface and given the media path and page
                            // position before starting.
                            mLiveVideo.init(mediaUrl, position);
                        }

                        mLiveVideo.setOnVideoPlayEventListener(new LiveVideo.EventListener() {
                            @Override
                            public void onPrepared() {
                                // Seeks to a positive saved progress once the player is ready, as
                                // on the audio path.
                                if (null != mLiveVideo && mVideoPlayProgress > 0) {
                                    mLiveVideo.getVideoPlayer().seekTo(mVideoPlayProgress);
                                }
                            }

                            @Override
                            public void onStop() {
                                // Hides the video area, resets the button, drops the player and
                                // frees mIsPlaying for either medium.
                                mVideoWrapper.setVisibility(View.GONE);
                                mVideoSurface.setVisibility(View.GONE);
                                mVideoButton.setChecked(true);
                                mVideoButton.setBackgroundResource(R.drawable.btn_video_play);
                                mLiveVideo = null;
                                mVideoPlayCommand = 3;
                                mIsPlaying = false;
                            }
                        });
                    } else {
                        return;
                    }
                }
                //判断视频播放状态
                if (mLiveVideo.isPause()) {
                    if (mLiveVideo.getVideoPlayer()!=null){
                        mLiveVideo.getVideoPlayer().start();
                    }
                } else {
                    if (mLiveVideo.getVideoPlayer() != null
                            && !mLiveVideo.getVideoPlayer().isPlaying()) {
                        mLiveVideo.startPlay();
                    }
                }
                //播放video同时，通知监听者当前的播放状态
                if (onPPTAreaEventListener != null) {
                    long progressTimeStamp = mLiveVideo.getVideoPlayer().getCurrentPosition();
                    onPPTAreaEventListener.onVideoPlay(position, progressTimeStamp, isBroadcast);
                }
            } else if (mVideoPlayCommand == 2) {
                mVideoButton.setChecked(true);
                mVideoButton.setBackgroundResource(R.drawable.btn_video_play);
                // Pauses only a video that is actually playing, so a pause command for a stopped
                // or paused video changes only the button.
                if (null != mLiveVideo && null != mLiveVideo.getVideoPlayer()
                        && mLiveVideo.getVideoPlayer().isPlaying()) {
                    mLiveVideo.getVideoPlayer().pause();
                    mIsPlaying = false;
                    //暂停播放video同时，通知监听者当前的播放状态
                    if (onPPTAreaEventListener != null) {
                        long progressTimeStamp = mLiveVideo.getVideoPlayer().getCurrentPosition();
                        onPPTAreaEventListener.onVideoPause(position, progressTimeStamp, isBroadcast);
                    }
                }
            }
        }
    }

    private void stopAudio() {
        if (null != mLiveAudio) {
            // Stops and discards the player. A later command 1 builds a new one, starting from the
            // beginning unless a positive saved progress exists.
            mLiveAudio.stopPlay();
            mAudioButton.setChecked(true);
            mAudioButton.setBackgroundResource(R.drawable.btn_voice_play);
            mLiveAudio = null;
        }
    }

    private void stopVideo() {
        if (null != mLiveVideo
                && null != mLiveVideo.getVideoPlayer()) {
            // Requires both the wrapper object and its player. It hides the video wrapper and
            // discards the player.
            mLiveVideo.stopPlay();
            mVideoButton.setChecked(true);
            mVideoButton.setBackgroundResource(R.drawable.btn_video_play);
            mVideoWrapper.setVisibility(View.GONE);
            mLiveVideo = null;
        }
    }

    //屏幕 横屏 or 竖屏
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape fills the screen with pager, wrapper and mask, and keeps the surface at 16:9.
        // For 1920×1200, 16·1200/9 = 2133 exceeds 1920, so the surface is 1920×1080 with a top
        // margin of (1200−1080)/2 = 60. For 2160×1080, 1920 does not exceed 2160, so it is
        // 1920×1080 with no margin or gravity.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int realScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            int realScreenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(realScreenWidth, realScreenHeight);
            mVideoWrapper.setLayoutParams(params);
            mPapers.setLayoutParams(params);

            if (16 * realScreenHeight / 9 > realScreenWidth) {
                ViewGroup.MarginLayoutParams frameParams = new FrameLayout.LayoutParams(realScreenWidth, 9 * realScreenWidth / 16);
                frameParams.topMargin = (int) ((realScreenHeight - 9 * realScreenWidth / 16) * 0.5);
                mVideoSurface.setLayoutParams(frameParams);
            } else {
                ViewGroup.MarginLayoutParams frameParams = new FrameLayout.LayoutParams(16 * realScreenHeight / 9, realScreenHeight);
                mVideoSurface.setLayoutParams(frameParams);
            }
            //surfaceview 不放在顶层
            mVideoSurface.setZOrderMediaOverlay(false);
            mVideoSurface.setZOrderOnTop(false);

            if (null != mPaperAdapter) {
                // Rebinds the page cards so they lay out at the new size.
                mPaperAdapter.notifyDataSetChanged();
            }
            mMask.setLayoutParams(params);
            mVideoWrapper.requestLayout();
            mVideoSurface.requestLayout();
            mPapers.requestLayout();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait restores the sizes initView sets: 4:3 for pager, wrapper and mask, and a
            // centred 16:9 surface.
            int realScreenWitdh = mContext.getResources().getDisplayMetrics().widthPixels;
            int movieShowHeight = (int) ((float) realScreenWitdh * 3 / 4);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(realScreenWitdh, movieShowHeight);
            mVideoWrapper.setLayoutParams(params);
            mPapers.setLayoutParams(params);

            int height = (int) ((float) realScreenWitdh * 9 / 16);
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(realScreenWitdh, height);
            frameParams.gravity = Gravity.CENTER;
            mVideoSurface.setLayoutParams(frameParams);

            if (null != mPaperAdapter) {
                mPaperAdapter.notifyDataSetChanged();
            }
            mMask.setLayoutParams(params);
        }

    }

    public void stopMedia() {
        // Stops both players and resets the buttons; the commands and mIsPlaying are left
        // unchanged.
        stopVideo();
        stopAudio();
    }

    public void onResume(long sectionId) {
        // The key joins section and courseware ids, so section 7 and courseware 42 read "7_42".
        // With no cache, offset stays 0, and a non-numeric page_offset makes Integer.parseInt
        // throw.
        String json = AppConfig.getLivePageOffset(sectionId + "_" + mCoursewareId);
        HashMap<String, String> cache = Api.apiGson().fromJson(json, HashMap.class);
        int offset = 0;
        if (null != cache) {
            if (cache.containsKey("page_offset")) {
                offset = Integer.parseInt(cache.get("page_offset"));
            } else {
                offset = 0;
            }
        }
        //翻到缓存的页码

        turn(offset);

        // A saved progress is read only when none is set yet. The stored value is then reset to 0,
        // so each saved value is used once.
        if (mVideoPlayProgress == 0) {
            //读取缓存的视频播放的时间戳
            mVideoPlayProgress = AppConfig.getLiveVideoPlayProgress();
            AppConfig.setLiveVideoPlayProgress(0L);
        }
        if (mAudioPlayProgress == 0) {
            //读取缓存的音频播放的时间戳
            mAudioPlayProgress = AppConfig.getLiveAudioPlayProgress();
            AppConfig.setLiveAudioPlayProgress(0L);
        }
    }

    public void onPause(long mSectionId) {

        // Writes the centred page as a string under the same key onResume reads. The progress
        // values saved are the fields last set by setVideoAction, setAudioAction or onResume, not
        // positions read from the players.
        int offset = mPapers.getCenterXChildPosition();
        HashMap<String, String> cache = new HashMap<>();
        cache.put("page_offset", "" + offset);
        AppConfig.setLivePageOffset(mSectionId + "_" + mCoursewareId, Api.apiGson().toJson(cache));
        //当前视频播放时间戳
        AppConfig.setLiveVideoPlayProgress(mVideoPlayProgress);
        //当前音频播放时间戳
        AppConfig.setLiveAudioPlayProgress(mAudioPlayProgress);

        if (null != mLiveDownloader){
            mLiveDownloader.getEventBus().unregister(mContext);
        }

        //暂停时也顺便暂停播放
        if (null != mLiveVideo && null != mLiveVideo.getVideoPlayer()) {
            // Pauses playback directly, without changing commands or mIsPlaying and without
            // reporting to the listener.
            mLiveVideo.getVideoPlayer().pause();
        }
        if (null != mLiveAudio) {
            mLiveAudio.pausePlay();
        }
    }

    //退出时注销EventBus
    public void onDestroy(){
        if (null != mLiveDownloader){
            mLiveDownloader.getEventBus().unregister(mContext);
        }
    }

    public int getCurrentOffset() {
        return null != mPapers ? mPapers.getCenterXChildPosition() : 0;
    }

    //获取当前视频的状态
    public int getVideoStatus() {
        // Returns 1 when a video player exists and is not paused, otherwise 2, so having no player
        // reports the same value as a pause.
        return null != mLiveVideo && !mLiveVideo.isPause() ?
                1
                : 2;
    }

    //获取当前音频的状态
    public int getAudioStatus() {
        return null != mLiveAudio && !mLiveAudio.isPause() ?
                1
                : 2;
    }

    //获取当前视频播放的时间戳
    public long getVideoProgress() {
        // Returns 0 when there is no player, otherwise the video player's current position.
        return null == mLiveVideo ? 0L : mLiveVideo.getVideoPlayer().getCurrentPosition();
    }

    //获取当前音频播放的时间戳
    public long getAudioProgress() {
        return null == mLiveAudio ? 0L : mLiveAudio.getProgress();
    }

    public void showVideoButton(boolean isShow) {
        // Buttons are shown only to teachers, whatever the page content.
        mVideoButtonWrapper.setVisibility(isShow && mIsTeacher ? View.VISIBLE : View.GONE);
    }

    public void showAudioButton(boolean isShow) {
        mAudioWrapper.setVisibility(isShow && mIsTeacher ? View.VISIBLE : View.GONE);
    }

    public void setOnPPTAreaEventListener(PPTAreaEvent listener) {
        this.onPPTAreaEventListener = listener;
    }

}
