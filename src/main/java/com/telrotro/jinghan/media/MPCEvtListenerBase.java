/*
 * Every callback of MediaPlayerCompat.EventListener has an empty body here.
 * MPDurationPlaybackControl extends it and overrides only onPrepared, onSeekComplete and
 * onPositionUpdate to play a range.
 */
package com.telrotro.jinghan.media;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;

/**
 * An EventListener that ignores every event, so that a subclass overrides only those it needs.
 */
public class MPCEvtListenerBase implements MediaPlayerCompat.EventListener {
    @Override
    public void onPrepared() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPlayComplete() {
    }

    @Override
    public void onSeekComplete(long newPostion) {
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

    /**
     * Player errors are dropped unless a subclass overrides this, so a subclass that overrides
     * only other callbacks hears nothing of a failure.
     */
    @Override
    public void onError(Exception e) {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }
}
