/*
 * Plays one pronunciation at a time through the single MediaPlayer held in mPlayer. playUrl
 * releases any current player, then builds a new one that prepares off the calling thread, starts
 * once prepared and releases itself on completion. Every path that ends playback goes through
 * release, which leaves mPlayer null.
 */
package com.telrotro.jinghan.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

/**
 * The speaker button of a word: plays the pronunciation at a url, stopping the one it played
 * before.
 */
public class WordPlayerView extends ImageView {

    /**
     * Null whenever nothing is loading or playing.
     */
    private MediaPlayer mPlayer;

    public WordPlayerView(Context context) {
        super(context);
    }

    public WordPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void playUrl(String url) {
        // Stops the earlier word first, so an empty url only silences the button.
        release();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                release();
            }
        });
        try {
            mPlayer.setDataSource(url);
            // Preparation runs in the background, and playback starts in the prepared listener
            // above.
            mPlayer.prepareAsync();
        } catch (IOException e) {
            release();
        }
    }

    private void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }
}
