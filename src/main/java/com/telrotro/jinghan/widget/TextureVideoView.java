/*
 * Needs both a url and a surface before it plays. setDataSource and onSurfaceTextureAvailable each
 * store their half and call prepare once the other is present, so either may come first. prepare
 * drops any previous MediaPlayer, builds a new one on the surface and prepares it asynchronously.
 * Destroying the surface releases the player and surface but keeps the url, so a new surface plays
 * it again from the start. stop clears the url as well.
 */
package com.telrotro.jinghan.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * A texture view that plays the video at a url once it has a surface, telling its listener when
 * the video is ready and when it ends.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    public interface MediaPlayerListener {
        void onVideoPrepared();

        void onVideoEnd();
    }

    private MediaPlayer mMediaPlayer;
    private MediaPlayerListener mListener;
    private Surface mSurface;
    private String mDataSource;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setListener(MediaPlayerListener listener) {
        mListener = listener;
    }

    /**
     * Plays the video at url, in place of the one playing.
     */
    public void setDataSource(String url) {
        mDataSource = url;
        if (mSurface != null) {
            // Without a surface the url waits for onSurfaceTextureAvailable.
            prepare();
        }
    }

    private void prepare() {
        // Releasing first lets a new url replace the current video, with only one player alive at
        // a time.
        release();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setSurface(mSurface);
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts here because a MediaPlayer may only start once it is prepared.
                mp.start();
                if (mListener != null) {
                    mListener.onVideoPrepared();
                }
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mListener != null) {
                    mListener.onVideoEnd();
                }
            }
        });
        try {
            mMediaPlayer.setDataSource(mDataSource);
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            // On an IOException the player is released and neither listener method is called.
            release();
        }
    }

    public void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public void stop() {
        mDataSource = null;
        release();
    }

    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mDataSource != null) {
            prepare();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        release();
        if (mSurface != null) {
            mSurface.release();
        }
        mSurface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
