package com.telrotro.jinghan.provider.downloader;

import android.text.TextUtils;

import com.telrotro.jinghan.dto.DownloadEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Downloads its entries one after another, in the order they were added, each to its storePath
 * (or, without one, to the queue's directory under the url's file name). A file is written as
 * storePath + ".part" and renamed when complete, so an existing storePath means a finished
 * download; after a pause the next start resumes the part file with an HTTP range request.
 */
public class QueueDownloader {
    private static final String PART_SUFFIX = ".part";

    private final String mDir;
    private final List<DownloadEntry> mEntries = new ArrayList<>();
    // held by the running download, so a resumed run waits for a paused one to let go of its file
    private final Object mRunLock = new Object();
    private volatile boolean mPaused;

    public QueueDownloader() {
        this(null);
    }

    public QueueDownloader(String dir) {
        mDir = dir;
    }

    public synchronized void addLast(DownloadEntry entry) {
        mEntries.add(entry);
    }

    /**
     * Downloads on an io thread once subscribed, emitting {total, current} bytes as data comes
     * in, and completes when every entry is on disk. After pause() it stops without completing.
     */
    public Observable<Long[]> start() {
        return Observable.create(new Observable.OnSubscribe<Long[]>() {
            @Override
            public void call(Subscriber<? super Long[]> subscriber) {
                synchronized (mRunLock) {
                    mPaused = false;
                    try {
                        for (DownloadEntry entry : getEntries()) {
                            if (mPaused || subscriber.isUnsubscribed()) {
                                return;
                            }
                            if (!isDownloaded(entry)) {
                                download(entry, subscriber);
                            }
                        }
                        if (!mPaused) {
                            subscriber.onCompleted();
                        }
                    } catch (IOException e) {
                        subscriber.onError(e);
                    }
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    public void pause() {
        mPaused = true;
    }

    public boolean hasDownloaded() {
        for (DownloadEntry entry : getEntries()) {
            if (!isDownloaded(entry)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The sum of the entries' sizes, as given or as the server reported them.
     */
    public long getTotalDataLength() {
        long total = 0;
        for (DownloadEntry entry : getEntries()) {
            if (entry.fileLength > 0) {
                total += entry.fileLength;
            }
        }
        return total;
    }

    public long getCurrentDataLength() {
        long current = 0;
        for (DownloadEntry entry : getEntries()) {
            if (TextUtils.isEmpty(entry.url)) {
                continue;
            }
            File target = new File(getStorePath(entry));
            current += target.exists() ? target.length() : new File(target.getPath() + PART_SUFFIX).length();
        }
        return current;
    }

    private synchronized List<DownloadEntry> getEntries() {
        return new ArrayList<>(mEntries);
    }

    /**
     * An entry without a url has nothing to fetch and counts as done.
     */
    private boolean isDownloaded(DownloadEntry entry) {
        return TextUtils.isEmpty(entry.url) || new File(getStorePath(entry)).exists();
    }

    private String getStorePath(DownloadEntry entry) {
        if (!TextUtils.isEmpty(entry.storePath)) {
            return entry.storePath;
        }
        String name = entry.url.substring(entry.url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        return new File(mDir, query >= 0 ? name.substring(0, query) : name).getPath();
    }

    private void download(DownloadEntry entry, Subscriber<? super Long[]> subscriber) throws IOException {
        File target = new File(getStorePath(entry));
        File part = new File(target.getPath() + PART_SUFFIX);
        File dir = target.getParentFile();
        // a section's other queue may make the same directory at the same time
        if (dir != null && !dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("cannot create " + dir);
        }
        long have = part.length();
        HttpURLConnection connection = (HttpURLConnection) new URL(entry.url).openConnection();
        try {
            if (have > 0) {
                connection.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                have = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code + " for " + entry.url);
            }
            String contentLength = connection.getHeaderField("Content-Length");
            long rest = contentLength == null ? -1 : Long.parseLong(contentLength.trim());
            if (entry.fileLength <= 0 && rest >= 0) {
                entry.fileLength = have + rest;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part, have > 0);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    subscriber.onNext(new Long[]{getTotalDataLength(), getCurrentDataLength()});
                    if (mPaused) {
                        return;
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
        if (!part.renameTo(target)) {
            throw new IOException("cannot move " + part + " to " + target);
        }
    }
}
