package com.telrotro.jinghan.media;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;

/**
 * Plays one range of a player: seeks to the begin, starts once the seek is done and pauses when
 * a position update reaches the end. An end position of 0 means no end: playback goes on.
 */
public class MPDurationPlaybackControl {
    private final MediaPlayerCompat mPlayer;
    private long mEndPosition;
    private Runnable mOnReachEnd;
    private long mPendingSeekPosition = -1;
    private Runnable mAfterSeek;

    private final MPCEvtListenerBase mListener = new MPCEvtListenerBase() {
        @Override
        public void onPrepared() {
            // a range asked for before the player was ready is played now
            if (mPendingSeekPosition >= 0) {
                long position = mPendingSeekPosition;
                mPendingSeekPosition = -1;
                mPlayer.seekTo(position);
            }
        }

        @Override
        public void onSeekComplete(long newPostion) {
            if (mAfterSeek != null) {
                Runnable afterSeek = mAfterSeek;
                mAfterSeek = null;
                afterSeek.run();
            }
        }

        @Override
        public void onPositionUpdate(long position, long duration) {
            if (mEndPosition > 0 && position >= mEndPosition) {
                mEndPosition = 0;
                mPlayer.pause();
                if (mOnReachEnd != null) {
                    Runnable onReachEnd = mOnReachEnd;
                    mOnReachEnd = null;
                    onReachEnd.run();
                }
            }
        }
    };

    public MPDurationPlaybackControl(MediaPlayerCompat player) {
        mPlayer = player;
        mPlayer.addListener(mListener);
    }

    /**
     * Plays from begin to end (milliseconds). onStart runs when playback has started, onReachEnd
     * when the end was reached and the player paused; either may be null.
     */
    public void start(long begin, final long end, final Runnable onStart, Runnable onReachEnd) {
        mEndPosition = 0;
        mOnReachEnd = onReachEnd;
        seekThen(begin, new Runnable() {
            @Override
            public void run() {
                mEndPosition = end;
                mPlayer.start();
                if (onStart != null) {
                    onStart.run();
                }
            }
        });
    }

    public void setEndPosition(long endPosition) {
        mEndPosition = endPosition;
    }

    /**
     * Seeks and plays on from there without an end; onSeeked may be null.
     */
    public void seekTo(int position, final Runnable onSeeked) {
        mEndPosition = 0;
        mOnReachEnd = null;
        seekThen(position, new Runnable() {
            @Override
            public void run() {
                mPlayer.start();
                if (onSeeked != null) {
                    onSeeked.run();
                }
            }
        });
    }

    public void destroy() {
        mPlayer.removeListener(mListener);
        mAfterSeek = null;
        mOnReachEnd = null;
        mEndPosition = 0;
        mPendingSeekPosition = -1;
    }

    private void seekThen(long position, Runnable afterSeek) {
        mAfterSeek = afterSeek;
        if (mPlayer.isPrepared()) {
            mPendingSeekPosition = -1;
            mPlayer.seekTo(position);
        } else {
            mPendingSeekPosition = position;
        }
    }
}
