package com.telrotro.jinghan.ui.study4learn.controller;

import com.mofun.utils.NestObjectWithWeakHost;
import com.telrotro.jinghan.dto.section.DialogItem;
import com.telrotro.jinghan.media.ILearningMediaController;
import com.telrotro.jinghan.media.MPDurationPlaybackControl;
import com.telrotro.jinghan.ui.study4learn.activity.StudyAudioActivity;

/**
 * Media controller for slow playback in StudyAudioActivity: like NormalStateController, it plays
 * the current dialog item's time range or the whole media, but at SLOW_SPEED, which the speed
 * label shows.
 */
public class SlowStateController extends NestObjectWithWeakHost<StudyAudioActivity> implements ILearningMediaController {
    static final float SLOW_SPEED = 0.6f;
    MPDurationPlaybackControl durationPlaybackControl;

    /**
     * When true, playDialog ignores the item's range and plays from 0 to getRealDuration().
     */
    public boolean isPlayAll;

    public SlowStateController(StudyAudioActivity target) {
        super(target);
    }

    @Override
    public void takeOver() {
        getHost().bindVideoClickEventForLearning();
        getHost().mVideoLoader.getVideoPlayer().setPlaybackSpeed(SLOW_SPEED);
        getHost().mVideoLoader.getVideoPlayer().setPositionOffset(0l);
        getHost().mVideoLoader.getVideoPlayer().removeListener(getHost().mpcListener);
        getHost().mpcListener = new MPCListenerForLearning(getHost());
        getHost().mVideoLoader.getVideoPlayer().addListener(getHost().mpcListener);
        durationPlaybackControl = new MPDurationPlaybackControl(getHost().mVideoLoader.getVideoPlayer());
        getHost().mTvSpeed.setText(String.format("%sx", SLOW_SPEED));
    }

    @Override
    public void handOver() {
        getHost().mVideoLoader.getVideoPlayer().removeListener(getHost().mpcListener);
        getHost().mVideoLoader.getVideoPlayer().setPlaybackSpeed(1f);
        getHost().mTvSpeed.setText("");
        durationPlaybackControl.destroy();
    }

    @Override
    public boolean isPlaying() {
        return getHost().mVideoLoader.getVideoPlayer().isPlaying();
    }

    @Override
    public void start() {
        DialogItem dialogItem = getHost().getCurDialogItem();
        if (dialogItem != null) {
            playDialog(dialogItem);
        }
    }

    public void playDialog(DialogItem dialogItem) {
        durationPlaybackControl.setEndPosition(0l);
        if (!isPlayAll) {
            durationPlaybackControl.start(dialogItem.time_begin, dialogItem.time_end, null, null);
        } else {
            durationPlaybackControl.start(0, getHost().mVideoLoader.getRealDuration(), null, null);
        }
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
}
