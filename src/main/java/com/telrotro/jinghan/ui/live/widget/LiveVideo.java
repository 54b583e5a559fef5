/*
 * Plays one video URL onto a given SurfaceView while a donut progress ring follows the playback
 * position. Preparing needs both a play request and a valid surface: startPlay prepares at once
 * when a surface exists, otherwise surfaceCreated does it later, and mHasCallPrepareVideo stops
 * the deferred path from preparing twice until stopPlay clears it. init must set the URL before
 * playback starts. Player events update the ring, the pause flag and the stored progress, and
 * forward prepared and stop to an optional listener.
 */
package com.telrotro.jinghan.ui.live.widget;

import android.content.Context;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import butterknife.ButterKnife;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.media.vitamio.CommonMediaPlayerImpl;

public class LiveVideo {
    private View mViewRoot;
    private String mVideoUrl;
    private int position;
    private boolean mIsPlay = false;
    private boolean mIsPause = false;


    CommonMediaPlayerImpl mVideoPalyer = new CommonMediaPlayerImpl();
    private DonutProgress mDonutProgress;

    SurfaceHolder mSurfaceHolder;
    private boolean mHasCallPrepareVideo = false;
    /**
     * Only stored: it is saved on pause, zeroed on stop or completion, settable by the caller, and
     * read back through getProgress. It is never applied to the player here.
     */
    private long mUpdateProgress = 0;
    boolean mIsSurfaceHolderCreated;


    public void setProgress(long progress) {
        mUpdateProgress = progress;
    }

    public long getProgress() {
        return mUpdateProgress;
    }

    public View getRootView() {
        return mViewRoot;
    }


    public LiveVideo(Context context, SurfaceView surfaceView, DonutProgress donutProgress) {

        mDonutProgress = donutProgress;

        mViewRoot = LayoutInflater.from(context).inflate(R.layout.live_video, null);
        ButterKnife.inject(this, mViewRoot);

        SurfaceHolder surfaceHolder = surfaceView.getHolder();

        if (surfaceHolder == null) throw new IllegalArgumentException("SurfaceHolder must not be null");
        mSurfaceHolder = surfaceHolder;
        // The surface may already exist and be valid at construction, in which case startPlay can
        // prepare at once.
        mIsSurfaceHolderCreated = mSurfaceHolder.getSurface() != null && mSurfaceHolder.getSurface().isValid();
        mSurfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mIsSurfaceHolderCreated = true;


                // Play was requested before a surface existed, so preparation was deferred until
                // now. mHasCallPrepareVideo is only cleared by stopPlay, so a recreated surface
                // does not prepare the video again.
                if (mIsPlay) {
                    // hold the call
                    if (!mHasCallPrepareVideo) {
                        maybePrepareVideo();
                    }

                }


            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

                // Cleared so that a startPlay made before a new surface exists waits for
                // surfaceCreated.
                mIsSurfaceHolderCreated = false;

            }
        });

        getVideoPlayer().addListener(new MediaPlayerCompat.EventListener() {
            @Override
            public void onPrepared() {
                // Playback starts as soon as preparation completes, and the ring becomes visible
                // at zero.
                if (null != OnVideoPlayEvent)
                    OnVideoPlayEvent.onPrepared();
                mVideoPalyer.start();

                mDonutProgress.setAlpha(1);
                mDonutProgress.setProgress(0);

            }

            @Override
            public void onStart() {
                mIsPause = false;
            }

            @Override
            public void onPlayComplete() {
                if (null != OnVideoPlayEvent)
                    OnVideoPlayEvent.onStop();

                // Completion and stop both hide the ring with alpha 0 and reset the pause flag and
                // the stored progress.
                mDonutProgress.setProgress(0);
                mDonutProgress.setAlpha(0);
                mIsPause = false;
                mUpdateProgress = 0;
            }

            @Override
            public void onPause() {

                mIsPause = true;
                // Saves the position at pause so a caller can read it back through getProgress.
                mUpdateProgress = getVideoPlayer().getCurrentPosition();
            }

            @Override
            public void onStop() {

                if (null != OnVideoPlayEvent)
                    OnVideoPlayEvent.onStop();
                mDonutProgress.setProgress(0);
                mDonutProgress.setAlpha(0);
                mIsPause = false;
                mUpdateProgress = 0;
            }

            @Override
            public void onRelease() {

            }

            @Override
            public void onBuffering(int buffered) {

            }

            @Override
            public void onVideoSizeChanged(int width, int height) {

            }

            @Override
            public void onSeekComplete(long seekTo) {

            }

            @Override
            public void onReset() {

            }

            @Override
            public void onPositionUpdate(long position, long duration) {
                // The ring's max tracks the duration, so position 30000 of duration 120000 fills a
                // quarter of it.
                mDonutProgress.setMax((int) duration);
                mDonutProgress.setProgress((int) position);
            }

            @Override
            public void onVolumeChanged(float leftVolume, float rightVolume) {

            }

            @Override
            public void onError(Exception e) {
                // Resets the player and zeroes the ring but leaves mHasCallPrepareVideo set, so a
                // recreated surface does not prepare again until stopPlay runs.
                mVideoPalyer.reset();
                mDonutProgress.setProgress(0);
            }
        });
    }


    public synchronized CommonMediaPlayerImpl getVideoPlayer() {
        return mVideoPalyer;
    }


    public void init(String videoUrl, int position) {
        mVideoUrl = videoUrl;

        this.position = position;
    }

    public int getPosition() {
        return position;
    }


    /**
     * Sets the flag before preparing so surfaceCreated will not start a second prepare. Without a
     * surface it does nothing and leaves the work to surfaceCreated.
     */
    private void maybePrepareVideo() {
        if (mIsSurfaceHolderCreated) {
            mHasCallPrepareVideo = true;
            prepareVideo();
        }
    }

    /**
     * The data source uses the application context. prepareAsync returns at once, and playback
     * begins in onPrepared.
     */
    private void prepareVideo() {
        mVideoPalyer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mVideoPalyer.setDataSource(MEApplication.get(), mVideoUrl);
        mVideoPalyer.setDisplay(mSurfaceHolder);
        mVideoPalyer.prepareAsync();

    }


    /**
     * Moves the ring together with the player so it does not lag until the next position update.
     */
    public void seekTo(long progress) {
        mVideoPalyer.seekTo(progress);
        mDonutProgress.setProgress((int) progress);
    }

    public boolean isPause() {
        return mIsPause;
    }


    /**
     * Does not check mHasCallPrepareVideo, so each call made while a surface exists prepares
     * again. mIsPlay is set after the attempt so that surfaceCreated can pick up a deferred
     * request.
     */
    public void startPlay() {
        maybePrepareVideo();
        mIsPlay = true;
    }

    /**
     * Stops and releases the single player instance and clears both flags, so the next surface
     * creation waits for a new startPlay.
     */
    public void stopPlay() {
        if (getVideoPlayer() != null) {
            getVideoPlayer().stop();
            getVideoPlayer().release();
            mIsPlay = false;
            mHasCallPrepareVideo = false;
        }
    }

    /**
     * Optional. Each use checks it for null first.
     */
    public EventListener OnVideoPlayEvent;

    public void setOnVideoPlayEventListener(EventListener listener) {
        OnVideoPlayEvent = listener;
    }

    public interface EventListener {

        public void onPrepared();

        public void onStop();

    }

}
