package com.telrotro.jinghan.media;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Prepared players kept by path, so that a recording is opened once however often a card shows
 * or plays it. A path whose file is missing or cannot be prepared gives null.
 */
public class MediaPlayerPool {
    private static final Map<String, MediaPlayerCompat> sPool = new HashMap<>();

    /**
     * Emits the pooled player for the path, preparing it on an io thread when there is none.
     */
    public static Observable<MediaPlayerCompat> getPreparedMedia(final String path) {
        return Observable.create(new Observable.OnSubscribe<MediaPlayerCompat>() {
            @Override
            public void call(Subscriber<? super MediaPlayerCompat> subscriber) {
                MediaPlayerCompat player = obtain(path);
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(player);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    static synchronized MediaPlayerCompat obtain(String path) {
        MediaPlayerCompat player = sPool.get(path);
        if (player != null && player.isPrepared()) {
            return player;
        }
        if (player != null) {
            player.release();
        }
        sPool.remove(path);
        if (path == null || (!path.contains("://") && !new File(path).exists())) {
            return null;
        }
        player = MediaPlayerCompat.sysMediaPlayerInstance();
        player.setDataSource(null, path);
        player.prepare();
        if (!player.isPrepared()) {
            player.release();
            return null;
        }
        sPool.put(path, player);
        return player;
    }

    public static synchronized void release(String path) {
        MediaPlayerCompat player = sPool.remove(path);
        if (player != null) {
            player.release();
        }
    }

    public static synchronized void releaseAll() {
        List<MediaPlayerCompat> players = new ArrayList<>(sPool.values());
        sPool.clear();
        for (MediaPlayerCompat player : players) {
            player.release();
        }
    }
}
