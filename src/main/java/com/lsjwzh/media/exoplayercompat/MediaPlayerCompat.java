/*
 * Wraps one android.media.MediaPlayer and passes its callbacks, and this class's own state
 * changes, on to registered EventListeners. Two flags, mPrepared and mReleased, gate most calls: a
 * source must be set and prepared, either synchronously through prepare or through the platform's
 * prepared callback after prepareAsync, before start, pause, stop, seekTo or the position getters
 * act. start posts a Runnable on the main looper that reports the position every
 * POSITION_UPDATE_INTERVAL ms while playing; pause, stop, reset, release and completion cancel it.
 * mReleased is never cleared, so after release isPrepared stays false for good.
 */
package com.lsjwzh.media.exoplayercompat;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A media player on android.media.MediaPlayer that reports its state changes to any number of
 * EventListeners, including a position update every POSITION_UPDATE_INTERVAL ms while playing.
 * It also keeps a playback speed and a position offset that listeners add to the shown position.
 */
public class MediaPlayerCompat {
    /**
     * Milliseconds between two onPositionUpdate calls; 100 gives about ten updates a second.
     */
    static final int POSITION_UPDATE_INTERVAL = 100;

    /**
     * Player events. Callbacks come on the main thread, except those fired straight from a call
     * made on another thread.
     */
    public interface EventListener {
        void onPrepared();

        void onStart();

        void onPlayComplete();

        void onSeekComplete(long newPositionMs);

        void onPause();

        void onStop();

        void onReset();

        void onRelease();

        void onPositionUpdate(long position, long duration);

        void onVolumeChanged(float leftVolume, float rightVolume);

        void onBuffering(int percent);

        void onError(Exception e);

        void onVideoSizeChanged(int width, int height);
    }

    /**
     * Copy-on-write so a listener may add or remove listeners from inside a callback: each loop
     * walks a snapshot and never throws ConcurrentModificationException.
     */
    protected final List<EventListener> mListeners = new CopyOnWriteArrayList<>();
    protected MediaPlayer mMediaPlayer;
    /**
     * Bound to the main looper, so the position ticker runs on the main thread whichever thread
     * calls start.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only by notifyPrepared and cleared by setDataSource, stop, reset and release, so after
     * any of these, start and seekTo do nothing until the player is prepared again.
     */
    private boolean mPrepared;
    /**
     * Once true it is never set back to false.
     */
    private boolean mReleased;
    private float mSpeed = 1f;
    /**
     * Only stored and returned here; no code in this class adds it to a position.
     */
    private long mPositionOffset;

    /**
     * Reposts itself each interval while playing; returning without reposting ends the chain, so
     * the ticker also stops on its next run if playback ended without removeCallbacks.
     */
    private final Runnable mPositionTicker = new Runnable() {
        @Override
        public void run() {
            if (mReleased || !isPlaying()) {
                return;
            }
            long position = getCurrentPosition();
            long duration = getDuration();
            for (EventListener l : mListeners) {
                l.onPositionUpdate(position, duration);
            }
            // Reposting after the listeners return means a slow listener delays the next tick
            // instead of letting ticks pile up.
            mHandler.postDelayed(this, POSITION_UPDATE_INTERVAL);
        }
    };

    public static MediaPlayerCompat sysMediaPlayerInstance() {
        return new MediaPlayerCompat();
    }

