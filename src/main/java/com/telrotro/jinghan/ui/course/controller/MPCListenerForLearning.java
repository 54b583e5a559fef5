/*
 * Turns the video player's events into UI changes on the LearningActivity passed to the
 * constructor. Prepare hides the loading dialog, binds the progress bar and clears the speed
 * label, and only the first prepare switches the dialog card. Start, pause and completion toggle
 * the controller view, the title bar, the play indicator and keep-screen-on. Position updates are
 * shifted by the player's position offset before they are shown. The callbacks with empty bodies
 * ignore their events.
 */
package com.telrotro.jinghan.ui.course.controller;

import android.os.Looper;
import android.util.Log;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.mofun.utils.NestObjectWithWeakHost;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.ui.course.LearningActivity;
import com.telrotro.jinghan.util.DateUtil;
import com.telrotro.jinghan.util.LogUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * Player event listener that the controllers of LearningActivity install on the video player.
 */
class MPCListenerForLearning extends NestObjectWithWeakHost<LearningActivity> implements MediaPlayerCompat.EventListener {
    private static final String TAG = "MPCListenerForLearning";

    /**
     * A new listener is made on every takeOver, so the dialog-card switch runs once per takeOver.
     */
    boolean mIsFirstPrepare = true;

    public MPCListenerForLearning(LearningActivity target) {
        super(target);
    }

    @Override
    public void onPrepared() {
        getHost().hideLoadingDialog();
        getHost().bindDataForProgressBar();
        // The speed label is cleared on every prepare, not only the first one.
        getHost().mTvSpeed.setText("");
        if (mIsFirstPrepare) {
            getHost().onSwitchDialogCard();
            mIsFirstPrepare = false;
        }
    }

    @Override
    public void onSeekComplete(long newPostion) {

    }

    @Override
    public void onStart() {
        // UI updates must run on the main thread
        if(Looper.myLooper() != Looper.getMainLooper()){
            // When called off the main thread, onStart reposts itself through an Rx main-thread
            // worker and returns. The repeated call then passes this check and runs the UI steps.
            AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                @Override
                public void call() {
                    onStart();
                }
            });
            return;
        }
        // Keep-screen-on is set while playing and cleared in onPause.
        getHost().mVideoSurface.setKeepScreenOn(true);
        getHost().mVideoControllerView.start();
        getHost().hideMaskImg();
        getHost().animHideTitleBar();
        getHost().hidePlayIndicator();
    }

    @Override
    public void onPlayComplete() {
        // Unlike onPause, completion does not clear keep-screen-on.
        getHost().mVideoControllerView.stop();
        getHost().animShowTitleBar();
        getHost().showPlayIndicator();
        if (AppConfig.DEBUG) Log.e(TAG, "set mIsVideoComplete = true");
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
    public void onPositionUpdate(long newPosition, long duration) {
        // The progress bar and the time label get positionOffset plus newPosition, cast to int
        // milliseconds. With offset 0 and newPosition 8000, both show 8000.
        LogUtil.eWhenDebug(TAG, "onPositionUpdate position:" + ((int) getHost().mVideoLoader.getVideoPlayer().getPositionOffset() + (int) newPosition));
        // The offset and the position are each cast to int before they are added. With an offset
        // of 3000 and newPosition 5000, both the bar and the label show 8000.
        getHost().mVideoControllerView.mVideoControllerProgress.setProgress((int) getHost().mVideoLoader.getVideoPlayer().getPositionOffset() + (int) newPosition);
        getHost().mVideoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString((int) getHost().mVideoLoader.getVideoPlayer().getPositionOffset() + (int) newPosition));
        // The duration label uses the raw duration, with no offset added.
        getHost().mVideoControllerView.mVideoControllerDuration.setText(DateUtil.msToFormatString((int) duration));
    }

    @Override
    public void onVolumeChanged(float leftVolume, float rightVolume) {

    }

    @Override
    public void onBuffering(int buffered) {

    }

    @Override
    public void onError(Exception e) {
        if (AppConfig.DEBUG) Log.e(TAG, "doOnError" + e.getMessage());
        // All player errors are passed to the host's onError.
        getHost().onError(e);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }
}
