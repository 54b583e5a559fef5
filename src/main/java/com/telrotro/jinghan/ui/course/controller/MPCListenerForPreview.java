/*
 * Turns the video player's events into UI changes on the LearningActivity for preview playback.
 * Unlike the learning listener, it applies no position offset and does nothing on prepare, so no
 * dialog card is switched. Start, pause and completion toggle the controller view, the title bar,
 * the play indicator and keep-screen-on. The callbacks with empty bodies ignore their events.
 */
package com.telrotro.jinghan.ui.course.controller;

import android.os.Looper;
import android.util.Log;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.mofun.utils.NestObjectWithWeakHost;
import com.telrotro.jinghan.ui.course.LearningActivity;
import com.telrotro.jinghan.util.DateUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * Player event listener that PreviewStateController.takeOver installs on the video player.
 * onPrepared is empty, so preview mode never hides a loading dialog or binds the progress bar
 * here.
 */
class MPCListenerForPreview extends NestObjectWithWeakHost<LearningActivity> implements MediaPlayerCompat.EventListener{

    private static final String TAG = "MPCListenerForPreview";

    public MPCListenerForPreview(LearningActivity target) {
        super(target);
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onSeekComplete(long newPostion) {

    }

    @Override
    public void onStart() {
        // UI updates must run on the main thread
        if(Looper.myLooper() != Looper.getMainLooper()){
            // When called off the main thread, onStart reposts itself through an Rx main-thread
            // worker and returns. The repeated call then runs the UI steps on the main thread.
            AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                @Override
                public void call() {
                    onStart();
                }
            });
            return;
        }
        // Keep-screen-on is set here and cleared only in onPause.
        getHost().mVideoSurface.setKeepScreenOn(true);
        getHost().mVideoControllerView.start();
        getHost().hideMaskImg();
        getHost().animHideTitleBar();
        getHost().hidePlayIndicator();
    }

    @Override
    public void onPlayComplete() {
        getHost().mVideoControllerView.stop();
        getHost().animShowTitleBar();
        getHost().showPlayIndicator();
    }

    @Override
    public void onPause() {
        getHost().mVideoControllerView.stop();
        getHost().animShowTitleBar();
        getHost().showPlayIndicator();
        getHost().mVideoSurface.setKeepScreenOn(false);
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
    public void onPositionUpdate(long current, long total) {
        // Every update is logged, with no debug check.
        Log.e(TAG,"onPositionUpdate: position="+current+",duration="+total);
        // current is used as it is, in milliseconds, with no position offset added, for both the
        // bar and the time label.
        getHost().mVideoControllerView.mVideoControllerProgress.setProgress((int) current);
        getHost().mVideoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString((int) current));
        getHost().mVideoControllerView.mVideoControllerDuration.setText(DateUtil.msToFormatString((int) total));
    }

    @Override
    public void onVolumeChanged(float leftVolume, float rightVolume) {

    }

    @Override
    public void onBuffering(int buffered) {

    }

    @Override
    public void onError(Exception e) {
        // Errors are passed straight to the host's onError, with no logging.
        getHost().onError(e);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }
}
