/*
 * Models a section in the older flat layout, where video and background audio are described by
 * plain file, byte-count and duration fields. It stores itself as Base64-encoded UTF-8 JSON at the
 * same per-section path SectionDetail uses, guarded by its own static lock, and restores from it
 * on an IO worker. SectionDetail reads this layout when a stored file lacks video_mp4 and converts
 * it with wrap.
 */
package com.telrotro.jinghan.dto.section;

import android.util.Base64;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.telrotro.api.Api;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.util.NetworkUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.List;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SectionDetailOld {

    /**
     * Same file name as SectionDetail, so both layouts share one file per section.
     */
    public static final String SECTION_DETAIL_FILE_NAME = "d.flv";

    /**
     * This lock is separate from SectionDetail's and orders only this class's own reads and
     * writes.
     */
    private static Object slocker = new Object();

    /**
     * Names the store folder and file when saving; SectionDetail.wrap maps it to id.
     */
    public long section_id;
    public boolean multi_role;
    public long course_id;
    public boolean is_fav;
    public List<DialogItem> dialog_list;
    public String name;
    public boolean bg_audio;
    public long bg_audio_byte;
    public String bg_audio_file;
    public String movie_name;
    public String video;
    public JsonObject thumbnail;
    public int preview_count;
    public String course_name;
    public int view_count;
    /**
     * A single duration that wrap copies into both media details.
     */
    public long time_length;
    public long video_byte;
    public int difficulty_level;
    public long id;
    public List<MofunshowRole> role_list;
    public String intro;
    public boolean has_card;

    /**
     * Each subscription gets a fresh IO worker that emits the restore result, possibly null, then
     * completes. The worker is added to the subscriber so unsubscribing releases it.
     */
    public static Observable<SectionDetailOld> restoreFromFile(final long sectionId) {
        return Observable.create(
                new Observable.OnSubscribe<SectionDetailOld>() {
                    @Override
                    public void call(final Subscriber<? super SectionDetailOld> subscriber) {
                    Scheduler.Worker worker = Schedulers.io().createWorker();
                    subscriber.add(worker);
                    worker.schedule(new Action0() {
                        @Override
                        public void call() {
                            SectionDetailOld sectionDetail = syncRestoreFromFile(sectionId);
                            subscriber.onNext(sectionDetail);
                            subscriber.onCompleted();
                        }
                    });
                    }
                }
        );
    }

    /**
     * A restored detail is emitted as is, and when offline a null result is passed on as an item
     * too.
     */
    public static Observable<SectionDetailOld> getSectionDetail(final long sectionId) {
        return
                SectionDetailOld.restoreFromFile(sectionId)
                        .switchMap(new Func1<SectionDetailOld, Observable<SectionDetailOld>>() {
                            @Override
                            public Observable<SectionDetailOld> call(final SectionDetailOld sectionDetail) {
                                if (sectionDetail == null &&
                                        NetworkUtil.isNetConnecting()) {
                                    return null;
                                }
                                else {
                                    return Observable.just(sectionDetail);
                                }
                            }
                        });

    }

    /**
     * Reads and decodes under this class's lock with android.util.Base64. Unlike SectionDetail it
     * does not check video_mp4 or convert anything.
     */
    public static SectionDetailOld syncRestoreFromFile(long sectionId) {
        SectionDetailOld ret = null;

        synchronized (slocker) {
            File dir = new File(getSectionDataDir(sectionId));
            File dataFile = new File(getSectionEntityFilePath(sectionId));
            // Returns null when the dir or file is missing, or when it cannot be read or decoded.
            if (dir.isDirectory() && dir.exists() && dataFile.exists()) {
                FileInputStream input = null;
                // The buffer is sized to the whole file and filled by a channel read before
                // decoding.
                ByteBuffer byteBuffer = ByteBuffer.allocate((int)dataFile.length());
                try {
                    input = new FileInputStream(dataFile);
                    input.getChannel().read(byteBuffer);

                    byte[] dataBytes = Base64.decode(byteBuffer.array(), Base64.DEFAULT);
                    // The shared file may hold either layout; Gson fills the fields that are
                    // present and leaves the rest at their defaults.
                    ret = Api.apiGson().fromJson(new String(dataBytes, Charset.forName("utf-8")), SectionDetailOld.class);
                } catch (IOException | IllegalArgumentException | JsonParseException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        byteBuffer.clear();
                        if(input != null) {
                            input.close();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return ret;

    }

    /**
     * Media dir string with the section id appended directly, matching
     * SectionDetail.getSectionDataDir.
     */
    public static String getSectionDataDir(long sectionId) {
        return AppConfig.getMediaDir() + sectionId;
    }

    public static String getSectionEntityFilePath(long sectionId) {
        return getSectionDataDir(sectionId) + "/" + SECTION_DETAIL_FILE_NAME;
    }

    /**
     * Writes this object as Base64 JSON, replacing any earlier file content. Returns false when
     * writing fails, and throws FileNotFoundException when the folder cannot be created.
     */
    public boolean saveToLocal() throws FileNotFoundException {
        boolean ret = false;
        synchronized (slocker) {
            File dir = new File(getStoreDir());
            // Both the folder and the file come from section_id, not from the id field.
            File dataFile = new File(getSectionEntityFilePath(section_id));
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    throw new FileNotFoundException();
                }
            }

            FileOutputStream output = null;
            try {
                byte[] dataBytes = Api.apiGson().toJson(this).getBytes("utf-8");

                byte[] target = Base64.encode(dataBytes, Base64.DEFAULT);
                output = new FileOutputStream(dataFile);
                output.write(target);

                ret = true;
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("err saveToLocal fail","");
            } finally {
                try {
                    if(output != null) {
                        output.flush();
                        output.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return ret;
    }

    public String getStoreDir() {
        return AppConfig.getMediaDir() + section_id;
    }

}
