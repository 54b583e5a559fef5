/*
 * Downloads every file of one section through two queues and reports its lifecycle on a private
 * EventBus. The first start fetches the section detail once and caches it. It then builds a video
 * queue (the given video URL, an optional subtitle and the section's mp4) and an attachment queue
 * (dialog audio and background audio), and starts both. Progress from both queues is funnelled
 * into one sampled subscriber and re-posted as sums. Completion is declared once, by whichever
 * queue finishes second, under completeLock. start and pause synchronize on the instance, and so
 * does the section-detail callback.
 */
package com.telrotro.jinghan.provider.downloader;

import android.text.TextUtils;
import android.util.Log;

import com.mofun.rx.SubscriberWithWeakHost;
import com.mofun.utils.FileUtil;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.core.EventBase;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.dto.DownloadEntry;
import com.telrotro.jinghan.dto.section.SectionDetail;
import com.telrotro.jinghan.util.LogUtil;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.util.SubscriberBase;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class CoMofunshowDownloader {
    private static final String TAG = CoMofunshowDownloader.class.getSimpleName();

    private final long mSectionId;
    /**
     * Queued first in the video queue and stored in the buffer dir; its length is fetched over the
     * network in init, not taken from the constructor.
     */
    private final String mMsfVideoUrl;
    private long mMsfVideoSize;

    private SectionDetail mSectionDetail;
    /**
     * Null until the first start subscribes the sampled progress pipeline; both queue observers
     * push into it.
     */
    private Subscriber<? super Long[]> mProgressSubscriber;

    /**
     * A per-instance bus, not the default one, so listeners must register on this downloader's bus
     * to get its events.
     */
    private EventBus mEventBus;

    QueueDownloader mVideoDownloader, mAttachDownloader;

    /**
     * Set by start; cleared by pause, by any error and by completion. Only while false does start
     * do any work.
     */
    private boolean isDownloading;
    private Object completeLock = new Object();
    /**
     * Guarded by completeLock so that only one of the two queue observers calls onDownloaded.
     */
    private boolean isAllComplete;

    public CoMofunshowDownloader(long sectionId, String msfVideoUrl, long msfVideoSize) {
        this.mEventBus = new EventBus();
        this.mSectionId = sectionId;
        this.mMsfVideoUrl = msfVideoUrl;
        this.mMsfVideoSize = msfVideoSize;
        mVideoDownloader = new QueueDownloader();
        mAttachDownloader = new QueueDownloader();
    }

    public EventBus getEventBus() {
        return mEventBus;
    }

    /**
     * Does nothing while already downloading. The first run fetches the section detail and builds
     * the queues in the callback; later runs reuse the cached detail and queues. PreparedEvent is
     * posted before either queue starts.
     */
    public synchronized void start() {
        if (!isDownloading) {
            isDownloading = true;
            isAllComplete = false;
            if (mSectionDetail == null) {
                SectionDetail.getSectionDetail(mSectionId).subscribe(new SubscriberBase<SectionDetail>() {
                    @Override
                    public void doOnError(Throwable e) {
                        handleError(e);
                    }

                    @Override
                    public void doOnNext(SectionDetail item) {
                        // Locks the same monitor as start and pause. If pause runs while the fetch
                        // is in flight, isDownloading is false here and the queues are built but
                        // not started. A second emission finds mSectionDetail set and is dropped.
                        synchronized (CoMofunshowDownloader.this) {
                            if (mSectionDetail != null) {
                                return;
                            }
                            mSectionDetail = item;
                            PreparedEvent msg = new PreparedEvent();
                            msg.sender = CoMofunshowDownloader.this;
                            msg.arg = item;
                            getEventBus().post(msg);
                            try {
                                init();
                            } catch (RuntimeException e) {
                                // Clearing the detail makes the next start fetch it again and
                                // rerun init.
                                mSectionDetail = null;
                                handleError(e);
                                return;
                            }
                            if (isDownloading) {
                                startInterner();
                            }
                        }
                    }
                });
            } else {
                PreparedEvent msg = new PreparedEvent();
                msg.sender = CoMofunshowDownloader.this;
                msg.arg = mSectionDetail;
                getEventBus().post(msg);
                // Starts the queues later on the Android main thread instead of inside this
                // synchronized call.
                AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                    @Override
                    public void call() {
                        startInterner();
                    }
                });
            }
            // Built once per instance. Observable.create runs the OnSubscribe while subscribe is
            // called, so mProgressSubscriber is set before any queue starts. sample emits at most
            // one value per 300 ms. doOnNext ignores that value and reads the lengths directly:
            // totals 100 and 20 with current 50 and 5 post {120, 55}, so arg is {total, current}.
            if (mProgressSubscriber == null) {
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
                                msg.sender = CoMofunshowDownloader.this;
                                msg.arg = new Long[]{mAttachDownloader.getTotalDataLength() + mVideoDownloader.getTotalDataLength(), mVideoDownloader.getCurrentDataLength() + mAttachDownloader.getCurrentDataLength()};
                                getEventBus().post(msg);
                            }
                        });
            }
            StartEvent msg = new StartEvent();
            msg.sender = CoMofunshowDownloader.this;
            getEventBus().post(msg);
        }
    }

    public synchronized void pause() {
        isDownloading = false;
        pauseDownloadVideo();
        pauseDownloadAttach();
        PauseEvent msg = new PauseEvent();
        msg.sender = CoMofunshowDownloader.this;
        getEventBus().post(msg);
    }

    /**
     * When both queues already report their files downloaded, completion is posted at once and
     * nothing is started.
     */
    void startInterner() {
        if (hasDownloaded()) {
            onDownloaded();
        } else {
            startDownloadVideo();
            startDownloadAttach();
        }
    }

    private void handleError(Throwable e) {
        isDownloading = false;
        ErrorEvent msg = new ErrorEvent();
        msg.sender = CoMofunshowDownloader.this;
        msg.arg = e;
        getEventBus().post(msg);
    }

    /**
     * Setting isAllComplete makes any later queue completion return early, so CompleteEvent is
     * posted once per run.
     */
    private void onDownloaded() {
        isAllComplete = true;
        isDownloading = false;
        CompleteEvent msg = new CompleteEvent();
        msg.sender = CoMofunshowDownloader.this;
        getEventBus().post(msg);
    }


    void pauseDownloadVideo() {
        mVideoDownloader.pause();
    }

    void pauseDownloadAttach() {
        mAttachDownloader.pause();
    }

    @DebugLog
    private void init() {
        // An empty mp4 URL throws here; the fetch callback catches it, clears the detail and posts
        // ErrorEvent.
        if (TextUtils.isEmpty(mSectionDetail.video_mp4.file))
            throw new IllegalStateException(String.format(MEApplication.get().getString(R.string.valid_video_url), mSectionDetail.video_mp4.file));
        DownloadEntry downloadEntry = new DownloadEntry();
        downloadEntry.url = mMsfVideoUrl;
        try {
            // On IOException the length stays at whatever DownloadEntry starts with, and queuing
            // goes on.
            downloadEntry.fileLength = NetworkUtil.getWebFileCount(mMsfVideoUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }
        downloadEntry.sectionId = getSectionId();
        downloadEntry.storePath = AppConfig.getBufferDir() + File.separator + FileUtil.extractFileNameFromURI(mMsfVideoUrl);
        // Video queue order: this URL, then the subtitle if present, then the section mp4.
        mVideoDownloader.addLast(downloadEntry);
        // The subtitle is queued only when both the object and its file URL are non-null.
        if (mSectionDetail.video_mp4_subtitle != null && mSectionDetail.video_mp4_subtitle.file != null) {
            DownloadEntry subTittle = new DownloadEntry();
            subTittle.url = mSectionDetail.video_mp4_subtitle.file;
            subTittle.fileLength = mSectionDetail.video_mp4_subtitle.size;
            subTittle.sectionId = getSectionId();
            subTittle.storePath = mSectionDetail.getStoreDir() + File.separator + FileUtil.extractFileNameFromURI(mSectionDetail.video_mp4_subtitle.file);
            mVideoDownloader.addLast(subTittle);
        }
        DownloadEntry downloadEntry2 = new DownloadEntry();
        downloadEntry2.url = mSectionDetail.video_mp4.file;
        downloadEntry2.fileLength = mSectionDetail.video_mp4.size;
        downloadEntry2.sectionId = getSectionId();
        downloadEntry2.storePath = mSectionDetail.getStoreDir() + File.separator + FileUtil.extractFileNameFromURI(mSectionDetail.video_mp4.file);
        mVideoDownloader.addLast(downloadEntry2);

        //至于小文件，当然就是dialog_list里面的音频文件了
        for (int i = 0; i < mSectionDetail.dialog_list.size(); i++) {
            //fea_v2 为空或是 false 跳过
            if (TextUtils.isEmpty(mSectionDetail.dialog_list.get(i).fea_v2) ||
                    "false".equals(mSectionDetail.dialog_list.get(i).fea_v2)) {
                continue;
            }
            // A dialog audio file with a non-positive size is kept out of the queue.
            if (mSectionDetail.dialog_list.get(i).fea_v2_byte <= 0) {
                continue;
            }
            mAttachDownloader.addLast(buildDownloadEntry(
                    mSectionDetail.dialog_list.get(i).fea_v2, mSectionDetail.dialog_list.get(i).fea_v2_byte));
        }

        // The background audio follows the same skip rules as the dialog audio. The return below
        // only drops this entry, because it is the last step of init.
        if (!TextUtils.isEmpty(mSectionDetail.bg_audio_aac.file) &&
                !"false".equals(mSectionDetail.bg_audio_aac.file)) {
            if (mSectionDetail.bg_audio_aac.size <= 0) {
                return;
            }
            mAttachDownloader.addLast(buildDownloadEntry(
                    mSectionDetail.bg_audio_aac.file, mSectionDetail.bg_audio_aac.size));
        }

    }

    /**
     * Path is the media dir string joined directly to the section detail id, then "/" and the
     * URL's file name, e.g. a URL ending in b.mp3 gives <mediaDir><id>/b.mp3. The entry's
     * sectionId comes from mSectionId.
     */
    private DownloadEntry buildDownloadEntry(String url, long size) {
        DownloadEntry downloadEntry = new DownloadEntry();
        downloadEntry.url = url;
        downloadEntry.fileLength = size;
        downloadEntry.storePath =
                AppConfig.getMediaDir() + mSectionDetail.id
                        + "/" + FileUtil.extractFileNameFromURI(url);
        downloadEntry.sectionId = mSectionId;
        return downloadEntry;
    }

    @DebugLog
    public boolean hasDownloaded() {
        return mVideoDownloader.hasDownloaded()
                && mAttachDownloader.hasDownloaded();
    }

    /**
     * Each start subscribes a new observer to the queue's start stream; pause stops the queue.
     */
    void startDownloadVideo() {
        //和pasue共同控制下载
        mVideoDownloader.start().subscribe(new VideoDownloaderObserver(this));
    }

    void startDownloadAttach() {
        //和pasue共同控制下载
        mAttachDownloader.start().subscribe(new AttachDownloaderObserver(this));
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public long getSectionId() {
        return mSectionId;
    }

    /**
     * Holds the downloader weakly. Errors post ErrorEvent and stop the run; progress goes into the
     * shared sampled pipeline.
     */
    private static class VideoDownloaderObserver extends SubscriberWithWeakHost<Long[], CoMofunshowDownloader> {
        public VideoDownloaderObserver(CoMofunshowDownloader host) {
            super(host);
        }

        @Override
        public void doOnError(Throwable e) {
            getHost().isDownloading = false;
            ErrorEvent msg = new ErrorEvent();
            msg.sender = getHost();
            msg.arg = e;
            getHost().getEventBus().post(msg);
        }

        @Override
        public void doOnNext(Long[] longs) {
            // The pushed array only triggers a sample; the posted numbers are recomputed from both
            // queues.
            getHost().mProgressSubscriber.onNext(longs);
        }

        @Override
        public void doOnCompleted() {
            if (AppConfig.DEBUG) {
                Log.d(TAG, " VideoDownloaded");
            }
            if (!isHostExist()) {
                return;
            }
            // Whichever queue finishes second sees the other done and completes the run. If both
            // finish together, the lock and isAllComplete let only the first caller post
            // CompleteEvent.
            synchronized (getHost().completeLock) {
                if (getHost().isAllComplete)
                    return;
                LogUtil.dWhenDebug(TAG, " mAttachDownloader downloaded ");
                if (getHost().mAttachDownloader.hasDownloaded()) {
                    if (AppConfig.DEBUG) {
                        Log.d(TAG, "VideoDownloaderObserver: DownloadComplete");
                    }
                    getHost().onDownloaded();
                }
            }
        }
    }

    /**
     * Mirrors VideoDownloaderObserver for the attachment queue, checking the video queue on
     * completion.
     */
    private static class AttachDownloaderObserver extends SubscriberWithWeakHost<Long[], CoMofunshowDownloader> {
        public AttachDownloaderObserver(CoMofunshowDownloader host) {
            super(host);
        }

        @Override
        public void doOnError(Throwable e) {
            getHost().isDownloading = false;
            ErrorEvent msg = new ErrorEvent();
            msg.sender = getHost();
            msg.arg = e;
            getHost().getEventBus().post(msg);
        }

        @Override
        public void doOnNext(Long[] longs) {
            getHost().mProgressSubscriber.onNext(longs);
        }

        @Override
        public void doOnCompleted() {
            LogUtil.dWhenDebug(TAG, " AttachDownloaded");
            if (!isHostExist()) {
                LogUtil.dWhenDebug(TAG, " AttachDownloaded isHostExist false");

                return;
            }
            synchronized (getHost().completeLock) {
                if (getHost().isAllComplete)
                    return;
                LogUtil.dWhenDebug(TAG, " mVideoDownloader downloaded ");

                if (getHost().mVideoDownloader.hasDownloaded()) {
                    if (AppConfig.DEBUG) {
                        Log.d(TAG, "AttachDownloaderObserver: DownloadComplete");
                    }
                    getHost().onDownloaded();
                }
            }
        }
    }

    /**
     * Every event carries this downloader as sender. Error args are the Throwable, progress args
     * are {total, current} bytes, and PreparedEvent carries the SectionDetail.
     */
    public static class ErrorEvent extends EventBase<CoMofunshowDownloader, Throwable> {
    }

    public static class ProgressUpdateEvent extends EventBase<CoMofunshowDownloader, Long[]> {
    }

    public static class PauseEvent extends EventBase<CoMofunshowDownloader, Object> {
    }

    public static class StartEvent extends EventBase<CoMofunshowDownloader, Object> {
    }

    public static class CompleteEvent extends EventBase<CoMofunshowDownloader, Object> {
    }

    public static class PreparedEvent extends EventBase<CoMofunshowDownloader, Object> {
    }

}
