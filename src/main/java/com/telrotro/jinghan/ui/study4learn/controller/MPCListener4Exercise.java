/*
 * Mirrors playback events from a MediaPlayerCompat player onto the host ExerciseActivity, which it
 * reaches through getHost() on every callback. It drives the loading dialog, the progress bar and
 * time labels, the title bar, the play indicator and the keep-screen-on flag.
 * NormalStateController4Exercise creates it, stores it as the activity's mpcListener in takeOver
 * and removes it in handOver. The only state it keeps is whether the first preparation has
 * happened; callbacks it does not use are left empty.
 */
package com.telrotro.jinghan.ui.study4learn.controller;

import android.os.Looper;
import android.util.Log;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.mofun.utils.NestObjectWithWeakHost;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.ui.study4learn.activity.ExerciseActivity;
import com.telrotro.jinghan.util.DateUtil;
import com.telrotro.jinghan.util.LogUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

class MPCListener4Exercise extends NestObjectWithWeakHost<ExerciseActivity> implements MediaPlayerCompat.EventListener{
    private static final String TAG = "MPCListenerForLearning";

    /**
     * Starts true and is cleared by the first onPrepared, so onSwitchDialogCard runs once per
     * listener; later preparations only hide the loading dialog, rebind the progress bar and clear
     * the speed label.
     */
    boolean mIsFirstPrepare = true;

    public MPCListener4Exercise(ExerciseActivity target) {
        super(target);
    }

    @Override
    public void onPrepared() {
        getHost().hideLoadingDialog();
        getHost().bindDataForProgressBar();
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
            // Off the main thread, the method re-posts itself through RxAndroid's main-thread
            // scheduler and returns; the re-posted call passes this check and performs the UI
            // updates.
            AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                @Override
                public void call() {
                    onStart();
                }
            });
            return;
        }
        // The screen is kept on while playing; onPause turns this off again.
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
        // The displayed position is the player's position offset plus newPosition, both cast to
        // int; with offset 10000 and newPosition 2500 the bar and label show 12500 ms.
        // NormalStateController4Exercise sets the offset to 0, so under it the value equals
        // newPosition.
        LogUtil.eWhenDebug(TAG, "onPositionUpdate position:" + ((int) getHost().mVideoLoader.getVideoPlayer().getPositionOffset() + (int) newPosition));
        getHost().mVideoControllerView.mVideoControllerProgress.setProgress((int) getHost().mVideoLoader.getVideoPlayer().getPositionOffset() + (int) newPosition);
        getHost().mVideoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString((int) getHost().mVideoLoader.getVideoPlayer().getPositionOffset() + (int) newPosition));
        // The duration is shown as received, without the offset added.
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
        // Errors are logged only in debug builds and always handed to the activity's onError.
        getHost().onError(e);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }
}
