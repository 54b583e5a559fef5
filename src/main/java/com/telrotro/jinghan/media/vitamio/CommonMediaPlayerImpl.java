package com.telrotro.jinghan.media.vitamio;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.telrotro.jinghan.ui.live.AVOptions;

/**
 * The player of streamed and live media (shows, live classes, live audio) on the system player.
 * A live stream has no duration and cannot seek, so both are turned off for it.
 */
public class CommonMediaPlayerImpl extends MediaPlayerCompat {
    private boolean mLiveStream;
    /**
     * The stream options the screens set. The system player has no switches for them, so they
     * are only kept with the player.
     */
    private AVOptions mAVOptions;

    public void setLiveStream(boolean liveStream) {
        mLiveStream = liveStream;
    }

    public void setAVOptions(AVOptions options) {
        mAVOptions = options;
    }

    @Override
    public long getDuration() {
        return mLiveStream ? 0 : super.getDuration();
    }

    @Override
    public void seekTo(long positionMs) {
        if (!mLiveStream) {
            super.seekTo(positionMs);
        }
    }
}
