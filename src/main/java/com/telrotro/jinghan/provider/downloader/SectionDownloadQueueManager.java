package com.telrotro.jinghan.provider.downloader;

import com.telrotro.jinghan.dto.section.SectionDetail;
import com.telrotro.jinghan.dto.section.SectionItem;

import java.io.FileNotFoundException;
import java.util.LinkedList;

/**
 * The offline downloads: sections are downloaded one at a time in the order they were queued.
 * Each section's detail is saved to its local file as soon as it is known, so the section is
 * listed among the local ones while its media still comes in.
 */
public class SectionDownloadQueueManager {
    private static SectionDownloadQueueManager sInstance;

    private final LinkedList<Long> mQueue = new LinkedList<>();
    private SectionDownloader mCurrent;

    public static synchronized SectionDownloadQueueManager get() {
        if (sInstance == null) {
            sInstance = new SectionDownloadQueueManager();
        }
        return sInstance;
    }

    /**
     * A section already queued or downloading is not added again.
     */
    public synchronized void addToQueue(SectionItem sectionItem) {
        if (mQueue.contains(sectionItem.section_id)
                || (mCurrent != null && mCurrent.getSectionId() == sectionItem.section_id)) {
            return;
        }
        mQueue.addLast(sectionItem.section_id);
        if (mCurrent == null) {
            next();
        }
    }

    private synchronized void next() {
        if (mCurrent != null) {
            mCurrent.getEventBus().unregister(this);
            mCurrent = null;
        }
        Long sectionId = mQueue.poll();
        if (sectionId != null) {
            mCurrent = SectionDownloader.get(sectionId);
            mCurrent.getEventBus().register(this);
            mCurrent.start();
        }
    }

    public void onEvent(SectionDownloader.PreparedEvent event) {
        try {
            ((SectionDetail) event.arg).saveToLocal();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void onEvent(SectionDownloader.CompleteEvent event) {
        next();
    }

    /**
     * A failed section is left and the queue goes on with the next one.
     */
    public void onEvent(SectionDownloader.ErrorEvent event) {
        next();
    }
}
