/*
 * Shows a horizontally paged set of courseware pages for a live lesson and plays the audio or
 * video attached to the current page. The constructor inflates the layout, binds the views and
 * sets up the pager. fetchPPTData then loads the page list off the main thread, starts the first
 * page's media and restores the saved page through onResume. Playback is steered by two command
 * fields, one for audio and one for video; clicks, setAudioAction/setVideoAction and page settles
 * set them before playAudio/playVideo read them. Changes are reported to a PPTAreaEvent listener,
 * and onPause saves the page and progress that onResume reads back.
 */
package com.telrotro.jinghan.ui.live.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.LinearLayoutManagerEx;
import android.support.v7.widget.RecyclerView;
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
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 直播的PPT组件
 */
public class LivePPT {

    /**
     * These command values are held in mAudioPlayCommand and mVideoPlayCommand. Callers pass them
     * in through setVideoAction/setAudioAction, and getVideoStatus/getAudioStatus return only the
     * first two.
     */
    private static final int PLAY_MEDIA = 1;            // 开始播放
    private static final int STOP_MEDIA = 2;            // 暂停播放
    private static final int MEDIA_PLAYING_OVER = 3;    // 播放结束
    /**
     * Bound by ButterKnife.inject in the constructor. The pager's adapter shows the entries of
     * mCoursewares.
     */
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
    /**
     * For students this view is shown over the pages and forwards taps to the listener's onClick.
     * For teachers it is hidden in fetchPPTData.
     */
    @InjectView(R.id.mask)
    View mMask;
    @InjectView(R.id.video_button_wrapper)
    FrameLayout mVideoButtonWrapper;
    private View mViewRoot;
    /**
     * The same list object is handed to PaperCardsAdapter. onNext therefore refills it in place
     * and notifies the adapter rather than assigning a new list.
     */
    private List<CoursewareContent> mCoursewares;
    private PaperCardsAdapter mPaperAdapter;
    private Context mContext;
    private long mCoursewareId;
    /**
     * Both commands start at MEDIA_PLAYING_OVER, which playAudio/playVideo ignore. Nothing plays
     * until a click or setAudioAction/setVideoAction sets PLAY_MEDIA.
     */
    private int mVideoPlayCommand = MEDIA_PLAYING_OVER;
    private int mAudioPlayCommand = MEDIA_PLAYING_OVER;
    /**
     * Null when no player exists. playAudio/playVideo create the players; their stop callbacks and
     * stopAudio/stopVideo set them back to null.
     */
    private LiveAudio mLiveAudio;
    private LiveVideo mLiveVideo;
    /**
     * Changed only by setVideoAction/setAudioAction and onResume. It is used as the seek target
     * when a newly created player becomes prepared, and only if it is above zero.
     */
    private long mVideoPlayProgress = 0; //视屏上次播放到的进度
    private long mAudioPlayProgress = 0; //音频上次播放到的进度
    private boolean mIsTeacher = false; //是老师（true）还是学生
    private LiveDownloader mLiveDownloader;
    /**
     * Set by receiverPlayEvent. The next scroll settle then keeps the current commands instead of
     * resetting them to MEDIA_PLAYING_OVER, and clears the flag.
     */
    private boolean mIsRefferUpdate = false;//是否提醒翻页
    /**
     * One flag serves both audio and video. While it is true, neither playAudio nor playVideo
     * builds a new player. It is cleared by the stop callbacks and by the STOP_MEDIA branches.
     */
    private boolean mIsPlaying = false;//是否正在播放
    /**
     * Kept so that onDestroy can cancel the courseware request.
     */
    private Subscription mCoursewareSubscription;

    /**
     * Inflates with a null parent, so the root has no layout params until the caller attaches it.
     * The views must be bound before initView, because initView configures them.
     */
    public LivePPT(Context context, long coursewareId) {
        this.mContext = context;
        this.mCoursewareId = coursewareId;
        mViewRoot = LayoutInflater.from(context).inflate(R.layout.live_ppts, null);
        ButterKnife.inject(this, mViewRoot);
        initView();
    }