    public MediaPlayerCompat() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Skips notifying when mPrepared is already true, so listeners hear onPrepared
                // once per preparation.
                if (!mPrepared) {
                    notifyPrepared();
                }
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Drops the tick already posted at the end of the media, so no position update
                // follows onPlayComplete.
                mHandler.removeCallbacks(mPositionTicker);
                for (EventListener l : mListeners) {
                    l.onPlayComplete();
                }
            }
        });
        mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                // The position is read after the seek, not taken from the value passed to seekTo.
                long position = getCurrentPosition();
                for (EventListener l : mListeners) {
                    l.onSeekComplete(position);
                }
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                notifyError(new Exception("MediaPlayer error what=" + what + " extra=" + extra));
                // Returning true tells MediaPlayer the error is handled, so it does not go on to
                // call the completion listener; listeners get onError without a following
                // onPlayComplete.
                return true;
            }
        });
        mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                for (EventListener l : mListeners) {
                    l.onBuffering(percent);
                }
            }
        });
        mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                for (EventListener l : mListeners) {
                    l.onVideoSizeChanged(width, height);
                }
            }
        });
    }

    public void addListener(EventListener listener) {
        // Null and duplicates are ignored, so each listener gets each event once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(EventListener listener) {
        mListeners.remove(listener);
    }

    /**
     * A failure to open the source is reported through onError rather than thrown.
     */
    public void setDataSource(Context context, String path) {
        try {
            // Cleared before the platform call, so even a failed source leaves the player
            // unprepared.
            mPrepared = false;
            mMediaPlayer.setDataSource(path);
        } catch (Exception e) {
            notifyError(e);
        }
    }

    public void setDisplay(SurfaceHolder holder) {
        mMediaPlayer.setDisplay(holder);
    }

    public void setAudioStreamType(int streamType) {
        mMediaPlayer.setAudioStreamType(streamType);
    }

    public void prepare() {
        try {
            mMediaPlayer.prepare();
            // prepare blocks until the player is ready, so listeners are told here on the calling
            // thread; a failure skips this and reaches them as onError instead.
            notifyPrepared();
        } catch (Exception e) {
            notifyError(e);
        }
    }

    public void prepareAsync() {
        try {
            // Returns at once; mPrepared is set later by the platform's prepared callback.
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            notifyError(e);
        }
    }

    public boolean isPrepared() {
        // After release this is false whatever mPrepared holds.
        return mPrepared && !mReleased;
    }

    public void start() {
        if (!isPrepared()) {
            return;
        }
        mMediaPlayer.start();
        // Applied after start so a speed chosen while paused or stopped takes effect now.
        applySpeed();
        for (EventListener l : mListeners) {
            l.onStart();
        }
        // Removing first keeps a single ticker chain when start is called on a player already
        // playing.
        mHandler.removeCallbacks(mPositionTicker);
        mHandler.post(mPositionTicker);
    }

    public void pause() {
        if (!isPrepared()) {
            return;
        }
        // The platform pause is sent only to a playing player, but listeners hear onPause and the
        // ticker stops either way.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        mHandler.removeCallbacks(mPositionTicker);
        for (EventListener l : mListeners) {
            l.onPause();
        }
    }

    public void stop() {
        if (!isPrepared()) {
            return;
        }
        mMediaPlayer.stop();
        // After stop the platform needs a new prepare before it can play again, which this flag
        // mirrors.
        mPrepared = false;
        mHandler.removeCallbacks(mPositionTicker);
        for (EventListener l : mListeners) {
            l.onStop();
        }
    }

    public void reset() {
        // Unlike start or stop, reset also works on an unprepared player; only a released one is
        // skipped.
        if (mReleased) {
            return;
        }
        mMediaPlayer.reset();
        mPrepared = false;
        mHandler.removeCallbacks(mPositionTicker);
        for (EventListener l : mListeners) {
            l.onReset();
        }
    }

    public void release() {
        if (mReleased) {
            return;
        }
        // Flags are set and the ticker removed before the platform release, so a tick or getter
        // that runs afterwards checks mReleased and never touches the released player.
        mReleased = true;
        mPrepared = false;
        mHandler.removeCallbacks(mPositionTicker);
        mMediaPlayer.release();
        for (EventListener l : mListeners) {
            l.onRelease();
        }
    }

    public void seekTo(long positionMs) {
        if (isPrepared()) {
            mMediaPlayer.seekTo((int) positionMs);
        }
    }

    public boolean isPlaying() {
        return isPrepared() && mMediaPlayer.isPlaying();
    }

    public long getCurrentPosition() {
        // 0 while unprepared or released, without querying the platform in those states.
        return isPrepared() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return isPrepared() ? mMediaPlayer.getDuration() : 0;
    }

    public void setVolume(float leftVolume, float rightVolume) {
        if (mReleased) {
            return;
        }
        mMediaPlayer.setVolume(leftVolume, rightVolume);
        for (EventListener l : mListeners) {
            l.onVolumeChanged(leftVolume, rightVolume);
        }
    }

    /**
     * Takes effect at once while playing, otherwise at the next start.
     */
    public void setPlaybackSpeed(float speed) {
        // Stored even while not playing, so start applies it later.
        mSpeed = speed;
        if (isPlaying()) {
            applySpeed();
        }
    }

    public long getPositionOffset() {
        return mPositionOffset;
    }

    public void setPositionOffset(long positionOffset) {
        mPositionOffset = positionOffset;
    }

    private void applySpeed() {
        // PlaybackParams exists only from API 23 (M) on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // older systems play at normal speed only
            return;
        }
        try {
            PlaybackParams params = mMediaPlayer.getPlaybackParams();
            // Comparing first skips setPlaybackParams when the speed already matches, as on a
            // start at the default 1f.
            if (params.getSpeed() != mSpeed) {
                mMediaPlayer.setPlaybackParams(params.setSpeed(mSpeed));
            }
        } catch (RuntimeException e) {
            // players that cannot change speed keep playing at normal speed
            e.printStackTrace();
        }
    }

    private void notifyPrepared() {
        // Set before notifying so a listener that calls start from onPrepared finds the player
        // prepared.
        mPrepared = true;
        for (EventListener l : mListeners) {
            l.onPrepared();
        }
    }

    protected void notifyError(Exception e) {
        // Failures are only reported to listeners, never thrown; protected so a subclass can
        // report its own errors the same way.
        for (EventListener l : mListeners) {
            l.onError(e);
        }
    }
}
