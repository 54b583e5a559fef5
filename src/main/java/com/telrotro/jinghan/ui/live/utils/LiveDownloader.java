/*
 * Downloads every video and audio file of one courseware, keyed by courseware id, and reports on a
 * per-instance event bus. start() fetches the courseware detail once (or reuses the stored one),
 * queues its media into a QueueDownloader, then either reports completion at once or starts the
 * queue. Raw progress from the queue is pushed into a hand-made observable and sampled every 300
 * ms into ProgressUpdateEvents, while start, pause, error and completion each post their own event
 * type. Instances come from a static pool, so every caller for one id shares the same state and
 * bus.
 */
package com.telrotro.jinghan.ui.live.utils;

import android.support.annotation.Nullable;
import android.util.Log;

import com.mofun.rx.SubscriberWithWeakHost;
import com.mofun.utils.FileUtil;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.core.EventBase;
import com.telrotro.jinghan.dto.DownloadEntry;
import com.telrotro.jinghan.dto.live.Courseware;
import com.telrotro.jinghan.dto.live.CoursewareContent;
import com.telrotro.jinghan.provider.downloader.QueueDownloader;
import com.telrotro.jinghan.server.api3.LiveApi;
import com.telrotro.jinghan.util.SubscriberBase;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class LiveDownloader {
    private static final String TAG = LiveDownloader.class.getSimpleName();
    /**
     * Keyed by courseware id; nothing here removes entries, so a downloader stays pooled for the
     * rest of the process.
     */
    private static Hashtable<Long, LiveDownloader> sDownloaderPool = new Hashtable<>();
    private EventBus mEventBus;
    /**
     * Guards the check-and-set of mIsAllComplete when the queue reports completion.
     */
    private final Object completeLock = new Object();
    private QueueDownloader mediaDownloader;
    private Long mCoursewareId;
    private Courseware mCoursewareDetail;
    private boolean isDownloading;
    /**
     * Emitter captured by the Observable.create in start(); the download observer pushes raw
     * progress into it, and it stays null until start() first subscribes that observable.
     */
    private Subscriber<? super Long[]> mProgressSubscriber;
    private boolean mIsAllComplete;
    /**
     * True while the courseware request is in flight, so a second start() during the fetch does
     * not send another request.
     */
    private boolean mIsFetching;

    public LiveDownloader(Long id) {
        this.mEventBus = new EventBus();
        this.mCoursewareId = id;
        mediaDownloader = new QueueDownloader(AppConfig.getLiveDataDir());
    }

    @Nullable
    public static synchronized LiveDownloader get(Long urlKey) {
        if (sDownloaderPool.get(urlKey) == null) {
            sDownloaderPool.put(urlKey, new LiveDownloader(urlKey));
        }

        return sDownloaderPool.get(urlKey);
    }

    public EventBus getEventBus() {
        return mEventBus;
    }

    /**
     * Three cases: no detail and no fetch running, so fetch, queue media and start; detail already
     * known, so announce it and defer startInterner; fetch already running, so neither branch runs
     * and the pending fetch starts the download if isDownloading is still true when it returns.
     */
    public synchronized void start() {
        if (isDownloading)
            return;
        isDownloading = true;
        mIsAllComplete = false;

        if (mCoursewareDetail == null && !mIsFetching) {
            mIsFetching = true;
            // Request runs on an IO thread and its results arrive on the main thread, so the
            // callbacks below change fields and post events from the UI thread.
            LiveApi.fetchCourseware(mCoursewareId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Courseware>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            mIsFetching = false;
                            handleError(e);
                        }

                        @Override
                        public void onNext(Courseware courseware) {
                            mIsFetching = false;
                            mCoursewareDetail = courseware;
                            PreparedEvent preparedEvent = new PreparedEvent();
                            preparedEvent.sender = LiveDownloader.this;
                            preparedEvent.arg = courseware;
                            getEventBus().post(preparedEvent);
                            // Media is queued only here, when the detail first arrives, so the
                            // queue is filled once per fetched detail.
                            init();
                            // A pause() during the fetch clears isDownloading, so the detail is
                            // stored and announced but nothing downloads until the next start().
                            if (isDownloading)
                                startInterner();
                        }
                    });
        } else if (mCoursewareDetail != null) {
            PreparedEvent preparedEvent = new PreparedEvent();
            preparedEvent.sender = this;
            preparedEvent.arg = mCoursewareDetail;
            getEventBus().post(preparedEvent);

            // Deferred rather than run inline, so when start() is called on the main thread the
            // StartEvent below is posted before the download begins.
            AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                @Override
                public void call() {
                    startInterner();
                }
            });
        }

        if (mProgressSubscriber == null) {
            // Subscribing calls the OnSubscribe at once, which stores the emitter before any
            // deferred startInterner can feed it; sample then passes at most one value per 300 ms
            // window, and the posted event ignores that value and reads {total, current} fresh
            // from the queue.
            Observable.create(new Observable.OnSubscribe<Long[]>() {
                @Override
                public void call(Subscriber<? super Long[]> subscriber) {
                    mProgressSubscriber = subscriber;
                }
            }).sample(300, TimeUnit.MILLISECONDS)
                    .subscribe(new SubscriberBase<Long[]>() {
                        @Override
                        public void doOnNext(Long[] longs) {
                            ProgressUpdateEvent progressUpdateEvent = new ProgressUpdateEvent();
                            progressUpdateEvent.sender = LiveDownloader.this;
                            progressUpdateEvent.arg = new Long[]{mediaDownloader.getTotalDataLength(), mediaDownloader.getCurrentDataLength()};
                            getEventBus().post(progressUpdateEvent);
                        }
                    });
        }

        StartEvent startEvent = new StartEvent();
        startEvent.sender = this;
        getEventBus().post(startEvent);
    }

    public synchronized void pause() {
        isDownloading = false;
        pauseDownloadCourseware();

        PauseEvent pauseEvent = new PauseEvent();
        pauseEvent.sender = this;
        getEventBus().post(pauseEvent);
    }

    /**
     * If the queue says every file is already on disk, completion is posted without starting a
     * download.
     */
    void startInterner() {
        if (hasDownloaded()) {
            onDownloaded();
        } else {
            startDownloadVideo();
        }
    }

    /**
     * Clears only isDownloading; the fetch callback resets mIsFetching itself before calling this.
     */
    private void handleError(Throwable e) {
        isDownloading = false;
        ErrorEvent event = new ErrorEvent();
        event.sender = this;
        event.arg = e;
        getEventBus().post(event);
    }

    /**
     * Setting mIsAllComplete first stops the queue's own completion callback from posting a second
     * CompleteEvent.
     */
    private void onDownloaded() {
        mIsAllComplete = true;
        isDownloading = false;
        CompleteEvent completeEvent = new CompleteEvent();
        completeEvent.sender = this;
        getEventBus().post(completeEvent);
    }

    void pauseDownloadCourseware() {
        mediaDownloader.pause();
    }

    @DebugLog
    private void init() {
        // A null content list queues nothing; for each item the video goes before the audio, and
        // whichever is null is skipped.
        if (mCoursewareDetail.content != null) {
            for (CoursewareContent content : mCoursewareDetail.content) {
                String url = "";
                long length = 0;
                if (content.video != null) {
                    url = content.video.url;
                    length = content.video.size;
                    mediaDownloader.addLast(buildDownloadEntry(url, length));
                }

                if (content.audio != null) {
                    url = content.audio.url;
                    length = content.audio.size;
                    mediaDownloader
                            .addLast(buildDownloadEntry(url, length));
                }
            }
        }
    }

    private DownloadEntry buildDownloadEntry(String url, long length) {
        DownloadEntry downloadEntry = new DownloadEntry();
        downloadEntry.url = url;
        downloadEntry.fileLength = length;
        // Files go in a folder named by the courseware id under the live data dir: for id 42 and a
        // URL ending in a.mp4, the path is the dir, then 42/a.mp4.
        downloadEntry.storePath = AppConfig.getLiveDataDir() + mCoursewareDetail.id + "/" + FileUtil.extractFileNameFromURI(url);
        downloadEntry.sectionId = mCoursewareDetail.id;
        return downloadEntry;
    }

    @DebugLog
    public boolean hasDownloaded() {
        return mediaDownloader.hasDownloaded();
    }

    public long getTotalLength() {
        return mediaDownloader.getTotalDataLength();

    }

    public long getDonloadedLength() {
        return mediaDownloader.getCurrentDataLength();
    }

    /**
     * Each call starts the queue again with a new observer bound to this downloader.
     */
    void startDownloadVideo() {
        mediaDownloader.start()
                .subscribe(new VideoDownloaderObserver(this));
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public long getCoursewareId() {
        return mCoursewareId;
    }

    /**
     * Turns queue results into host state and events: an error clears isDownloading and posts
     * ErrorEvent, progress goes to the sampled emitter, completion posts CompleteEvent once.
     */
    private static class VideoDownloaderObserver extends SubscriberWithWeakHost<Long[], LiveDownloader> {

        public VideoDownloaderObserver(LiveDownloader host) {
            super(host);
        }

        @Override
        public void doOnError(Throwable e) {
            getHost().isDownloading = false;
            ErrorEvent event = new ErrorEvent();
            event.sender = getHost();
            event.arg = e;
            getHost().getEventBus().post(event);
        }

        @Override
        public void doOnNext(Long[] progress) {
            // mProgressSubscriber is set by start() before the queue can start, since the progress
            // observable is subscribed synchronously there.
            getHost().mProgressSubscriber.onNext(progress);
        }

        @Override
        public void doOnCompleted() {
            if (AppConfig.DEBUG)
                Log.d(TAG, " VideoDownloaded");
            // Posts completion only if the host is still present and has not already been marked
            // complete by startInterner.
            if (isHostExist()) {
                synchronized (getHost().completeLock) {
                    if (!getHost().mIsAllComplete) {
                        getHost().onDownloaded();
                    }
                }
            }
        }
    }

    /**
     * In every event the sender is the downloader; arg holds the Courseware for Prepared, the
     * Throwable for Error and {total, current} lengths for ProgressUpdate.
     */
    public static class PreparedEvent extends EventBase<LiveDownloader, Object> {
    }

    public static class CompleteEvent extends EventBase<LiveDownloader, Object> {
    }

    public static class ErrorEvent extends EventBase<LiveDownloader, Throwable> {
    }

    public static class StartEvent extends EventBase<LiveDownloader, Object> {
    }

    public static class PauseEvent extends EventBase<LiveDownloader, Object> {
    }

    public static class ProgressUpdateEvent extends EventBase<LiveDownloader, Long[]> {
    }
}