    /**
     * Acts on the page at the pager's horizontal center and passes true as isBroadcast. play,
     * which the scroll settle and receiverPlayEvent use, passes false instead.
     */
    @OnClick(R.id.video_button)
    public void playVideo() {
        // 根据当前播放状态切换播放/暂停
        if (mLiveVideo != null) {
            if (mLiveVideo.getVideoPlayer().isPlaying()) {
                mVideoPlayCommand = STOP_MEDIA;
            } else {
                mVideoPlayCommand = PLAY_MEDIA;
            }
        } else {
            mVideoPlayCommand = PLAY_MEDIA;
        }

        int offset = mPapers.getCenterXChildPosition();
        playVideo(offset, true);
    }

    /**
     * Toggles on isPlay == LiveAudio.PLAY and reports the change with isBroadcast true.
     */
    @OnClick(R.id.audio_button)
    public void playAudio() {
        if (mLiveAudio != null) {
            if (mLiveAudio.isPlay == LiveAudio.PLAY) {
                mAudioPlayCommand = STOP_MEDIA;
            } else {
                mAudioPlayCommand = PLAY_MEDIA;
            }
        } else {
            mAudioPlayCommand = PLAY_MEDIA;
        }
        // Uses the page at the pager's horizontal center, the same position the scroll settle
        // plays.
        int offset = mPapers.getCenterXChildPosition();
        playAudio(offset, true);
    }

    public View getRootView() {
        return mViewRoot;
    }

    /**
     * Only starts a smooth scroll. Playback and the page number follow when the scroll listener
     * sees the pager settle.
     */
    public void turn(int offset) {
        mPapers.smoothScrollToPosition(offset);
    }

    /**
     * offset must be a valid index into mCoursewares. Pages with audio or video hide the number.
     * Otherwise the number is shown to teachers only, using the 1-based page and the total: offset
     * 2 of 10 pages shows 3 and 10.
     */
    public void showPageNum(int offset) {
        int pageNo = offset + 1;
        if (mCoursewares.get(offset).audio != null || mCoursewares.get(offset).video != null) {
            mTxtPageNo.setVisibility(View.GONE);
        } else {
            if (pageNo > 0) {
                mTxtPageNo.setVisibility(mIsTeacher ? View.VISIBLE : View.GONE);
                mTxtPageNo.setText(String.format(
                        mContext.getResources().getString(R.string.live_ppt_page_no),
                        pageNo, mCoursewares.size()));
            }
        }
    }

    /**
     * Only stores the command and the seek position. Nothing plays until play or playVideo runs
     * with them.
     */
    public void setVideoAction(int status, long progress) {
        this.mVideoPlayCommand = status;
        this.mVideoPlayProgress = progress;
    }

    public void setAudioAction(int status, long progress) {
        this.mAudioPlayCommand = status;
        this.mAudioPlayProgress = progress;
    }

