/*
 * Drives one section's download in a fixed order. start() fetches the SectionDetail once, init()
 * fills the two QueueDownloaders, PreparedEvent and StartEvent are posted, and startInterner()
 * subscribes both queues. Byte counts from both queues feed a single sampled stream that posts
 * ProgressUpdateEvent. An error from either queue or from the detail fetch posts ErrorEvent, and
 * CompleteEvent follows once both queues have everything on disk.
 */
package com.telrotro.jinghan.provider.downloader;

import android.text.TextUtils;

import com.mofun.rx.SubscriberWithWeakHost;
import com.mofun.utils.FileUtil;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.core.EventBase;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.dto.DownloadEntry;
import com.telrotro.jinghan.dto.section.DialogItem;
import com.telrotro.jinghan.dto.section.SectionDetail;
import com.telrotro.jinghan.util.SubscriberBase;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * Downloads everything one section needs into its media directory through two queues: the
 * videos (subtitled, then plain) in one, the dialog feature files and the background audio in
 * the other. One downloader per section id for the whole process; it reports on its own EventBus,
 * and every event carries it as sender.
 */
public class SectionDownloader {
    /**
     * Only get() puts into this private map and nothing removes from it, so each id keeps the same
     * instance, with its queues and state, for the process's life.
     */
    private static Hashtable<Long, SectionDownloader> sDownloaderPool = new Hashtable<>();

    private final long mSectionId;
    private SectionDetail mSectionDetail;
    /**
     * Set synchronously when start() subscribes the progress Observable and kept afterwards, so
     * later starts reuse it; QueueObserver pushes each queue's byte pair into it.
     */
    private Subscriber<? super Long[]> mProgressSubscriber;
    private EventBus mEventBus;
    QueueDownloader mVideoDownloader, mAttachDownloader;
    /**
     * True from start() until pause(), handleError() or onDownloaded(); the detail callback reads
     * it to decide whether to begin transferring.
     */
    private boolean isDownloading;
    private final Object completeLock = new Object();
    private boolean mIsAllComplete;

    public SectionDownloader(long sectionId) {
        this.mEventBus = new EventBus();
        this.mSectionId = sectionId;
        mVideoDownloader = new QueueDownloader();
        mAttachDownloader = new QueueDownloader();
    }

    /**
     * Synchronized, so two callers asking for the same id at once get one instance.
     */
    public static synchronized SectionDownloader get(long sectionId) {
        SectionDownloader downloader = sDownloaderPool.get(sectionId);
        if (downloader == null) {
            downloader = new SectionDownloader(sectionId);
            sDownloaderPool.put(sectionId, downloader);
        }
        return downloader;
    }

    public EventBus getEventBus() {
        return mEventBus;
    }

