/*
 * Previews a recorded dub against the video. takeOver opens a separate system player on the host's
 * dub preview file, installs a preview listener on the video player, mutes the video when a dub
 * path is set, and rewinds it to 0. start and pause act on both players together. seekTo pauses
 * both, seeks both to the same position and restarts them only after both have reported that their
 * seek is complete. handOver restores the video volume, removes the listener and releases the dub
 * player.
 */
package com.telrotro.jinghan.ui.course.controller;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.mofun.utils.NestObjectWithWeakHost;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.media.ILearningMediaController;
import com.telrotro.jinghan.media.MPCEvtListenerBase;
import com.telrotro.jinghan.ui.course.LearningActivity;

public class PreviewStateController extends NestObjectWithWeakHost<LearningActivity> implements ILearningMediaController {
    private static final String TAG = "PreviewStateController";

    MediaPlayerCompat mDubPreviewMp;
    /**
     * Counts seek completions from the two players during one seekTo; reset to 0 on each seek.
     */
    int mSeekCompleteCount = 0;
    /**
     * Kept so that a later seekTo can detach the listener of an unfinished seek from both players.
     */
    private MPCEvtListenerBase mSeekListener;

    public PreviewStateController(LearningActivity target) {
        super(target);
    }

    @Override
    public void takeOver() {
        mDubPreviewMp = MediaPlayerCompat.sysMediaPlayerInstance();
        mDubPreviewMp.setDataSource(getHost(), getHost().mDubPreviewFilePath);
        mDubPreviewMp.prepare();
        getHost().mVideoLoader.getVideoPlayer().removeListener(getHost().mpcListener);
        getHost().mpcListener = new MPCListenerForPreview(getHost());
        getHost().mVideoLoader.getVideoPlayer().addListener(getHost().mpcListener);
        // The video is muted only when there is a dub path, so the dub's audio takes the place of
        // the original soundtrack.
        if(!TextUtils.isEmpty(getHost().mDubPreviewFilePath)){
            getHost().mVideoLoader.getVideoPlayer().setVolume(0f,0f);
        }
        getHost().mVideoLoader.getVideoPlayer().seekTo(0l);
    }

    @Override
    public void handOver() {
        // Full volume is restored because takeOver may have muted the video.
        getHost().mVideoLoader.getVideoPlayer().setVolume(1f,1f);
        getHost().mVideoLoader.getVideoPlayer().removeListener(getHost().mpcListener);
        mDubPreviewMp.release();
    }

    @Override
    public boolean isPlaying() {
        return getHost().mVideoLoader.getVideoPlayer().isPlaying();
    }

    @Override
    public void start() {
        getHost().mVideoLoader.getVideoPlayer().start();
        mDubPreviewMp.start();
    }

    @Override
    public void pause() {
        getHost().mVideoLoader.getVideoPlayer().pause();
        mDubPreviewMp.pause();
    }

    @Override
    public void release() {
        if (getHost().mVideoLoader.getVideoPlayer() != null) {
            getHost().mVideoLoader.getVideoPlayer().release();
        }
        mDubPreviewMp.release();
    }

    public void seekTo(int progress) {
        pause();
        // Detaching the old listener keeps a pending completion from an earlier seek from counting
        // toward this one.
        if(mSeekListener != null){
            getHost().mVideoLoader.getVideoPlayer().removeListener(mSeekListener);
            mDubPreviewMp.removeListener(mSeekListener);
        }
        mSeekCompleteCount = 0;
        // Resume playback only after both the video and the dub player have finished seeking
        mSeekListener = new MPCEvtListenerBase(){
            @Override
            public void onSeekComplete(long newPostion) {
                if(AppConfig.DEBUG){
                    Log.e(TAG,"onSeekComplete on Mainthread:"+(Looper.getMainLooper() == Looper.myLooper()));
                }
                mSeekCompleteCount ++;
                // For example, the video reports first (count 1), then the dub (count 2): both
                // listeners are removed before start, so later seek events cannot restart playback
                // again.
                if(mSeekCompleteCount >= 2){
                    getHost().mVideoLoader.getVideoPlayer().removeListener(mSeekListener);
                    mDubPreviewMp.removeListener(mSeekListener);
                    start();
                }
            }
        };
        getHost().mVideoLoader.getVideoPlayer().addListener(mSeekListener);
        mDubPreviewMp.addListener(mSeekListener);
        getHost().mVideoLoader.getVideoPlayer().seekTo((long)progress);
        mDubPreviewMp.seekTo(progress);
    }

}