    /**
     * Wires the adapter to the shared list, forwards card taps to the listener, sets up horizontal
     * paging and sizes the views from the screen width.
     */
    private void initView() {
        mCoursewares = new ArrayList<>();
        mPaperAdapter = new PaperCardsAdapter(mContext, mCoursewares, mCoursewareId);
        mPapers.setAdapter(mPaperAdapter);
        mPaperAdapter.setOnClickListener(new PaperCardsAdapter.OnClickListener() {
            @Override
            public void onClick(PaperCardsAdapter pagerAdapter, View itemView, int position) {
                if (onPPTAreaEventListener != null) {
                    onPPTAreaEventListener.onClick();
                }
            }
        });

        // 0: 水平方向
        mPapers.setLayoutManager(new LinearLayoutManagerEx(mContext, 0, false));
        mPapers.setDisplayPadding(DisplayAdapter.dip2px(mContext, 0F));
        mPapers.setHasFixedSize(true);
        // isScrolled records that movement happened. Only an idle state that follows real
        // scrolling triggers play; a bare idle state does nothing.
        mPapers.setOnScrollListener(new RecyclerViewEx.OnScrollListener() {

            boolean isScrolled;

            @Override
            public void onScrollStateChanged(RecyclerViewEx recyclerView, int newState) {
                // 0: 滚动已停止
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isScrolled) {
                        isScrolled = false;
                        //非提醒翻页时，结束当前的音视频
                        if (!mIsRefferUpdate) {
                            mVideoPlayCommand = MEDIA_PLAYING_OVER;
                            mAudioPlayCommand = MEDIA_PLAYING_OVER;
                        } else {
                            // For a requested turn, commands set from outside survive, so play on
                            // the new page can start its media. The flag applies to one settle
                            // only.
                            mIsRefferUpdate = false;
                        }

                        // Reads the settled center page, plays its media without broadcast,
                        // updates the page number and then reports the offset.
                        int offset = mPapers.getCenterXChildPosition();
                        play(offset, false);
                        showPageNum(offset);
                        if (onPPTAreaEventListener != null) {
                            onPPTAreaEventListener.onScrolled(offset);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerViewEx recyclerView, int dx, int dy) {
                isScrolled = true;
            }
        });

        // The pages and the video wrapper get a 4:3 box based on the screen width; for example,
        // 1080 px wide gives 810 px high. The mask gets its own params object of the same size.
        int width = DisplayAdapter.getWidthPixels();
        int height = (int) (width * 3.0 / 4);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        mPapers.setLayoutParams(lp);
        mVideoWrapper.setLayoutParams(lp);

        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(width, height);
        mMask.setLayoutParams(rp);

        // The surface is 16:9 and centered inside that box; for example, width 1080 gives height
        // 607 after truncation.
        int videoHeight = (int) (width * 9.0 / 16);

        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(width, videoHeight);
        frameParams.gravity = Gravity.CENTER;
        mVideoSurface.setLayoutParams(frameParams);

    }

    /**
     * If the page is already centered, the flag is cleared at once and play runs now. Otherwise
     * the flag stays set until the scroll listener finishes the turn.
     */
    public void receiverPlayEvent(int offset, boolean isRefferUpdate) {
        mIsRefferUpdate = isRefferUpdate;

        //当前offset 等于mPapers.getCenterXChildPosition()，则立即播放，否则翻页
        if (mPapers.getCenterXChildPosition() == offset) {
            mIsRefferUpdate = false;
            play(offset, false);
        } else {
            turn(offset);
        }
    }

    /**
     * Stops any player whose command is MEDIA_PLAYING_OVER, then starts the page's audio or, only
     * when it has no audio, its video. An offset past the end of the list only does the stopping.
     */
    private void play(int offset, boolean isBroadcast) {

        //播放指令为结束时，停止当前的音视频
        if (mLiveVideo != null) {
            if (mVideoPlayCommand == MEDIA_PLAYING_OVER) {
                stopVideo();
            }
        }

        if (mLiveAudio != null) {
            if (mAudioPlayCommand == MEDIA_PLAYING_OVER) {
                stopAudio();
            }
        }

        if (mCoursewares.size() > offset) {
            CoursewareContent courseware = mCoursewares.get(offset);
            // Both buttons are hidden first, so a page without media leaves them hidden. The show
            // methods also keep them hidden for students.
            showVideoButton(false);
            showAudioButton(false);
            if (courseware.audio != null) {
                playAudio(offset, isBroadcast);
                showAudioButton(true);
            } else {
                if (courseware.video != null) {
                    playVideo(offset, isBroadcast);
                    showVideoButton(true);
                }
            }
        }
    }

    /**
     * Runs after the constructor. The isTeacher value decides the mask, the page number and the
     * media buttons. The method then prepares the downloader and requests the page list.
     */
    public void fetchPPTData(boolean isTeacher, final long sectionId) {

        mIsTeacher = isTeacher;
        if (mIsTeacher) {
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

        // The downloader may be null here, and each use in this method checks it.
        mLiveDownloader = LiveDownloader.get(mCoursewareId);

        if (!NetworkUtil.isWifiConnecting()) {
            ToastUtils.show("没有连接wifi，会消耗数据流量", Toast.LENGTH_LONG);
        }

        // The isRegistered check keeps a repeated fetch from registering the same context twice.
        // onPause and onDestroy unregister it.
        if (mLiveDownloader != null && !mLiveDownloader.getEventBus().isRegistered(mContext)) {
            mLiveDownloader.getEventBus().register(mContext);

        }
        if (mLiveDownloader != null && !mLiveDownloader.hasDownloaded()) {
            mLiveDownloader.start();
        }

        // The result replaces the whole page list on the main thread. The first page then plays
        // its audio, or else its video, as a start that is not a broadcast, and the saved page is
        // restored.
        mCoursewareSubscription = LiveApi.fetchCourseware(mCoursewareId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Courseware>() {
                    @Override
                    public void onCompleted() {

                    }

                    // On failure the page list stays as it was and onResume is not called.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtils.show("请求教案失败", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onNext(Courseware courseware) {
                        mCoursewares.clear();
                        mCoursewares.addAll(courseware.content);
                        mPaperAdapter.notifyDataSetChanged();

                        // An empty result skips the media and the page number but still restores
                        // the saved page below.
                        if (mCoursewares.size() > 0) {

                            CoursewareContent c = mCoursewares.get(0);
                            if (c != null) {

                                if (c.audio != null) {
                                    playAudio(0, false);
                                    showAudioButton(true);
                                } else {
                                    if (c.video != null) {
                                        playVideo(0, false);
                                        showVideoButton(true);
                                    } else {
                                        showVideoButton(false);
                                        showAudioButton(false);
                                    }
                                }

                                showPageNum(0);
                            }
                        }

                        // onResume turns to the saved offset and loads saved progress. A non-zero
                        // saved page therefore replaces page 0 once the scroll settles.
                        onResume(sectionId);
                    }
                });
    }

    /**
     * Runs the audio command for one valid page index. PLAY_MEDIA shows the stop button and starts
     * or resumes the player. STOP_MEDIA shows the play button and pauses it. MEDIA_PLAYING_OVER
     * does nothing. A page without audio returns at once.
     */
    private synchronized void playAudio(final int position, boolean isBroadcast) {
        if (mCoursewares == null) {
            return;
        }

        if (mCoursewares.get(position) == null) {
            return;
        }
        if (mCoursewares.get(position).audio == null) {
            return;
        }

        if (mAudioPlayCommand == PLAY_MEDIA) {
            //+ 播放button显示状态变化
            mAudioButton.setChecked(false);
            mAudioButton.setBackgroundResource(R.drawable.btn_voice_stop);
            //- 播放button显示状态变化

            if (mLiveAudio == null || mLiveAudio.isPlay != LiveAudio.PLAY) {
                // Reached only when audio is not already playing (isPlay != PLAY). A PLAY_MEDIA while
                // it plays only changes the button and notifies nobody.
                if (mLiveAudio == null) {

                    if (mCoursewares == null) {
                        return;
                    } else {
                        if (mCoursewares.get(position) == null) {
                            return;
                        } else if (mCoursewares.get(position).audio == null) {
                            return;
                        } else if (mCoursewares.get(position).audio.url == null) {
                            return;
                        }
                    }
                    mLiveDownloader = LiveDownloader.get(mCoursewareId);
                    String mediaUrl = mCoursewares.get(position).audio.url;
                    if (mLiveDownloader.hasDownloaded()) {
                        String localUrl = AppConfig.getLiveDataDir() + "/" + mCoursewareId + "/" + FileUtil.extractFileNameFromURI(mediaUrl);

                        if (new File(localUrl).exists()) {
                            mediaUrl = localUrl;
                        }

                    }

                    // While video or an earlier audio start holds mIsPlaying, no new audio player
                    // is built and nothing is reported.
                    if (mIsPlaying) {
                        return;
                    }
                    mIsPlaying = true;
                    // The new player is tied to this page's position and drives the shared donut
                    // progress view.
                    mLiveAudio = new LiveAudio(mContext, mDonutProgress, position);
                    mLiveAudio.setMediaPath(mediaUrl);
                    mLiveAudio.setOnAudioEventListener(new LiveAudio.EventListener() {
                        @Override
                        public void OnPrepared() {
                            // The player is checked again because OnStop can already have cleared
                            // it. A saved progress of zero starts from the beginning.
                            if (mLiveAudio != null) {
                                if (mAudioPlayProgress > 0) {
                                    mLiveAudio.seekTo(mAudioPlayProgress);
                                }
                            }
                        }

                        @Override
                        public void OnStop() {
                            mAudioButton.setChecked(true);
                            mAudioButton.setBackgroundResource(R.drawable.btn_voice_play);
                            mLiveAudio = null;
                            mAudioPlayCommand = MEDIA_PLAYING_OVER;
                            mIsPlaying = false;
                        }
                    });
                }
                // A paused player resumes where it stopped; a new one is started.
                if (mLiveAudio.isPause()) {
                    mLiveAudio.resumePlay();
                } else {
                    mLiveAudio.startPlay();
                }

                //通知监听者音频已开始播放
                if (onPPTAreaEventListener != null) {
                    // Reports the player's progress at this moment, together with the page and the
                    // broadcast flag.
                    long progress = mLiveAudio.getProgress();
                    onPPTAreaEventListener.onAudioPlay(position, progress, isBroadcast);
                }


            }

        } else if (mAudioPlayCommand == STOP_MEDIA) {
            mAudioButton.setChecked(true);
            mAudioButton.setBackgroundResource(R.drawable.btn_voice_play);

            // Without a player, only the button changes and no pause is reported.
            if (mLiveAudio != null) {
                mLiveAudio.pausePlay();
                mIsPlaying = false;

                //通知监听者音频已暂停
                if (onPPTAreaEventListener != null) {
                    long progress = mLiveAudio.getProgress();
                    onPPTAreaEventListener.onAudioPause(position, progress, isBroadcast);
                }

            }
        }
    }

    /**
     * Follows the audio path but also shows the video wrapper and surface on PLAY_MEDIA. If the
     * player has no underlying video player, it is neither resumed nor started.
     */
    private void playVideo(final int position, boolean isBroadcast) {
        if (mCoursewares == null) {
            return;
        }

        if (mCoursewares.get(position) == null) {
            return;
        }
        if (mCoursewares.get(position).video == null) {
            return;
        }

        if (mVideoPlayCommand == PLAY_MEDIA) {
            //+ 播放button显示状态变化
            mVideoButton.setChecked(false);
            mVideoButton.setBackgroundResource(R.drawable.btn_video_stop);
            mVideoWrapper.setVisibility(View.VISIBLE);
            mVideoSurface.setVisibility(View.VISIBLE);
            //- 播放button显示状态变化

            if (mLiveVideo == null) {
                // A null or empty url returns at the isEmpty check below before any player is
                // made.
                String mediaUrl = "";
                mLiveDownloader = LiveDownloader.get(mCoursewareId);
                if (mCoursewares.get(position) != null && mCoursewares.get(position).video != null) {
                    mediaUrl = mCoursewares.get(position).video.url;
                }

                if (mLiveDownloader != null && mLiveDownloader.hasDownloaded()) {
                    String localUrl = AppConfig.getLiveDataDir() + "/" + mCoursewareId + "/" + FileUtil.extractFileNameFromURI(mediaUrl);

                    if (new File(localUrl).exists()) {
                        mediaUrl = localUrl;
                    }
                }

                if (TextUtils.isEmpty(mediaUrl)) {
                    return;
                }

                // While audio or an earlier video start holds mIsPlaying, no video player is built
                // and nothing is reported.
                if (mIsPlaying) {
                    return;
                }
                mIsPlaying = true;
                mLiveVideo = new LiveVideo(mContext, mVideoSurface, mVideoDonutProgress);

                if (mCoursewares == null) {
                    return;
                } else {
                    if (mCoursewares.get(position) == null) {
                        return;
                    } else if (mCoursewares.get(position).video == null) {
                        return;
                    } else if (mCoursewares.get(position).video.url == null) {
                        return;
                    }
                }

                if (!TextUtils.isEmpty(mediaUrl)) {
                    // init binds the chosen local or remote path and the page position to the new
                    // player.
                    mLiveVideo.init(mediaUrl, position);
                }

                mLiveVideo.setOnVideoPlayEventListener(new LiveVideo.EventListener() {
                    @Override
                    public void onPrepared() {
                        // Seeks only when a positive progress was saved, and only if the player
                        // still exists when it becomes prepared.
                        if (mLiveVideo != null) {
                            if (mVideoPlayProgress > 0) {
                                mLiveVideo.getVideoPlayer().seekTo(mVideoPlayProgress);
                            }
                        }
                    }

                    @Override
                    public void onStop() {
                        // Hides the video area and resets the fields, so the next PLAY_MEDIA
                        // builds a fresh player.
                        mVideoWrapper.setVisibility(View.GONE);
                        mVideoSurface.setVisibility(View.GONE);
                        mVideoButton.setChecked(true);
                        mVideoButton.setBackgroundResource(R.drawable.btn_video_play);
                        mLiveVideo = null;
                        mVideoPlayCommand = MEDIA_PLAYING_OVER;
                        mIsPlaying = false;
                    }
                });
            }

            // A paused player restarts its video player directly. Otherwise startPlay runs only if
            // the player is not already playing.
            if (mLiveVideo.isPause()) {
                if (mLiveVideo.getVideoPlayer() != null) {
                    mLiveVideo.getVideoPlayer().start();
                }
            } else {
                if (mLiveVideo.getVideoPlayer() != null) {
                    if (!mLiveVideo.getVideoPlayer().isPlaying()) {
                        mLiveVideo.startPlay();
                    }
                }
            }

            //通知监听者视频已开始播放
            if (onPPTAreaEventListener != null) {
                // Reports the video player's current position in the video.
                long progress = mLiveVideo.getVideoPlayer().getCurrentPosition();
                onPPTAreaEventListener.onVideoPlay(position, progress, isBroadcast);
            }

        } else if (mVideoPlayCommand == STOP_MEDIA) {
            mVideoButton.setChecked(true);
            mVideoButton.setBackgroundResource(R.drawable.btn_video_play);

            // Pauses and reports only while the video is actually playing, so a repeated
            // STOP_MEDIA sends no second pause event.
            if (mLiveVideo != null) {
                if (mLiveVideo.getVideoPlayer() != null) {
                    if (mLiveVideo.getVideoPlayer().isPlaying()) {
                        mLiveVideo.getVideoPlayer().pause();
                        mIsPlaying = false;

                        //通知监听者视频已暂停
                        if (onPPTAreaEventListener != null) {
                            long progress = mLiveVideo.getVideoPlayer().getCurrentPosition();
                            onPPTAreaEventListener.onVideoPause(position, progress, isBroadcast);
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike a pause, this drops the player, so the next PLAY_MEDIA builds a new one. mIsPlaying
     * and the command are left as they are.
     */
    private void stopAudio() {
        if (mLiveAudio != null) {
            mLiveAudio.stopPlay();
            mAudioButton.setChecked(true);
            mAudioButton.setBackgroundResource(R.drawable.btn_voice_play);
            mLiveAudio = null;
        }
    }

    /**
     * Does nothing if the player has no video player. Otherwise it stops the player, resets the
     * button, hides the wrapper and drops the player.
     */
    private void stopVideo() {
        if (mLiveVideo != null) {
            if (mLiveVideo.getVideoPlayer() != null) {
                mLiveVideo.stopPlay();
                mVideoButton.setChecked(true);
                mVideoButton.setBackgroundResource(R.drawable.btn_video_play);
                mVideoWrapper.setVisibility(View.GONE);
                mLiveVideo = null;
            }
        }
    }

    /**
     * Landscape fills the screen with the pages, wrapper and mask and fits a 16:9 surface inside.
     * Portrait returns to the 4:3 box and 16:9 surface used by initView.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int realScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            int realScreenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(realScreenWidth, realScreenHeight);
            mVideoWrapper.setLayoutParams(params);
            mPapers.setLayoutParams(params);

            //视频区域适应视频播放自适应
            if (realScreenHeight * 16 / 9 > realScreenWidth) {

                ViewGroup.MarginLayoutParams frameParams = new FrameLayout.LayoutParams(realScreenWidth, realScreenWidth * 9 / 16);
                // 设置上边距
                frameParams.topMargin = (int) ((realScreenHeight - realScreenWidth * 9 / 16) * 0.5);
                mVideoSurface.setLayoutParams(frameParams);
            } else {
                ViewGroup.MarginLayoutParams frameParams = new FrameLayout.LayoutParams(realScreenHeight * 16 / 9, realScreenHeight);
                mVideoSurface.setLayoutParams(frameParams);
            }

            // Keeps the surface behind the window rather than on top of it or of other media
            // surfaces.
            mVideoSurface.setZOrderMediaOverlay(false);
            mVideoSurface.setZOrderOnTop(false);

            // Existing cards are bound again after the size change.
            if (mPaperAdapter != null) {
                mPaperAdapter.notifyDataSetChanged();
            }

            mMask.setLayoutParams(params);

            mVideoWrapper.requestLayout();
            mVideoSurface.requestLayout();
            mPapers.requestLayout();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            // Same sizes as initView but with the current width: 4:3 for the pages, wrapper and
            // mask, and a centered 16:9 surface.
            int realScreenWitdh = mContext.getResources().getDisplayMetrics().widthPixels;
            int movieShowHeight = (int) (realScreenWitdh * 3.0 / 4);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(realScreenWitdh, movieShowHeight);
            mVideoWrapper.setLayoutParams(params);
            mPapers.setLayoutParams(params);


            int videoHeight = (int) (realScreenWitdh * 9.0 / 16);
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(realScreenWitdh, videoHeight);
            frameParams.gravity = Gravity.CENTER;
            mVideoSurface.setLayoutParams(frameParams);

            if (mPaperAdapter != null) {
                mPaperAdapter.notifyDataSetChanged();
            }
            mMask.setLayoutParams(params);
        }
    }

    /**
     * Drops both players without telling the listener.
     */
    public void stopMedia() {
        stopVideo();
        stopAudio();
    }

    /**
     * Reads the offset that onPause saved under "<sectionId>_<coursewareId>" and turns to it; with
     * nothing stored it turns to 0. Progress is loaded only when none is set, and the stored value
     * is then reset to 0 so it is used once.
     */
    public void onResume(long sectionId) {
        String json = AppConfig.getLivePageOffset(sectionId + "_" + mCoursewareId);
        HashMap<String, String> cache = Api.apiGson().fromJson(json, HashMap.class);
        int offset = 0;
        if (cache != null) {
            if (cache.containsKey("page_offset")) {
                // onPause stores the offset as a decimal string, which is why it is parsed here.
                offset = Integer.parseInt(cache.get("page_offset"));
            } else {
                offset = 0;
            }
        }
        turn(offset);

        if (mVideoPlayProgress == 0) {
            mVideoPlayProgress = AppConfig.getLiveVideoPlayProgress();
            AppConfig.setLiveVideoPlayProgress(0);
        }

        if (mAudioPlayProgress == 0) {
            mAudioPlayProgress = AppConfig.getLiveAudioPlayProgress();
            AppConfig.setLiveAudioPlayProgress(0);
        }
    }

    /**
     * Saves the centered page as JSON with key page_offset, plus the progress fields rather than
     * the live player positions. It then unregisters from the event bus and pauses both players
     * without dropping them.
     */
    public void onPause(long mSectionId) {
        int offset = mPapers.getCenterXChildPosition();
        HashMap<String, String> cache = new HashMap<>();
        cache.put("page_offset", "" + offset);
        AppConfig.setLivePageOffset(mSectionId + "_" + mCoursewareId, Api.apiGson().toJson(cache));

        AppConfig.setLiveVideoPlayProgress(mVideoPlayProgress);
        AppConfig.setLiveAudioPlayProgress(mAudioPlayProgress);

        if (mLiveDownloader != null) {
            mLiveDownloader.getEventBus().unregister(mContext);
        }

        if (mLiveVideo != null && mLiveVideo.getVideoPlayer() != null) {
            mLiveVideo.getVideoPlayer().pause();
        }

        if (mLiveAudio != null) {
            mLiveAudio.pausePlay();
        }
    }

    /**
     * Unregisters from the event bus and cancels the courseware request, so onNext is not
     * delivered afterwards.
     */
    public void onDestroy() {
        if (mLiveDownloader != null) {
            mLiveDownloader.getEventBus().unregister(mContext);
        }
        if (mCoursewareSubscription != null) {
            mCoursewareSubscription.unsubscribe();
        }
    }

    public int getCurrentOffset() {
        return (mPapers != null) ? mPapers.getCenterXChildPosition() : 0;
    }

    /**
     * A player that exists and is not paused counts as playing. No player counts as stopped, so
     * MEDIA_PLAYING_OVER is never returned.
     */
    public int getVideoStatus() {
        return (mLiveVideo != null && !mLiveVideo.isPause()) ? PLAY_MEDIA : STOP_MEDIA;
    }

    public int getAudioStatus() {
        return (mLiveAudio != null && !mLiveAudio.isPause()) ? PLAY_MEDIA : STOP_MEDIA;
    }

    /**
     * Reads the live player position, unlike onPause, which saves the last value set from outside.
     */
    public long getVideoProgress() {
        return mLiveVideo == null ? 0 : mLiveVideo.getVideoPlayer().getCurrentPosition();
    }

    public long getAudioProgress() {
        return mLiveAudio == null ? 0 : mLiveAudio.getProgress();
    }

    /**
     * Students never see the button, whatever isShow says.
     */
    public void showVideoButton(boolean isShow) {
        mVideoButtonWrapper.setVisibility(isShow && mIsTeacher ? View.VISIBLE : View.GONE);
    }

    public void showAudioButton(boolean isShow) {
        mAudioWrapper.setVisibility(isShow && mIsTeacher ? View.VISIBLE : View.GONE);
    }

    /**
     * Public and may be null, so each call site checks it first.
     */
    public PPTAreaEvent onPPTAreaEventListener;

    public void setOnPPTAreaEventListener(PPTAreaEvent onPPTAreaEventListener) {
        this.onPPTAreaEventListener = onPPTAreaEventListener;
    }

    /**
     * position is the page index and progress the player position. isBroadCast is true for the
     * button clicks and false for page settles, receiverPlayEvent and the first page after
     * loading.
     */
    public interface PPTAreaEvent {
        void onClick();

        void onVideoPause(int position, long progress, boolean isBroadCast);

        void onVideoPlay(int position, long progress, boolean isBroadCast);

        void onAudioPause(int position, long progress, boolean isBroadCast);

        void onAudioPlay(int position, long progress, boolean isBroadCast);

        void onScrolled(int offset);
    }

}
