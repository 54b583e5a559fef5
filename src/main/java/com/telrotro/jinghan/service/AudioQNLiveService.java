/*
 * Plays a live stream from a URL given in the binding intent, driven by remote calls, and reports
 * player events back to one remote listener. openLive builds a new MediaController around a
 * CommonMediaPlayerImpl, loads the URL and sets streaming options. Playback then starts once the
 * player is prepared, either at once or from MediaListener.onPrepared. startLive, pauseLive and
 * cancelLive act on that controller, and unbinding or destroying the service pauses and releases
 * the player. MediaListener turns player events into calls on the registered listener and skips
 * them while none is registered.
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

public class AudioQNLiveService extends Service {

    /**
     * Replaced on every openLive. After cancelLive it stays set but holds no player, so startLive
     * and pauseLive do nothing until the next openLive.
     */
    MediaController mediaController;
    LiveServiceChangeListener liveServiceChangeListener;
    /**
     * Set from the binding intent; openLive does nothing while it is null or empty.
     */
    private String LIVE_RTMP_PATH = "";

    public static final String INTENT_LIVE_RTMP_PATH = "INTENT_LIVE_RTMP_PATH";

    public static final String ACTION = "com.gallabex.me.service.AudioLiveService";
    public static final String TAG = "AudioLiveService";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LIVE_RTMP_PATH = intent.getStringExtra(INTENT_LIVE_RTMP_PATH);
        return new AudioLiveServiceImpl();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Playback is paused and released as soon as the client unbinds, not only on destroy.
        stopLiveAudio();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        stopLiveAudio();
        super.onDestroy();
    }

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }

    private void loadLiveAudio(String live_rtmp_path) {
        // Releases any earlier player first, then builds a whole new controller rather than
        // reloading the old one.
        stopLiveAudio();
        mediaController = new MediaController();
        // The listener is added before loadMedia so it is attached to the new player and receives
        // onPrepared. With the "audio" tag it would be ignored.
        mediaController.addListener(new MediaListener(), "media");
        mediaController.loadMedia(live_rtmp_path);
        // setAVOptions goes straight to the player, so it must follow loadMedia, which creates
        // that player. The option values are passed through unchanged.
        AVOptions options = new AVOptions();
        options.setInteger("mediacodec", 1);
        options.setInteger("rtmp_buffer", 1000);
        options.setInteger("get-av-frame-timeout", 8000);
        options.setString("fflags", "nobuffer");
        options.setInteger("live-streaming", 1);
        mediaController.setAVOptions(options);
        // If preparation has not finished yet this does nothing, and MediaListener.onPrepared
        // starts playback instead.
        if (mediaController.isVideoPrepared()) {
            mediaController.startVideo();
        }
    }

    private void stopLiveAudio() {
        // Pauses before release. The controller object is kept; only its player is dropped.
        if (mediaController != null) {
            mediaController.pauseVideo();
            mediaController.releaseVideo();
        }
    }

    public class AudioLiveServiceImpl extends LiveServiceInterface.Stub {
        @Override
        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {

        }

        @Override
        public void registerListener(LiveServiceChangeListener listener) throws RemoteException {
            liveServiceChangeListener = listener;
        }

        @Override
        public void openLive() throws RemoteException {
            // TextUtils.isEmpty treats both null and "" as empty.
            if (!TextUtils.isEmpty(LIVE_RTMP_PATH)) {
                loadLiveAudio(LIVE_RTMP_PATH);
            }
        }

        @Override
        public void startLive() throws RemoteException {
            // startVideo only starts a prepared player, so calling this before preparation
            // finishes has no effect.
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

    class MediaListener implements MediaPlayerCompat.EventListener {

        @Override
        public void onPrepared() {
            // Starts playback as soon as preparation completes, which covers the case where
            // openLive found the player not yet prepared.
            if (mediaController != null) {
                mediaController.startVideo();
            }
        }

        @Override
        public void onStart() {
            // Each forwarding callback first checks for a listener, because events can fire before
            // registerListener is called. A RemoteException from the client is only printed.
            if (liveServiceChangeListener != null) {
                try {
                    liveServiceChangeListener.onStart();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onPlayComplete() {
            if (liveServiceChangeListener != null) {
                try {
                    liveServiceChangeListener.onComplete();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onSeekComplete(long newPositionMs) {

        }

        @Override
        public void onPause() {
            if (liveServiceChangeListener != null) {
                try {
                    liveServiceChangeListener.onPause();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onStop() {
            if (liveServiceChangeListener != null) {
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
            // Position and duration are only logged at error level and are not forwarded.
            Log.e(TAG, "Position --l:" + position + "  l1:" + duration);
        }

        @Override
        public void onVolumeChanged(float leftVolume, float rightVolume) {

        }

        @Override
        public void onBuffering(int percent) {
            if (liveServiceChangeListener != null) {
                try {
                    liveServiceChangeListener.onBuffering(percent);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(Exception e) {
            if (liveServiceChangeListener != null) {
                try {
                    // Only the exception's message crosses the binder, and getMessage may be null.
                    liveServiceChangeListener.onError(e.getMessage());
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }

        }

        @Override
        public void onVideoSizeChanged(int width, int height) {

        }
    }

    /**
     * Wraps a single player instance in null checks. It keeps listeners and a surface holder so
     * they can be applied when the player is created.
     */
    public class MediaController {
        public CommonMediaPlayerImpl mVideoPlayer;
        String videoUrl = "";
        boolean mIsPreparing;
        private SurfaceHolder mSurfaceHolder;
        /**
         * Listeners outlive player creation; loadMediaInterner attaches each of them to the new
         * player.
         */
        private List<MediaPlayerCompat.EventListener> mEventListeners = new ArrayList<>();

        public void loadMedia(String dataSource) {
            loadMediaInterner(dataSource);
        }


        /**
         * mIsPreparing is cleared only when a load fails, so a controller loads only its first
         * started data source and ignores later calls. A setup exception goes to the listeners.
         */
        private synchronized void loadMediaInterner(String dataSource) {
            if (!mIsPreparing) {
                try {
                    mIsPreparing = true;
                    videoUrl = dataSource;
                    // The new player gets its listeners, stream type, data source and surface in
                    // that order, and prepareAsync is called last.
                    mVideoPlayer = new CommonMediaPlayerImpl();
                    for (MediaPlayerCompat.EventListener eventListener : mEventListeners) {
                        mVideoPlayer.addListener(eventListener);
                    }
                    mVideoPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mVideoPlayer.setDataSource(MEApplication.get(), videoUrl);
                    if (mSurfaceHolder != null) {
                        mVideoPlayer.setDisplay(mSurfaceHolder);
                    }
                    mVideoPlayer.prepareAsync();

                } catch (Exception e) {
                    e.printStackTrace();
                    mIsPreparing = false;
                    for (MediaPlayerCompat.EventListener eventListener : mEventListeners) {
                        eventListener.onError(e);
                    }
                }
            }


        }

        public synchronized void releaseVideo() {
            LogUtil.eWhenDebug("VitamioMediaPlayerImpl", "releaseVideo");
            // A second call finds the field already null and does nothing.
            if (mVideoPlayer != null) {
                LogUtil.eWhenDebug("VitamioMediaPlayerImpl", "mVideoPlayer !=null");
                mVideoPlayer.release();
                mVideoPlayer = null;
            }
        }

        public void addListener(MediaPlayerCompat.EventListener eventListener, String log) {
            // Only the "media" tag stores the listener; "audio" and any other tag are ignored.
            if (log.equals("audio")) {
            } else if (log.equals("media")) {
                mEventListeners.add(eventListener);
                // When a player already exists, every stored listener is added to it, not just the
                // new one.
                if (mVideoPlayer != null) {
                    for (MediaPlayerCompat.EventListener eventListener1 : mEventListeners) {
                        mVideoPlayer.addListener(eventListener1);
                    }
                }
            }
        }

        public void removeListener(MediaPlayerCompat.EventListener eventListener, String log) {
            if (log.equals("audio")) {
            } else if (log.equals("media")) {
                mEventListeners.remove(eventListener);
                if (mVideoPlayer != null) {
                    mVideoPlayer.removeListener(eventListener);
                }
            }
        }

        public synchronized MediaPlayerCompat getDetailMediaPlay() {
            return mVideoPlayer;
        }

        /**
         * Errors from the player are printed and swallowed, so callers never see an exception.
         * Seek and start follow the same pattern.
         */
        public void pauseVideo() {
            try {
                if (mVideoPlayer != null) {
                    mVideoPlayer.pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void seekVideoTo(long msec) {
            try {
                if (mVideoPlayer != null) {
                    mVideoPlayer.seekTo(msec);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void startVideo() {
            try {
                if (mVideoPlayer != null && mVideoPlayer != null) {
                    // An unprepared player is not started.
                    if (mVideoPlayer.isPrepared()) {
                        mVideoPlayer.start();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public boolean isVideoPlaying() {
            try {
                if (mVideoPlayer != null) {
                    return mVideoPlayer.isPlaying();
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            // Returns false when there is no player or the query throws; duration and position
            // return 0 in the same cases.
            return false;
        }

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
         * Synchronized with load and release, so it reads the player reference those methods set.
         */
        public synchronized boolean isVideoPrepared() {
            return mVideoPlayer != null && mVideoPlayer.isPrepared();
        }

        public void setDisplay(SurfaceHolder holder) {
            try {
                if (mVideoPlayer != null) {
                    mVideoPlayer.setDisplay(holder);
                } else {
                    // With no player yet, the holder is stored and later applied by
                    // loadMediaInterner. With a player, it is applied directly and not stored.
                    mSurfaceHolder = holder;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void setAVOptions(AVOptions options) {
            // A null options object is rejected. A non-null one needs a player already created by
            // loadMedia.
            if (options == null) {
                throw new IllegalArgumentException("Illegal options:" + options);
            }
            mVideoPlayer.setAVOptions(options);
        }
    }
}
