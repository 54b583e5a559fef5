package com.telrotro.jinghan.ui.study4learn.controller;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.mofun.utils.NestObjectWithWeakHost;
import com.telrotro.jinghan.dto.section.DialogItem;
import com.telrotro.jinghan.media.ILearningMediaController;
import com.telrotro.jinghan.media.MPDurationPlaybackControl;
import com.telrotro.jinghan.ui.study4learn.activity.StudyAudioActivity;

/**
 * Media controller that replays the user's recording of the current dialog item over its range
 * of the muted video, with the background audio when the section has one. The recording plays on
 * a player of its own, made on start and released on handOver.
 */
public class RecordReplayStateController extends NestObjectWithWeakHost<StudyAudioActivity> implements ILearningMediaController {
    MPDurationPlaybackControl durationPlaybackControl;
    MPDurationPlaybackControl bgPlaybackControl;
    MediaPlayerCompat mRecordMp;

    public RecordReplayStateController(StudyAudioActivity target) {
        super(target);
    }

    @Override
    public void takeOver() {
        MediaPlayerCompat video = getHost().mVideoLoader.getVideoPlayer();
        video.setPlaybackSpeed(1f);
        video.setPositionOffset(0l);
        video.removeListener(getHost().mpcListener);
        getHost().mpcListener = new MPCListenerForLearning(getHost());
        video.addListener(getHost().mpcListener);
        durationPlaybackControl = new MPDurationPlaybackControl(video);
        MediaPlayerCompat bg = getHost().mVideoLoader.getBgAudioMediaPlayer();
        bgPlaybackControl = bg == null ? null : new MPDurationPlaybackControl(bg);
    }

    @Override
    public void handOver() {
        pause();
        getHost().mVideoLoader.getVideoPlayer().setVolume(1f, 1f);
        getHost().mVideoLoader.getVideoPlayer().removeListener(getHost().mpcListener);
        durationPlaybackControl.destroy();
        if (bgPlaybackControl != null) {
            bgPlaybackControl.destroy();
        }
        releaseRecord();
    }

    @Override
    public boolean isPlaying() {
        return getHost().mVideoLoader.getVideoPlayer().isPlaying();
    }

    /**
     * Plays the recording of the current line with its part of the muted video.
     */
    @Override
    public void start() {
        final DialogItem dialogItem = getHost().getCurDialogItem();
        if (dialogItem == null) {
            return;
        }
        releaseRecord();
        mRecordMp = MediaPlayerCompat.sysMediaPlayerInstance();
        mRecordMp.setDataSource(getHost(), dialogItem.getRecordFilePath());
        mRecordMp.prepare();
        getHost().mVideoLoader.getVideoPlayer().setVolume(0f, 0f);
        durationPlaybackControl.start(dialogItem.time_begin, dialogItem.time_end, new Runnable() {
            @Override
            public void run() {
                if (mRecordMp != null) {
                    mRecordMp.start();
                }
            }
        }, null);
        if (bgPlaybackControl != null) {
            bgPlaybackControl.start(dialogItem.time_begin, dialogItem.time_end, null, null);
        }
    }

    /**
     * First plays the current line as it is in the video, with its original voice, then the
     * user's recording of it, so that the two can be compared.
     */
    public void startWithReplayOriginalVoice() {
        DialogItem dialogItem = getHost().getCurDialogItem();
        if (dialogItem == null) {
            return;
        }
        getHost().mVideoLoader.getVideoPlayer().setVolume(1f, 1f);
        durationPlaybackControl.start(dialogItem.time_begin, dialogItem.time_end, null, new Runnable() {
            @Override
            public void run() {
                start();
            }
        });
    }

    @Override
    public void pause() {
        getHost().mVideoLoader.getVideoPlayer().pause();
        if (getHost().mVideoLoader.getBgAudioMediaPlayer() != null) {
            getHost().mVideoLoader.getBgAudioMediaPlayer().pause();
        }
        if (mRecordMp != null) {
            mRecordMp.pause();
        }
    }

    @Override
    public void release() {
        if (getHost().mVideoLoader.getVideoPlayer() != null) {
            getHost().mVideoLoader.getVideoPlayer().release();
        }
        if (getHost().mVideoLoader.getBgAudioMediaPlayer() != null) {
            getHost().mVideoLoader.getBgAudioMediaPlayer().release();
        }
        releaseRecord();
    }

    private void releaseRecord() {
        if (mRecordMp != null) {
            mRecordMp.release();
            mRecordMp = null;
        }
    }
}
