/*
 * Models one section's full detail and keeps a Base64-encoded UTF-8 JSON copy of it in a
 * per-section folder under the media directory. Restoring runs on an IO worker under a static lock
 * shared with saving. If the restored JSON has no video_mp4, it is reread in the older
 * SectionDetailOld layout, and wrap copies the legacy video, background audio, favourite and id
 * values into this shape. getSectionDetail uses the local copy when it has video info and
 * otherwise requests CourseApi. updateLocalSectionDetail refetches, and SectionDetailUpdater
 * rewrites the file only if one exists.
 */
package com.telrotro.jinghan.dto.section;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mofun.utils.Base64;
import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.server.api3.CourseApi;
import com.telrotro.jinghan.util.ExceptionUtil;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SectionDetail {
    /**
     * SectionDetailOld uses the same name and folder, so for a given section id both classes read
     * and write one shared file.
     */
    public static final String SECTION_DETAIL_FILE_NAME = "d.flv";

    /**
     * Static lock for restore and save in this class, so reads and writes made through this class
     * do not overlap; SectionDetailOld holds a separate lock of its own.
     */
    private static Object slocker = new Object();

    /**
     * One media file's reference, byte size and duration. As a non-static inner class it needs an
     * enclosing instance, which is why wrap, an instance method, creates it.
     */
    public class MediaDetail {
        public String file;
        public long size;
        public long time_length;
    }

    public long course_id;
    public List<String> tags;
    public int preview_count;
    public List<DialogItem> dialog_list;
    public boolean has_multi_role;
    public int difficulty_level;
    public List<MofunshowRole> role_list;
    public String intro;
    public long id;
    public boolean has_bg_audio;
    public JsonObject thumbnail;
    public String movie_name;
    public String name;
    public boolean has_card;
    public MediaDetail bg_audio_aac;
    public MediaDetail video_mp4;
    public MediaDetail video_mp4_subtitle;
    public int ori_audio_samplerate;
    public RelStatus rel_status;
    public int view_count;
    public long owner_id;
    public String owner_name;

    /**
     * Inner class as well; wrap fills is_fav from the legacy favourite flag.
     */
    public class RelStatus {
        public boolean is_fav;
    }

    /**
     * Scans role_list in order, comparing each role's int id with the long argument. Returns the
     * first match, or null when the list is absent or no id matches.
     */
    public @Nullable MofunshowRole getRoleById(long roleId) {
        if(role_list != null) {
            for (MofunshowRole role:role_list) {
                if(role.id == roleId) {
                    return role;
                }
            }
        }
        return null;
    }

    /**
     * Keeps dialog order and adds each item whose isBelongToRole reports true for the role.
     * Returns a new, possibly empty list, and expects dialog_list to be set.
     */
    @NonNull
    public List<DialogItem> getDialogListByRole(long roleId) {
        List<DialogItem> retList = new ArrayList<>();
        for (DialogItem dialogItem : dialog_list) {
            if(dialogItem.isBelongToRole(roleId)) {
                retList.add(dialogItem);
            }
        }
        return retList;
    }

    /**
     * Cold Observable: each subscription gets its own IO worker and emits the result of
     * syncRestoreFromFile, null when nothing could be restored, then completes. Read and decode
     * failures are caught inside, so none reach onError.
     */
    public static Observable<SectionDetail> restoreFromFile(final long sectionId) {
        return Observable.create(
                new Observable.OnSubscribe<SectionDetail>() {
                    @Override
                    public void call(final Subscriber<? super SectionDetail> subscriber) {
                        Scheduler.Worker worker = Schedulers.io().createWorker();
                        // Adding the worker to the subscriber ties its lifetime to the
                        // subscription, so unsubscribing releases it.
                        subscriber.add(worker);
                        worker.schedule(new Action0() {
                            @Override
                            public void call() {
                                SectionDetail sectionDetail = syncRestoreFromFile(sectionId);
                                subscriber.onNext(sectionDetail);
                                subscriber.onCompleted();
                            }
                        });
                    }
                }
        );
    }

    /**
     * Restores locally first. Example: a restored detail with video_mp4 set is emitted as is. A
     * null result, or one without video info, ends at CourseApi.getSectionDetail(sectionId, false)
     * whether or not the network is up.
     */
    public static Observable<SectionDetail> getSectionDetail(final long sectionId) {
        return
                SectionDetail.restoreFromFile(sectionId)
                .switchMap(new Func1<SectionDetail, Observable<SectionDetail>>() {
                    @Override
                    public Observable<SectionDetail> call(final SectionDetail sectionDetail) {
                        if (sectionDetail != null ||
                                !NetworkUtil.isNetConnecting()) {
                            if(sectionDetail != null && sectionDetail.video_mp4 != null) {
                                return Observable.just(sectionDetail);
                            }
                            else {
                                SectionDetailOld.restoreFromFile(sectionId).switchMap(new Func1<SectionDetailOld, Observable<?>>() {
                                    @Override
                                    public Observable<?> call(SectionDetailOld sectionDetailOld) {
                                        return Observable.just(sectionDetail.wrap(sectionDetailOld, sectionDetail));
                                    }
                                });
                            }
                        }
                        return CourseApi.getSectionDetail(sectionId, false);
                    }
                });

    }

    /**
     * The local restore only triggers the refetch; its emitted value is not read, and its errors
     * are ignored. When online, it fetches with the second argument true and hands the result to
     * an updater that holds pSectionDetail.
     */
    public static void updateLocalSectionDetail(final long sectionId, final SectionDetail pSectionDetail) {
        restoreFromFile(sectionId).subscribe(new Subscriber<SectionDetail>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(SectionDetail sectionDetail) {
                // Offline, nothing is fetched and the caller's object keeps its current dialog
                // list.
                if(NetworkUtil.isNetConnecting()) {
                    CourseApi.getSectionDetail(sectionId, true)
                            .subscribe(new SectionDetailUpdater(pSectionDetail));
                }
            }
        });
    }

    /**
     * Returns null when the dir or file is missing or cannot be read or decoded; the lock keeps a
     * concurrent saveToLocal from interleaving.
     */
    public static SectionDetail syncRestoreFromFile(long sectionId) {
        SectionDetail ret = null;

        synchronized (slocker) {
            File dir = new File(getSectionDataDir(sectionId));
            File dataFile = new File(getSectionEntityFilePath(sectionId));
            // isDirectory already implies the folder exists, so the check passes only for an
            // existing directory that also holds the data file.
            if (dir.isDirectory() && dir.exists() && dataFile.exists()) {
                FileInputStream input = null;
                // The buffer is sized to the whole file through an int cast and then filled by a
                // channel read before decoding.
                ByteBuffer byteBuffer = ByteBuffer.allocate((int)dataFile.length());
                try {
                    input = new FileInputStream(dataFile);
                    input.getChannel().read(byteBuffer);

                    // The flag mirrors Base64.encode(..., DEFAULT) in saveToLocal.
                    byte[] dataBytes = Base64.decode(byteBuffer.array(), Base64.DEFAULT);
                    // Decoded bytes are read as UTF-8 JSON, the same charset saveToLocal writes.
                    ret = Api.apiGson().fromJson(new String(dataBytes, Charset.forName("utf-8")), SectionDetail.class);
                    if (ret != null) {
                        // 这里可能是从新旧接口混存的文件恢复数据
                        if (ret.video_mp4 == null) {
                            // ! 这里是旧的 section info data；不用解new 解old
                            SectionDetailOld oldDetail = Api.apiGson().fromJson(new String(dataBytes, Charset.forName("utf-8")), SectionDetailOld.class);
                            // wrap changes ret in place, replacing rel_status, both media details
                            // and id. Example: a legacy section_id of 42 becomes ret.id 42.
                            ret = ret.wrap(oldDetail, ret);
                        }
                    }
                } catch (IOException | IllegalArgumentException | JsonParseException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // clear only resets the buffer's position and limit; closing the stream is
                        // what releases the file.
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
     * Appends the id directly to the media dir string with no separator in between. Example: id 42
     * gives the media dir string followed by 42.
     */
    public static String getSectionDataDir(long sectionId) {
        return AppConfig.getMediaDir() + sectionId;
    }

    /**
     * Example: id 42 gives the folder for 42 followed by /d.flv, the same path SectionDetailOld
     * builds.
     */
    public static String getSectionEntityFilePath(long sectionId) {
        return getSectionDataDir(sectionId) + "/" + SECTION_DETAIL_FILE_NAME;
    }

    /**
     * Writes this object as Gson JSON, UTF-8, Base64-encoded, to the file for id, under the lock.
     * Throws FileNotFoundException only when the folder is missing and cannot be created. Other IO
     * failures are logged and return false.
     */
    public boolean saveToLocal() throws FileNotFoundException {
        boolean ret = false;
        synchronized (slocker) {
            File dir = new File(getStoreDir());
            File dataFile = new File(getSectionEntityFilePath(id));
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    throw new FileNotFoundException();
                }
            }

            FileOutputStream output = null;
            try {
                byte[] dataBytes = Api.apiGson().toJson(this).getBytes("utf-8");

                byte[] target = Base64.encode(dataBytes, Base64.DEFAULT);
                // FileOutputStream truncates an existing file, so each save fully replaces the
                // previous copy.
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

    /**
     * Same path as getSectionDataDir(id); saveToLocal creates it before writing.
     */
    public String getStoreDir() {
        return AppConfig.getMediaDir() + id;
    }

    // ! 将旧版数据转换，组合
    public SectionDetail wrap(SectionDetailOld sectionDetailOld, SectionDetail sectionDetail) {
        // Fills sectionDetail from the legacy fields and returns that same object. The receiver's
        // own fields are not touched, and it only serves to create the inner-class objects. Both
        // media details take the single legacy time_length.
        RelStatus relStatus = new RelStatus();
        relStatus.is_fav = sectionDetailOld.is_fav;
        sectionDetail.rel_status = relStatus;

        MediaDetail mediaDetailVideo = new MediaDetail();
        mediaDetailVideo.file = sectionDetailOld.video;
        mediaDetailVideo.size = sectionDetailOld.video_byte;
        mediaDetailVideo.time_length = sectionDetailOld.time_length;
        sectionDetail.video_mp4 = mediaDetailVideo;

        MediaDetail mediaDetailBG = new MediaDetail();
        mediaDetailBG.file = sectionDetailOld.bg_audio_file;
        mediaDetailBG.size = sectionDetailOld.bg_audio_byte;
        mediaDetailBG.time_length = sectionDetailOld.time_length;
        sectionDetail.bg_audio_aac = mediaDetailBG;

        // id comes from section_id rather than the legacy id field, so later saves use the same
        // folder the legacy layout used.
        sectionDetail.id = sectionDetailOld.section_id;
        return sectionDetail;
    }

    /**
     * Merges a freshly fetched detail into the caller's object and refreshes the cached file.
     * Completion calls ToastUtils.showWhenDebug with the update-success string, and errors go to
     * ExceptionUtil.
     */
    static class SectionDetailUpdater extends SubscriberBase<SectionDetail> {

        SectionDetail mSectionDetail;

        SectionDetailUpdater(SectionDetail pSectionDetail) {
            this.mSectionDetail = pSectionDetail;
        }

        @Override
        public void doOnCompleted() {
            ToastUtils.showWhenDebug(MEApplication.get().getResourceString(R.string.update_data_success), Toast.LENGTH_SHORT);

        }

        @Override
        public void doOnError(Throwable e) {
            ExceptionUtil.handleException(MEApplication.get(), e);
        }

        @Override
        public void doOnNext(SectionDetail item) {
            if(mSectionDetail != null && item != null) {
                // Only dialog_list is copied into the held object; its other fields keep their
                // earlier values.
                mSectionDetail.dialog_list = item.dialog_list;
                File sectionDataDetailPath = new File(SectionDetail.getSectionEntityFilePath(item.id));
                // The file is rewritten only when a cached copy already exists, so a section that
                // was never stored stays uncached. It is the fetched item, not the held object,
                // that gets saved.
                if(sectionDataDetailPath.exists()) {
                    try {
                        item.saveToLocal();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }


}
