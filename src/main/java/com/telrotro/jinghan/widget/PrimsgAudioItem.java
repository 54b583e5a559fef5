package com.telrotro.jinghan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.media.MPCEvtListenerBase;

/**
 * The voice bubble of a private message: a play icon and the length in seconds. It plays its
 * media path through the conversation's shared CustomAudioPlayer. isPlay is 1 while playing and
 * 2 otherwise. When the list reuses views, the playing item shows its state on another item's
 * view (setStatePlayAudioItem).
 */
public class PrimsgAudioItem extends LinearLayout {
    public int isPlay = 2;

    private LinearLayout mBubble;
    private ImageView mIcon;
    private TextView mTime;
    private String mMediaPath;
    private CustomAudioPlayer mAudioPlayer;
    private PrimsgAudioItem mStateItem = this;

    public PrimsgAudioItem(Context context) {
        this(context, null);
    }

    public PrimsgAudioItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBubble = new LinearLayout(context);
        mBubble.setGravity(Gravity.CENTER_VERTICAL);
        mBubble.setBackgroundResource(R.drawable.primsg_audio_bubble_bg);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        mBubble.setPadding(padding, padding, padding, padding);
        mIcon = new ImageView(context);
        mIcon.setImageResource(R.drawable.primsg_audio_play);
        mTime = new TextView(context);
        mTime.setPadding(padding, 0, padding, 0);
        mBubble.addView(mIcon);
        mBubble.addView(mTime);
        addView(mBubble);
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
        mBubble.setOnClickListener(listener);
    }

    public void setAudioOnLongClickListener(View.OnLongClickListener listener) {
        mBubble.setOnLongClickListener(listener);
    }

    /**
     * Plays the media path from the start; the state goes back to idle when playback ends or fails.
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
        mIcon.setImageResource(R.drawable.primsg_audio_play);
        mStateItem.mIcon.setImageResource(R.drawable.primsg_audio_play);
    }

    /**
     * From now on this item's playing state shows on the given view.
     */
    public void setStatePlayAudioItem(PrimsgAudioItem item) {
        mStateItem = item;
    }

    public void startStatePlayAudio() {
        mStateItem.mIcon.setImageResource(R.drawable.primsg_audio_playing);
    }
}
