/*
 * A compact audio play button: a LinearLayout that inflates an image indicator and drives a
 * MediaPlayerCompat it owns. Callers either hand in a player with setAudio or store a file path
 * with setDelayAudio, and play() then builds, prepares and starts a fresh system player from that
 * path. The inner MPListener receives player events, swaps the indicator image, and forwards
 * start, pause and completion to an OnAudioPlayButtonAction and position ticks to a
 * PositionListener. The stored duration doubles as the enabled state: a positive value shows the
 * normal image and makes canPlay true, while zero or less shows the disabled one. The player is
 * released when it is replaced, when play() rebuilds it, and when the view leaves the window.
 */
package com.telrotro.jinghan.ui.study4learn.widget;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.ui.study4learn.adapter.CardViewHolder;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * 用以显示播放按钮<br>
 * 可以指定自己的MediaPlayer
 */

public class AudioButton extends LinearLayout {
    private static final String TAG = "AudioButton";
    private ImageView iv;
    /**
     * Last duration passed to setDuration. Any value above zero counts as playable for canPlay and
     * picks the normal image, and the error paths reset it to zero.
     */
    private long mDuration;
    /**
     * Set by showAsRecording and cleared by showAsRecorded or showAsAbortRecorded; setDuration
     * checks it when choosing the image.
     */
    private boolean mIsRecoridng;
    /**
     * Player owned by this view: setAudio, play and onDetachedFromWindow release the previous
     * instance before dropping it.
     */
    private MediaPlayerCompat mAudio;
    /**
     * One listener instance for the view's lifetime, so play() can remove it before adding it and
     * never registers it twice on a player.
     */
    private MPListener mpListener = new MPListener();
    /**
     * File path read by play(); a null or empty path makes play() do nothing.
     */
    String mDelayPlayAudioPath;
    private OnAudioPlayButtonAction mActionListener;
    private CardViewHolder mHolder;
    PositionListener mListener;

    public AudioButton(Context context) {
        this(context, null);
    }

