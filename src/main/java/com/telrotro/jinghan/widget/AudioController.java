/*
 * Builds its row of views in code and drives one clip through a CustomAudioPlayer, either shared
 * through setAudioPlayer or created on the first play. startPlay stops the player, loads
 * mMediaPath and waits for the prepared callback before starting, while position callbacks move
 * the seek bar. Completion, errors and stopPlay all end in stopped(), which resets the thumb and
 * the bar and tells the Event. The mPlaying flag ties these together: it decides what a thumb tap
 * does, and it keeps a late prepare from starting a clip that was already stopped.
 */
package com.telrotro.jinghan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telrotro.jinghan.media.MPCEvtListenerBase;
import com.telrotro.jinghan.util.DateUtil;

/**
 * The player bar of a voice clip: a play/pause thumb, a progress bar and the clip's length. A tap
 * on the thumb plays or stops the clip through the shared CustomAudioPlayer and then tells the
 * VideoControlListener; the Event is told when the clip is ready and when it stops.
 */
public class AudioController extends LinearLayout {

    public interface VideoControlListener {
        void onThumbClick(AudioController view);
    }

    public interface Event {
        void OnPrepared();

        void OnStop();
    }

    /**
     * Disabled in the constructor, so the bar shows progress but cannot be dragged.
     */
    public final SeekBar mAudioSeekBar;
    private final ImageView mThumb;
    private final TextView mTime;
    private String mMediaPath;
    private CustomAudioPlayer mAudioPlayer;
    private VideoControlListener mVideoControlListener;
    private Event mEvent;
    /**
     * True from startPlay until stopped(). Read by the thumb tap and by onPrepared.
     */
    private boolean mPlaying;

    public AudioController(Context context) {
        this(context, null);
    }

    public AudioController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mThumb = new ImageView(context);
        mThumb.setImageResource(android.R.drawable.ic_media_play);
        mAudioSeekBar = new SeekBar(context);
        mAudioSeekBar.setEnabled(false);
        mTime = new TextView(context);
        addView(mThumb);
        addView(mAudioSeekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mTime);
        mThumb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap toggles playback first and tells the listener after, so the listener
                // sees the new state.
                if (mPlaying) {
                    stopPlay();
                } else {
                    startPlay();
                }
                if (mVideoControlListener != null) {
                    mVideoControlListener.onThumbClick(AudioController.this);
                }
            }
        });
    }

    public void setMediaPath(String mediaPath) {
        mMediaPath = mediaPath;
    }

    public void setAudioPlayer(CustomAudioPlayer audioPlayer) {
        mAudioPlayer = audioPlayer;
    }

    /**
     * Shows the clip's length, given in milliseconds.
     */
    public void setWholeTime(long duration) {
        setWholeTimeText(DateUtil.msToFormatString((int) duration));
    }

    public void setWholeTimeText(String text) {
        mTime.setText(text);
    }

    public void setVideoControlListener(VideoControlListener listener) {
        mVideoControlListener = listener;
    }

    public void setEvent(Event event) {
        mEvent = event;
    }

    /**
     * Plays the clip from the start.
     */
    public void startPlay() {
        // Without a shared player, one is made on the first play and kept for the later ones.
        if (mAudioPlayer == null) {
            mAudioPlayer = new CustomAudioPlayer(getContext());
        }
        // Called even when this controller is idle, since a shared player may be busy with another
        // clip.
        mAudioPlayer.stop();
        mAudioPlayer.setDataSourse(mMediaPath);
        // Set before play() so that a prepare callback, even an immediate one, finds the flag on.
        // The thumb shows pause while the clip loads.
        mPlaying = true;
        mThumb.setImageResource(android.R.drawable.ic_media_pause);
        try {
            mAudioPlayer.play(new MPCEvtListenerBase() {
                @Override
                public void onPrepared() {
                    // A stop that comes while the clip is preparing clears mPlaying, so the late
                    // prepare is dropped instead of starting the sound.
                    if (!mPlaying) {
                        return;
                    }
                    mAudioPlayer.start();
                    if (mEvent != null) {
                        mEvent.OnPrepared();
                    }
                }

                @Override
                public void onPositionUpdate(long position, long duration) {
                    // Max and progress share the player's units, so the bar fills in proportion:
                    // position 30000 of duration 120000 fills a quarter of it.
                    mAudioSeekBar.setMax((int) duration);
                    mAudioSeekBar.setProgress((int) position);
                }

                @Override
                public void onPlayComplete() {
                    // A natural end and an error reset the view the same way.
                    stopped();
                }

                @Override
                public void onError(Exception e) {
                    stopped();
                }
            });
        } catch (RuntimeException e) {
            // A failure thrown at once by play() resets the state as an error callback would.
            stopped();
        }
    }

    public void stopPlay() {
        // The player is stopped only if this controller was playing. stopped() runs either way, so
        // OnStop fires even on an idle stop.
        if (mAudioPlayer != null && mPlaying) {
            mAudioPlayer.stop();
        }
        stopped();
    }

    /**
     * Clears the flag, the thumb and the progress, and tells Event.OnStop on every call.
     */
    private void stopped() {
        mPlaying = false;
        mThumb.setImageResource(android.R.drawable.ic_media_play);
        mAudioSeekBar.setProgress(0);
        if (mEvent != null) {
            mEvent.OnStop();
        }
    }
}
