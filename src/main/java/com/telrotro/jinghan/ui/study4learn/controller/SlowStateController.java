package com.telrotro.jinghan.ui.study4learn.controller;

import com.telrotro.jinghan.ui.study4learn.activity.StudyAudioActivity;

/**
 * Media controller for slow playback in StudyAudioActivity: NormalStateController's playback of
 * the current dialog item's time range or the whole media, but at SLOW_SPEED, which the speed
 * label shows.
 */
public class SlowStateController extends NormalStateController {
    static final float SLOW_SPEED = 0.6f;

    public SlowStateController(StudyAudioActivity target) {
        super(target);
    }

    @Override
    public void takeOver() {
        super.takeOver();
        getHost().mVideoLoader.getVideoPlayer().setPlaybackSpeed(SLOW_SPEED);
        getHost().mTvSpeed.setText(String.format("%sx", SLOW_SPEED));
    }

    @Override
    public void handOver() {
        super.handOver();
        getHost().mVideoLoader.getVideoPlayer().setPlaybackSpeed(1f);
        getHost().mTvSpeed.setText("");
    }
}
