/*
 * Plays a live audio stream inside a bound Android service and lets a client drive it through the
 * AIDL binder returned by onBind. The stream path comes from the binding intent. openLive builds a
 * fresh MediaController whose CommonMediaPlayerImpl prepares asynchronously, and playback starts
 * once the player reports it is prepared. Player events pass through MediaListener to the single
 * remote LiveServiceChangeListener. The binder, the listener class and the service all share the
 * outer fields for the path, the controller and the remote listener, and unbinding stops and
 * releases the current player.
 */
package com.telrotro.jinghan.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.media.vitamio.CommonMediaPlayerImpl;
import com.telrotro.jinghan.service.aidl.LiveServiceChangeListener;
import com.telrotro.jinghan.service.aidl.LiveServiceInterface;
import com.telrotro.jinghan.ui.live.AVOptions;
import com.telrotro.jinghan.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AudioQQLiveService extends Service {
    public static final String ACTION = "com.gallabex.me.service.AudioLiveService";
    public static final String INTENT_LIVE_RTMP_PATH = "INTENT_LIVE_RTMP_PATH";
    public static final String TAG = "AudioLiveService";

    /**
     * Starts as an empty string and is overwritten on every bind. It becomes null if the intent
     * has no such extra, and openLive treats null the same as empty.
     */
    private String LIVE_RTMP_PATH = "";

    /**
     * Only one remote listener is kept, and registering replaces the earlier one. It stays null
     * until a client registers, so every MediaListener callback checks it first.
     */
    LiveServiceChangeListener liveServiceChangeListener;
    /**
     * Replaced on each openLive. After stopLiveAudio it stays non-null, but its player is released
     * and nulled, so later start or pause calls on it do nothing.
     */
    MediaController mediaController;

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Each bind overwrites the path and returns a new binder instance, but every binder works
        // on the same outer fields.
        LIVE_RTMP_PATH = intent.getStringExtra(INTENT_LIVE_RTMP_PATH);
        return new AudioLiveServiceImpl();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Releases the player when clients unbind, so playback does not continue with no one
        // attached.
        stopLiveAudio();
        return super.onUnbind(intent);
    }

    @Override
    public boolean stopService(Intent intent) {
        return super.stopService(intent);
    }

    private void loadLiveAudio(String live_rtmp_path) {
        // Releases the player of any earlier controller first, so a second openLive does not leave
        // the old stream playing.
        stopLiveAudio();
        mediaController = new MediaController();
        // The listener is registered before loadMedia, so the loop in loadMediaInterner attaches
        // it to the new player before prepareAsync runs.
        mediaController.addListener(new MediaListener(), "media");
        mediaController.loadMedia(live_rtmp_path);
        AVOptions options = new AVOptions();
        options.setInteger("mediacodec", 1);
        options.setInteger("rtmp_buffer", 1000);
        options.setInteger("get-av-frame-timeout", 8000);
        options.setString("fflags", "nobuffer");
        options.setInteger("live-streaming", 1);
        // The options go to the player that loadMedia created, so this call must come after
        // loadMedia.
        mediaController.setAVOptions(options);
        // If preparation is still running, nothing starts here; MediaListener.onPrepared starts
        // playback later. This check only covers a player that is already prepared.
        if (mediaController.isVideoPrepared()) {
            mediaController.startVideo();
        }
    }

    /**
     * Pauses before releasing. The controller reference is kept, and only its inner player is
     * released.
     */
    private void stopLiveAudio() {
        if (mediaController != null) {
            mediaController.pauseVideo();
            mediaController.releaseVideo();
        }
    }

    /**
     * Wraps one CommonMediaPlayerImpl. It keeps its own listener list so listeners added before
     * the player exists are attached when it is created. Most calls catch exceptions and fall back
     * to no-ops or defaults, so callers never see player errors from them.
     */
    public class MediaController {
        public CommonMediaPlayerImpl mVideoPlayer;
        String videoUrl = "";
        boolean mIsPreparing;

        private List<MediaPlayerCompat.EventListener> mEventListeners = new ArrayList<>();

        public void loadMedia(String dataSource) {
            loadMediaInterner(dataSource);
        }

        private synchronized void loadMediaInterner(String dataSource) {
            // Each controller loads only its first source. mIsPreparing is cleared only when a
            // load fails, so later calls after a started load return here.
            if (mIsPreparing) {
                return;
            }
            try {
                mIsPreparing = true;
                videoUrl = dataSource;
                mVideoPlayer = new CommonMediaPlayerImpl();
                // Attaches listeners gathered while no player existed.
                for (MediaPlayerCompat.EventListener eventListener : mEventListeners) {
                    mVideoPlayer.addListener(eventListener);
                }
                mVideoPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mVideoPlayer.setDataSource(MEApplication.get(), videoUrl);
                // Applies a surface that setDisplay stored while there was no player yet.
                if (mSurfaceHolder != null) {
                    mVideoPlayer.setDisplay(mSurfaceHolder);
                }
                mVideoPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                // Clearing the flag lets a later loadMedia on this controller try again. Listeners
                // get onError, which MediaListener passes on to the remote client.
                mIsPreparing = false;
                for (MediaPlayerCompat.EventListener eventListener : mEventListeners) {
                    eventListener.onError(e);
                }
            }
        }

        /**
         * After this, isVideoPrepared returns false and the playback calls do nothing.
         * mIsPreparing is not reset, which is why loadLiveAudio builds a new controller for each
         * load.
         */
        public synchronized void releaseVideo() {
            LogUtil.eWhenDebug("VitamioMediaPlayerImpl", "releaseVideo");

            if (mVideoPlayer != null) {
                LogUtil.eWhenDebug("VitamioMediaPlayerImpl", "mVideoPlayer !=null");
                mVideoPlayer.release();
                mVideoPlayer = null;
            }
        }

        public void addListener(MediaPlayerCompat.EventListener listener, String type) {
            // Only the "media" type is stored. "audio" and any other type are ignored.
            if (type.equals("audio")) {

            } else if (type.equals("media")) {
                mEventListeners.add(listener);
                if (mVideoPlayer != null) {
                    // When a player already exists, every listener in the list is added to it
                    // again, not only the new one.
                    for (MediaPlayerCompat.EventListener eventListener : mEventListeners) {
                        mVideoPlayer.addListener(eventListener);
                    }
                }
            }
        }

        public void removeListener(MediaPlayerCompat.EventListener listener, String type) {
            if (type.equals("audio")) {

            } else if (type.equals("media")) {
                // Removed from both the list and the live player, so it is not re-attached on a
                // later load.
                mEventListeners.remove(listener);
                if (mVideoPlayer != null) {
                    mVideoPlayer.removeListener(listener);
                }
            }
        }

        public synchronized MediaPlayerCompat getDetailMediaPlay() {
            return mVideoPlayer;
        }

        public void pauseVideo() {
            try {
                if (mVideoPlayer != null) {
                    mVideoPlayer.pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void seekVideoTo(long v_stop_pos) {
            try {
                if (mVideoPlayer != null) {
                    mVideoPlayer.seekTo(v_stop_pos);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void startVideo() {
            try {
                // Does nothing, without error, until the player reports it is prepared.
                if (mVideoPlayer != null && mVideoPlayer.isPrepared()) {
                    mVideoPlayer.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns false when there is no player or the query throws.
         */
        public boolean isVideoPlaying() {
            try {
                if (mVideoPlayer != null) {
                    return mVideoPlayer.isPlaying();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Returns 0 when there is no player or the query throws; getCurrentVideoPosition does the
         * same.
         */
        public long getVideoDuration() {
            try {
                if (mVideoPlayer != null) {
                    return mVideoPlayer.getDuration();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        public long getCurrentVideoPosition() {
            try {
                if (mVideoPlayer != null) {
                    return mVideoPlayer.getCurrentPosition();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        /**
         * Synchronized like loadMediaInterner and releaseVideo, so it sees a consistent player
         * reference.
         */
        public synchronized boolean isVideoPrepared() {
            return mVideoPlayer == null ? false : mVideoPlayer.isPrepared();
        }

        /**
         * Holds a surface only while no player exists. With a player, setDisplay passes the holder
         * straight through and does not store it.
         */
        private SurfaceHolder mSurfaceHolder;

        /**
         * @param holder The SurfaceHolder to be set as the display surface.
         */
        public void setDisplay(SurfaceHolder holder) {
            try {
                if (mVideoPlayer != null) {
                    mVideoPlayer.setDisplay(holder);
                } else {
                    this.mSurfaceHolder = holder;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        public void setAVOptions(AVOptions options) {
            // Rejects null options before they reach the player.
            if (options == null) {
                throw new IllegalArgumentException("Illegal options:" + options);
            }
            mVideoPlayer.setAVOptions(options);
        }
    }

    /**
     * The binder methods map onto service actions. openLive loads the stream, startLive and
     * pauseLive act on the current controller, and cancelLive releases the player.
     */
    public class AudioLiveServiceImpl extends LiveServiceInterface.Stub {
        @Override
        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {

        }

        @Override
        public void registerListener(LiveServiceChangeListener listener) throws RemoteException {
            // A later registration replaces this one, and passing null silences all callbacks.
            liveServiceChangeListener = listener;
        }

        @Override
        public void openLive() throws RemoteException {
            // With no path from the bind intent, openLive does nothing and reports nothing.
            if (!TextUtils.isEmpty(LIVE_RTMP_PATH)) {
                loadLiveAudio(LIVE_RTMP_PATH);
            }
        }

        @Override
        public void startLive() throws RemoteException {
            if (mediaController != null) {
                mediaController.startVideo();
            }
        }

        @Override
        public void cancelLive() throws RemoteException {
            stopLiveAudio();
        }

        @Override
        public void pauseLive() throws RemoteException {
            if (mediaController != null) {
                mediaController.pauseVideo();
            }
        }
    }

    /**
     * Turns player events into remote callbacks. A RemoteException, such as a dead client, is
     * caught and printed so it never propagates back into the player. Reset, release, volume, seek
     * and size events are ignored, and position updates are only logged.
     */
    class MediaListener implements MediaPlayerCompat.EventListener {

        @Override
        public void onStart() {
            if (null != liveServiceChangeListener) {
                try {
                    liveServiceChangeListener.onStart();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onPlayComplete() {
            if (null != liveServiceChangeListener) {
                try {
                    liveServiceChangeListener.onComplete();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onPause() {
            if (null != liveServiceChangeListener) {
                try {
                    liveServiceChangeListener.onPause();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onStop() {
            if (null != liveServiceChangeListener) {
                try {
                    liveServiceChangeListener.onStop();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onReset() {

        }

        @Override
        public void onRelease() {

        }

        @Override
        public void onPositionUpdate(long position, long duration) {
            Log.e(TAG, "Position --l:" + position + "  l1:" + duration);
        }

        @Override
        public void onVolumeChanged(float leftVolume, float rightVolume) {

        }

        @Override
        public void onSeekComplete(long newPositionMs) {

        }

        @Override
        public void onBuffering(int percent) {
            if (null != liveServiceChangeListener) {
                try {
                    liveServiceChangeListener.onBuffering(percent);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(Exception e) {
            if (null != liveServiceChangeListener) {
                try {
                    // Only the exception message crosses the binder, and it may be null.
                    liveServiceChangeListener.onError(e.getMessage());
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        }

        @Override
        public void onPrepared() {
            // Starts playback when asynchronous preparation finishes. This pairs with the
            // isVideoPrepared check in loadLiveAudio.
            if (mediaController != null) {
                mediaController.startVideo();
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {

        }
    }
}
