package com.telrotro.jinghan.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrotro.jinghan.media.MPCEvtListenerBase;

/**
 * The voice bar of a comment: a play icon and the length in seconds. It plays its media path
 * through the list's shared CustomAudioPlayer. isPlay is 1 while playing and 2 otherwise. When a
 * list reuses views, the playing item shows its state on another item's view
 * (setStatePlayAudioItem).
 */
public class AudioItem extends LinearLayout {

    public int isPlay = 2;

    private final ImageView mIcon;
    private final TextView mTime;
    private String mMediaPath;
    private CustomAudioPlayer mAudioPlayer;
    private AudioItem mStateItem = this;

    public AudioItem(Context context) {
        this(context, null);
    }

    public AudioItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#E5F3FF"));
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding * 4, padding);
        mIcon = new ImageView(context);
        mIcon.setImageResource(android.R.drawable.ic_media_play);
        mTime = new TextView(context);
        mTime.setPadding(padding, 0, 0, 0);
        addView(mIcon);
        addView(mTime);
    }

    /**
     * @param millisecond the length, shown in whole seconds: 2500 shows 2".
     */
    public void setAudioTime(int millisecond) {
        mTime.setText(millisecond / 1000 + "\"");
    }

    public void setMediaPath(String mediaPath) {
        mMediaPath = mediaPath;
    }

    public void setAudioPlayer(CustomAudioPlayer audioPlayer) {
        mAudioPlayer = audioPlayer;
    }

    public void setAudioClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    /**
     * Plays the media path from the start; the state goes back to idle when playback ends or
     * fails.
     */
    public void startPlay() {
        isPlay = 1;
        startStatePlayAudio();
        mAudioPlayer.stop();
        mAudioPlayer.setDataSourse(mMediaPath);
        try {
            mAudioPlayer.play(new MPCEvtListenerBase() {
                @Override
                public void onPrepared() {
                    mAudioPlayer.start();
                }

                @Override
                public void onPlayComplete() {
                    stopState();
                }

                @Override
                public void onError(Exception e) {
                    stopState();
                }
            });
        } catch (RuntimeException e) {
            stopState();
        }
    }

    public void stopPlay() {
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
        }
        stopState();
    }

    /**
     * Shows idle, on this view and on the view that shows this item's state.
     */
    public void stopState() {
        isPlay = 2;
        mIcon.setImageResource(android.R.drawable.ic_media_play);
        mStateItem.mIcon.setImageResource(android.R.drawable.ic_media_play);
    }

    /**
     * From now on this item's playing state shows on the given view.
     */
    public void setStatePlayAudioItem(AudioItem item) {
        mStateItem = item;
    }

    public void startStatePlayAudio() {
        mStateItem.mIcon.setImageResource(android.R.drawable.ic_media_pause);
    }
}
