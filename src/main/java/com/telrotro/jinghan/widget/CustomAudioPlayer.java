/*
 * Holds one audio path and at most one MediaPlayerCompat. play builds a fresh player for that
 * path, attaches the caller's listener and starts asynchronous preparation. start, pause and
 * isPlaying act on the current player and do nothing when there is none, and stop releases it.
 */
package com.telrotro.jinghan.widget;

import android.content.Context;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.MEApplication;

public class CustomAudioPlayer {

    private String dataSourse;
    private Context context;
    private MediaPlayerCompat mediaPlayerCompat;

    public MediaPlayerCompat getMediaPlayerCompat() {
        return mediaPlayerCompat;
    }

    public CustomAudioPlayer(Context context) {
        this.context = context;
    }


    /**
     * A new path takes effect only on the next play call.
     */
    public void setDataSourse(String dataSourse) {
        this.dataSourse = dataSourse;
    }

    public void play(MediaPlayerCompat.EventListener eventListener) {
        // Each call stops and releases the held player, then replaces it with a new instance.
        stop();
        mediaPlayerCompat = MediaPlayerCompat.sysMediaPlayerInstance();
        mediaPlayerCompat.addListener(eventListener);

        // A null or empty path ends play with a RuntimeException that carries a localized message.
        if (dataSourse != null && !dataSourse.equals("")) {
            mediaPlayerCompat.setDataSource(context, dataSourse);
            // Preparation completes later, and this method never starts playback itself.
            mediaPlayerCompat.prepareAsync();
        } else {
            throw new RuntimeException(MEApplication.get().getString(R.string.not_set_audio_path));
        }

    }

    public void stop() {
        if (mediaPlayerCompat != null) {
            mediaPlayerCompat.stop();
            mediaPlayerCompat.release();
            // Clearing the reference makes later start and pause calls do nothing and isPlaying
            // return false until play runs again.
            mediaPlayerCompat = null;
        }
    }

    public void start() {
        if (mediaPlayerCompat != null) {
            mediaPlayerCompat.start();
        }
    }

    public boolean isPlaying() {
       return mediaPlayerCompat != null && mediaPlayerCompat.isPlaying();
    }

    public void pause() {
        if (mediaPlayerCompat != null) {
            mediaPlayerCompat.pause();
        }
    }


}