    public long getSectionId() {
        return mSectionId;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    /**
     * Does nothing while a download runs. The section detail is fetched on the first call only,
     * so the queues are filled once.
     */
    public synchronized void start() {
        if (isDownloading) {
            return;
        }
        isDownloading = true;
        mIsAllComplete = false;
        if (mProgressSubscriber == null) {
            // create() only keeps the subscriber, and sample() passes on at most one item per 300
            // ms. doOnNext ignores that item and recomputes the totals from both queues.
            Observable
                    .create(new Observable.OnSubscribe<Long[]>() {
                        @Override
                        public void call(Subscriber<? super Long[]> subscriber) {
                            mProgressSubscriber = subscriber;
                        }
                    })
                    .sample(300, TimeUnit.MILLISECONDS)
                    .subscribe(new SubscriberBase<Long[]>() {
                        @Override
                        public void doOnNext(Long[] item) {
                            ProgressUpdateEvent msg = new ProgressUpdateEvent();
                            msg.sender = SectionDownloader.this;
                            // {total, current} over both queues
                            msg.arg = new Long[]{mAttachDownloader.getTotalDataLength() + mVideoDownloader.getTotalDataLength(),
                                    mVideoDownloader.getCurrentDataLength() + mAttachDownloader.getCurrentDataLength()};
                            getEventBus().post(msg);
                        }
                    });
        }
        // On the first start the detail is fetched asynchronously and the queues are filled only
        // when it arrives; later starts reuse the stored detail and the queues that are already
        // filled.
        if (mSectionDetail == null) {
            SectionDetail.getSectionDetail(mSectionId).subscribe(new SubscriberBase<SectionDetail>() {
                @Override
                public void doOnError(Throwable e) {
                    handleError(e);
                }

                @Override
                public void doOnNext(SectionDetail item) {
                    // A stored detail means init() has already run, and running it again would
                    // append every entry to the queues a second time.
                    if (mSectionDetail != null) {
                        return;
                    }
                    mSectionDetail = item;
                    try {
                        init();
                    } catch (RuntimeException e) {
                        mSectionDetail = null;
                        handleError(e);
                        return;
                    }
                    PreparedEvent msg = new PreparedEvent();
                    msg.sender = SectionDownloader.this;
                    msg.arg = item;
                    getEventBus().post(msg);
                    // If pause() came while the detail was loading, the queues are filled and
                    // PreparedEvent is posted, but transferring waits for the next start().
                    if (isDownloading) {
                        startInterner();
                    }
                }
            });
        } else {
            PreparedEvent msg = new PreparedEvent();
            msg.sender = this;
            msg.arg = mSectionDetail;
            getEventBus().post(msg);
            // Runs startInterner() later on the main thread instead of inside this synchronized
            // call.
            AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                @Override
                public void call() {
                    startInterner();
                }
            });
        }
        StartEvent msg = new StartEvent();
        msg.sender = this;
        getEventBus().post(msg);
    }

    /**
     * Posts PauseEvent even when nothing was downloading.
     */
    public synchronized void pause() {
        // Each queue checks its flag between entries and after every buffer, so transfers stop
        // soon and leave .part files for the next start to resume.
        isDownloading = false;
        mVideoDownloader.pause();
        mAttachDownloader.pause();
        PauseEvent msg = new PauseEvent();
        msg.sender = this;
        getEventBus().post(msg);
    }

    public boolean hasDownloaded() {
        return mVideoDownloader.hasDownloaded() && mAttachDownloader.hasDownloaded();
    }

    void startInterner() {
        // When every file already exists, CompleteEvent is posted without subscribing either
        // queue.
        if (hasDownloaded()) {
            onDownloaded();
        } else {
            // Both queues run at the same time on io threads, so one queue completing does not
            // mean the section is done.
            mVideoDownloader.start().subscribe(new QueueObserver(this));
            mAttachDownloader.start().subscribe(new QueueObserver(this));
        }
    }

    private void handleError(Throwable e) {
        isDownloading = false;
        ErrorEvent msg = new ErrorEvent();
        msg.sender = this;
        msg.arg = e;
        getEventBus().post(msg);
    }

    /**
     * Posts CompleteEvent once per start, whichever queue finishes last.
     */
    private void onDownloaded() {
        // Completion callbacks from the two queues can arrive on different io threads; the flag
        // checked under the lock lets only the first through.
        synchronized (completeLock) {
            if (mIsAllComplete) {
                return;
            }
            mIsAllComplete = true;
        }
        isDownloading = false;
        CompleteEvent msg = new CompleteEvent();
        msg.sender = this;
        getEventBus().post(msg);
    }

    /**
     * Fills the queues with the files under the section's store directory.
     */
    private void init() {
        // Without a plain video nothing is queued; the formatted message carries the bad url,
        // which may be null.
        if (mSectionDetail.video_mp4 == null || TextUtils.isEmpty(mSectionDetail.video_mp4.file)) {
            throw new IllegalStateException(String.format(MEApplication.get().getString(R.string.valid_video_url),
                    mSectionDetail.video_mp4 == null ? null : mSectionDetail.video_mp4.file));
        }
        if (mSectionDetail.video_mp4_subtitle != null && !TextUtils.isEmpty(mSectionDetail.video_mp4_subtitle.file)) {
            mVideoDownloader.addLast(buildDownloadEntry(mSectionDetail.video_mp4_subtitle.file, mSectionDetail.video_mp4_subtitle.size));
        }
        mVideoDownloader.addLast(buildDownloadEntry(mSectionDetail.video_mp4.file, mSectionDetail.video_mp4.size));
        if (mSectionDetail.dialog_list != null) {
            for (DialogItem dialogItem : mSectionDetail.dialog_list) {
                // the feature file used for scoring; none when empty or "false"
                if (!TextUtils.isEmpty(dialogItem.fea_v2) && !"false".equals(dialogItem.fea_v2)) {
                    mAttachDownloader.addLast(buildDownloadEntry(dialogItem.fea_v2, dialogItem.fea_v2_byte));
                }
            }
        }
        if (mSectionDetail.bg_audio_aac != null && !TextUtils.isEmpty(mSectionDetail.bg_audio_aac.file)
                && !"false".equals(mSectionDetail.bg_audio_aac.file)) {
            mAttachDownloader.addLast(buildDownloadEntry(mSectionDetail.bg_audio_aac.file, mSectionDetail.bg_audio_aac.size));
        }
    }

    /**
     * For id 42 and ".../a.aac" the file goes to mediaDir + "42/a.aac".
     */
    private DownloadEntry buildDownloadEntry(String url, long size) {
        DownloadEntry downloadEntry = new DownloadEntry();
        downloadEntry.url = url;
        downloadEntry.fileLength = size;
        // The media directory and the id are joined with no separator between them, so one
        // section's files share a subdirectory named by its id.
        downloadEntry.storePath = AppConfig.getMediaDir() + mSectionId + File.separator + FileUtil.extractFileNameFromURI(url);
        downloadEntry.sectionId = mSectionId;
        return downloadEntry;
    }

    /**
     * Holds the downloader weakly, so a running download does not keep it alive.
     */
    private static class QueueObserver extends SubscriberWithWeakHost<Long[], SectionDownloader> {
        QueueObserver(SectionDownloader host) {
            super(host);
        }

        @Override
        public void doOnError(Throwable e) {
            // Once the host has been collected the event is dropped.
            if (isHostExist()) {
                getHost().handleError(e);
            }
        }

        @Override
        public void doOnNext(Long[] longs) {
            if (isHostExist()) {
                // Goes through the 300 ms sample rather than straight to the bus, so a queue
                // emitting once per 8 KB buffer does not flood listeners.
                getHost().mProgressSubscriber.onNext(longs);
            }
        }

        @Override
        public void doOnCompleted() {
            // A queue completes when its own entries are done, even while the other is still
            // running, so this check holds CompleteEvent back until both are on disk.
            if (isHostExist() && getHost().hasDownloaded()) {
                getHost().onDownloaded();
            }
        }
    }

    /**
     * Event types posted on getEventBus(); the second type parameter is the type of arg.
     */
    public static class ErrorEvent extends EventBase<SectionDownloader, Throwable> {
    }

    public static class ProgressUpdateEvent extends EventBase<SectionDownloader, Long[]> {
    }

    public static class PauseEvent extends EventBase<SectionDownloader, Object> {
    }

    public static class StartEvent extends EventBase<SectionDownloader, Object> {
    }

    public static class CompleteEvent extends EventBase<SectionDownloader, Object> {
    }

    /**
     * arg is the SectionDetail, which SectionDownloadQueueManager casts in order to save it
     * locally.
     */
    public static class PreparedEvent extends EventBase<SectionDownloader, Object> {
    }
}
