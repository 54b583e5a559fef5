/*
 * Plays the current dialog item's time range on the video and, if the loader has one, the
 * background track. takeOver must run before start or handOver, because it builds the duration
 * controls both of those use. handOver undoes the mute and the listener and destroys those
 * controls. The players themselves are read again from the host activity's video loader on each
 * call.
 */
package com.telrotro.jinghan.ui.course.controller;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.mofun.utils.NestObjectWithWeakHost;
import com.telrotro.jinghan.dto.section.DialogItem;
import com.telrotro.jinghan.media.ILearningMediaController;
import com.telrotro.jinghan.media.MPDurationPlaybackControl;
import com.telrotro.jinghan.ui.course.LearningActivity;

/**
 * Media controller while the user records a line: the current dialog item's range plays with the
 * video muted and, when the section has one, the background audio playing along, so that the
 * user speaks over the picture and the music without the original voice.
 */
public class RecordingStateController extends NestObjectWithWeakHost<LearningActivity> implements ILearningMediaController {
    /**
     * Plays the video between two positions; it is created in takeOver and destroyed in handOver.
     */
    MPDurationPlaybackControl durationPlaybackControl;
    /**
     * Null when the loader has no background player, and every use checks for that.
     */
    MPDurationPlaybackControl bgPlaybackControl;

    public RecordingStateController(LearningActivity target) {
        super(target);
    }

    @Override
    public void takeOver() {
        MediaPlayerCompat video = getHost().mVideoLoader.getVideoPlayer();
        video.setPlaybackSpeed(1f);
        video.setPositionOffset(0l);
        // The previous controller's listener is removed before a fresh MPCListenerForLearning
        // replaces it on the host, so the old one no longer fires alongside the new one.
        video.removeListener(getHost().mpcListener);
        getHost().mpcListener = new MPCListenerForLearning(getHost());
        video.addListener(getHost().mpcListener);
        // Zero on both channels mutes the original voice; handOver sets the volume back to 1f.
        video.setVolume(0f, 0f);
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
    }

    @Override
    public boolean isPlaying() {
        return getHost().mVideoLoader.getVideoPlayer().isPlaying();
    }

    @Override
    public void start() {
        DialogItem dialogItem = getHost().getCurDialogItem();
        // With no current item nothing plays.
        if (dialogItem != null) {
            // Both players get the same begin and end times, so the background audio runs over the
            // same stretch as the picture.
            durationPlaybackControl.start(dialogItem.time_begin, dialogItem.time_end, null, null);
            if (bgPlaybackControl != null) {
                bgPlaybackControl.start(dialogItem.time_begin, dialogItem.time_end, null, null);
            }
        }
    }

    @Override
    public void pause() {
        getHost().mVideoLoader.getVideoPlayer().pause();
        if (getHost().mVideoLoader.getBgAudioMediaPlayer() != null) {
            getHost().mVideoLoader.getBgAudioMediaPlayer().pause();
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
    }
}