    /**
     * Inflates study_audio_play into this layout and keeps its audio_play_indicator image, which
     * every state change below redraws.
     */
    public AudioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.study_audio_play, this, true);
        iv = (ImageView) findViewById(R.id.audio_play_indicator);
    }

    /**
     * Handing in a different player releases the old one first, while passing the same instance
     * keeps it alive. A null argument clears the player but leaves the old duration and image
     * untouched.
     */
    public void setAudio(MediaPlayerCompat m) {
        if(mAudio != null && mAudio != m) {
            mAudio.release();
            mAudio = null;
        }
        mAudio = m;
        if(m != null)
            setDuration(m.getDuration());
    }

    public void setListener(OnAudioPlayButtonAction l) {
        this.mActionListener = l;
    }

    /**
     * Records the duration and redraws the indicator: a positive duration shows the normal image,
     * and zero or a negative value shows the disabled one.
     */
    public void setDuration(long duration) {
        mDuration = duration;
        if(duration > 0) {
            if(mIsRecoridng)
                iv.setImageResource(R.drawable.btn_course_study_myvoice_normal);
            else
                iv.setImageResource(R.drawable.btn_course_study_myvoice_normal);
        } else
            iv.setImageResource(R.drawable.btn_course_study_myvoice_disable);
    }

    /**
     * Pauses only a player that is currently playing. If the player throws, a file_broken toast is
     * shown and the button is disabled through setDuration(0).
     */
    public void pause() {
        try {
            if (mAudio != null && mAudio.isPlaying())
                mAudio.pause();
        } catch (Exception e) {
            Toast.makeText(getContext(), MEApplication.get().getString(R.string.file_broken), Toast.LENGTH_SHORT).show();
            setDuration(0);
        }
    }

    /**
     * Each call discards the current player and builds, prepares and starts a new system player
     * for mDelayPlayAudioPath, so playback restarts from the beginning. The listener is removed
     * and then added so it is attached exactly once, and onStart is reported after start(). Any
     * exception, such as an unreadable file, shows the file_broken toast and disables the button.
     */
    public void play() {
        try {
            if (!TextUtils.isEmpty(mDelayPlayAudioPath)) {
                if (mAudio != null)
                    mAudio.release();
                mAudio = MediaPlayerCompat.sysMediaPlayerInstance();
                mAudio.setDataSource(getContext(), mDelayPlayAudioPath);
                mAudio.prepare();
                if(mAudio.isPlaying()) {
                    mAudio.pause();
                } else {
                    mAudio.removeListener(mpListener);
                    mAudio.addListener(mpListener);
                    mAudio.start();
                    if(mActionListener != null)
                        mActionListener.onStart();
                }
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), MEApplication.get().getString(R.string.file_broken), Toast.LENGTH_SHORT).show();
            setDuration(0);
        }
    }

    public MediaPlayerCompat getAudioPlayer() {
        return mAudio;
    }

    public void setDelayAudio(String filepath) {
        this.mDelayPlayAudioPath = filepath;
    }
    /**
     * Bridges player callbacks to the indicator image and the two listeners, reading the outer
     * mAudio, mDuration and listener fields directly.
     */
    class MPListener implements MediaPlayerCompat.EventListener {

        @Override
        public void onPrepared() {

        }

        @Override
        public void onStart() {
            // Shows the first playing frame as soon as the player reports a start.
            iv.setImageResource(R.drawable.btn_course_study_myvoice_play_1);
        }

        @Override
        public void onPlayComplete() {
            // Completion may arrive off the main thread. In that case this same method is
            // re-posted to the Android main looper through an RxAndroid worker, so the view and
            // listener calls below always run on the UI thread.
            if(Looper.myLooper() != Looper.getMainLooper()) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                    @Override
                    public void call() {
                        onPlayComplete();
                    }
                });
            } else {
                // Detaching the listener keeps a finished player from driving the indicator, and
                // setDuration(mDuration) then restores the idle image for the stored duration.
                if(mAudio != null) {
                    mAudio.removeListener(mpListener);
                }
                if(mActionListener != null) {
                    mActionListener.onComplete();
                }
                setDuration(mDuration);
            }
        }

        @Override
        public void onSeekComplete(long newPositionMs) {

        }

        @Override
        public void onPause() {
            // Pause and stop both refresh the idle image from the player's duration and report
            // onPause, because the action interface has no separate stop callback.
            setDuration(mAudio.getDuration());
            if(mActionListener != null) {
                mActionListener.onPause();
            }
        }

        @Override
        public void onStop() {
            setDuration(mAudio.getDuration());
            if(mActionListener != null) {
                mActionListener.onPause();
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
            // The position listener gets every tick, whether or not the player is playing.
            if(mListener != null) {
                mListener.onPositionUpdate(position, duration);
            }
            // Exceptions from the player here are swallowed and printed only when AppConfig.DEBUG
            // is on.
            try {
                if (mAudio != null && mAudio.isPlaying()) {
                    // Integer division by 500 happens before the float conversion, so the image
                    // advances every half second through three frames. At 1200, 1200/500 is 2 and
                    // 2 % 3 is 2, which shows the third frame; at 1600, 3 % 3 is 0 and the first
                    // frame returns.
                    float p = position / 500;
                    if (p % 3 == 0)
                        iv.setImageResource(R.drawable.btn_course_study_myvoice_play_1);
                    else if (p % 3 == 1)
                        iv.setImageResource(R.drawable.btn_course_study_myvoice_play_2);
                    else
                        iv.setImageResource(R.drawable.btn_course_study_myvoice_play_3);
                    Log.e(TAG, "onPositionUpdate: " + duration + ",position=" + position);
                }
            } catch (Exception e) { if(AppConfig.DEBUG) e.printStackTrace(); }
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {

        }

        @Override
        public void onVolumeChanged(float newV0, float newV1) {

        }

        @Override
        public void onBuffering(int percent) {

        }

        @Override
        public void onError(Exception ex) {

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the owned player when the view leaves the window; a later play() creates a new
        // one.
        if(mAudio != null) {
            mAudio.release();
            mAudio = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * True only after a positive duration was set; the error paths in play and pause set it back
     * to zero.
     */
    public boolean canPlay() {
        return mDuration > 0;
    }

    public void showAsRecording() {
        mIsRecoridng = true;
        setClickable(true);
        iv.setImageResource(R.drawable.btn_course_study_myvoice_normal);
    }

    public void showAsRecorded() {
        mIsRecoridng = false;
        iv.setImageResource(R.drawable.btn_course_study_myvoice_normal);
    }

    /**
     * Hides the indicator entirely and stops the button from taking clicks; showAsRecording
     * restores clickability.
     */
    public void showAsAbortRecorded() {
        mIsRecoridng = false;
        iv.setVisibility(GONE);
        setClickable(false);
    }

    public void setHolder(CardViewHolder holder) {
        mHolder = holder;
    }

    /**
     * 外观控制 事件
     */
    public interface OnAudioPlayButtonAction {

        /**
         * Called right after play() starts a player.
         */
        void onStart();

        /**
         * Always delivered on the main thread.
         */
        void onComplete();

        /**
         * Reported for both pause and stop events.
         */
        void onPause();
    }

    public void setPositionListener(PositionListener l) {
        mListener = l;
    }

    /**
     * Receives the same position and total values the player passes to onPositionUpdate.
     */
    public interface PositionListener {
        void onPositionUpdate(long current, long total);
    }
}
