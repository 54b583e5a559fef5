/*
 * Measures two app directories and empties one of them. calcBufferSize() walks the buffer and
 * recording directories recursively on an io thread and delivers both totals on the main thread,
 * while clearBufferFiles() deletes only the buffer directory and leaves recordings in place.
 */
package com.telrotro.jinghan.provider;

import com.mofun.utils.FileUtil;
import com.telrotro.jinghan.core.AppConfig;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The sizes of the local buffer (cached media) and of the user's recordings.
 */
public class CacheFilesManager {
    private static final CacheFilesManager INSTANCE = new CacheFilesManager();

    public static CacheFilesManager get() {
        return INSTANCE;
    }

    /**
     * Emits {buffer bytes, recording bytes}, counted on an io thread.
     */
    public Observable<Long[]> calcBufferSize() {
        return Observable.create(new Observable.OnSubscribe<Long[]>() {
            @Override
            public void call(Subscriber<? super Long[]> subscriber) {
                subscriber.onNext(new Long[]{sizeOf(new File(AppConfig.getBufferDir())), sizeOf(new File(AppConfig.getRecordDir()))});
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void clearBufferFiles() {
        FileUtil.delFolder(AppConfig.getBufferDir());
    }

    /**
     * A directory (non-null listFiles) sums its children; otherwise a plain file gives its length,
     * and a missing path or an unlistable directory gives 0. A directory holding files of 10 and 5
     * bytes gives 15.
     */
    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
