/*
 * Drives the shared video player for ordinary learning playback. takeOver resets the player's
 * speed and offset, swaps the host's player listener for a learning one, and wraps the player in a
 * duration control that start, playDialog and seekTo all go through, so takeOver must run before
 * them. handOver detaches the listener and destroys that control, but leaves the players alive for
 * release to free.
 */
package com.telrotro.jinghan.ui.course.controller;

import com.mofun.utils.NestObjectWithWeakHost;
import com.telrotro.jinghan.dto.section.DialogItem;
import com.telrotro.jinghan.media.ILearningMediaController;
import com.telrotro.jinghan.media.MPDurationPlaybackControl;
import com.telrotro.jinghan.ui.course.LearningActivity;

/**
 * Media controller for normal playback in LearningActivity. It plays the current dialog item's
 * time range.
 */
public class NormalStateController extends NestObjectWithWeakHost<LearningActivity> implements ILearningMediaController {
    MPDurationPlaybackControl durationPlaybackControl;

    public NormalStateController(LearningActivity target) {
        super(target);
    }

    @Override
    public void takeOver() {
        getHost().bindVideoClickEventForLearning();
        // Speed 1 and offset 0 are set on every takeOver, so the player starts from a known state
        // whatever state used it before.
        getHost().mVideoLoader.getVideoPlayer().setPlaybackSpeed(1f);
        getHost().mVideoLoader.getVideoPlayer().setPositionOffset(0l);
        // The old listener is removed before the host field is replaced; otherwise the previous
        // state's listener would keep receiving player events.
        getHost().mVideoLoader.getVideoPlayer().removeListener(getHost().mpcListener);
        getHost().mpcListener = new MPCListenerForLearning(getHost());
        getHost().mVideoLoader.getVideoPlayer().addListener(getHost().mpcListener);
        durationPlaybackControl = new MPDurationPlaybackControl(getHost().mVideoLoader.getVideoPlayer());
    }

    @Override
    public void handOver() {
        getHost().mVideoLoader.getVideoPlayer().removeListener(getHost().mpcListener);
        durationPlaybackControl.destroy();
    }

    @Override
    public boolean isPlaying() {
        return getHost().mVideoLoader.getVideoPlayer().isPlaying();
    }

    @Override
    public void start() {
        DialogItem dialogItem = getHost().getCurDialogItem();
        // With no current dialog item, nothing plays.
        if(dialogItem != null){
            getHost().mVideoLoader.getVideoPlayer().getCurrentPosition();
            playDialog(dialogItem);
        }
    }

    public void playDialog(DialogItem dialogItem) {
        durationPlaybackControl.setEndPosition(0l);
        durationPlaybackControl.start(dialogItem.time_begin, dialogItem.time_end, null, null);
    }

    @Override
    public void pause() {
        getHost().mVideoLoader.getVideoPlayer().pause();
    }

    @Override
    public void release() {
        if (getHost().mVideoLoader.getVideoPlayer() != null) {
            getHost().mVideoLoader.getVideoPlayer().release();
        }
        if (getHost().mVideoLoader.getBgAudioMediaPlayer() != null) {
            getHost().mVideoLoader.getBgAudioMediaPlayer().release();
        }
    }

    public void seekTo(int progress,Runnable onSeeked) {
        durationPlaybackControl.seekTo(progress,onSeeked);
    }
}
