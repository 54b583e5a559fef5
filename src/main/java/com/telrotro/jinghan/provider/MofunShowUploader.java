/*
 * Builds and publishes a dubbing work. It collects per-dialog scores for the user's role, encodes
 * the merged WAV to AAC and muxes it into the section video, then uses ffmpeg to append a tail
 * clip made from the last frame and a credit image. It uploads the AAC and the finished video and
 * creates the dub on the server. upload chains three steps in order: fetch an upload key and
 * token, run makeAACAndMFSThenUpload, then pass its DubCreateParams to DubApi.createDub.
 * makeLastFrameFilter and mergeMp4 report ffmpeg failures by throwing, and makeAACAndMFSThenUpload
 * turns those into onError.
 */
package com.telrotro.jinghan.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lsjwzh.media.audiofactory.AudioParamBase;
import com.lsjwzh.media.audiofactory.FileUtils;
import com.lsjwzh.media.audiofactory.MP4Util;
import com.lsjwzh.media.audiofactory.WavUtil;
import com.mofun.utils.FileUtil;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.dto.UploadResult;
import com.telrotro.jinghan.dto.section.DialogItem;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.Api;
import com.telrotro.jinghan.server.Api2;
import com.telrotro.jinghan.server.IUpload;
import com.telrotro.jinghan.server.api3.DubApi;
import com.telrotro.jinghan.server.api3.UploadApi;
import com.telrotro.jinghan.util.ToastUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

import org.ffmpeg.android.Clip;
import org.ffmpeg.android.FFmpegUtils;
import org.ffmpeg.android.FfmpegController;
import org.ffmpeg.android.ShellUtils;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import score.mofun.pachira.Result;
import score.mofun.pachira.ScoreExecute;

public class MofunShowUploader {

    public static String TAG = MofunShowUploader.class.getSimpleName();

    /**
     * One entry per dialog, serialized by Gson into audio_list; the fields keep Java defaults (0,
     * null) when no score file parses.
     */
    private static class DialogRecUploadData {
        int pitch;
        int rhythm;
        int tone;
        String audio;
    }


    public static class Parameter {
        public long sectionId;
        /**
         * Needs an .mp4 ending in any case; otherwise the replaceAll calls below leave it
         * unchanged, and the temp and output paths equal this path.
         */
        public String mp4FilePath;
        public String mergedFilePath;
        public List<DialogItem> dialogList;
        public String msgContent;
        /**
         * Read as milliseconds: makeLastFrameFilter divides it by 1000 to get seconds.
         */
        public long sectionTimeLength;
        public int allowDubbing;
        public long roleId;
        public long partnerMofunshowId;
        public int score;
        public long mExplMsgId;
        public int is_public;
        public String userName;
    }

    /**
     * process is a percentage from 0 to 100 during the video upload and 0 for every other state.
     */
    public interface UploadStateListener {
        void onState(String state, int process);
    }

    /**
     * Request body for DubApi.createDub, built only after the video upload succeeds.
     */
    public static class DubCreateParams {
        public long section_id;
        public String msg_content;
        public long video_size;
        public int allow_dubbing;
        public String audio_list;
        public long role_id;
        public long partner_mofunshow_id;
        public String whole_audio;
        public int is_public;
        public int score;
        public long video_time_length;
        public long explMsgId;
        public String video_file;
    }


    /**
     * 执行上传任务
     */
    public static Observable<JsonObject> upload(final Parameter pParameter, final Context context,
                                                 final UploadStateListener uploadStateListener) {
        // The listener is optional, so every call site checks for null.
        if (uploadStateListener != null) {
            uploadStateListener.onState("正在准备数据...", 0);
        }
        // The steps run strictly in sequence: createDub is called only after
        // makeAACAndMFSThenUpload emits, and that happens only after the video upload succeeds. An
        // error at any step ends the chain with onError and skips the later steps.
        return UploadApi.getUploadInfo()
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<UploadApi.UploadInfo, Observable<DubCreateParams>>() {
                    @Override
                    public Observable<DubCreateParams> call(final UploadApi.UploadInfo uploadInfo) {
                        if (uploadStateListener != null) {
                            uploadStateListener.onState("正在准备上传...", 0);
                        }
                        return makeAACAndMFSThenUpload(pParameter, uploadInfo, context, uploadStateListener);
                    }
                })
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<DubCreateParams, Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call(DubCreateParams dubCreateParams) {
                        if (uploadStateListener != null) {
                            uploadStateListener.onState("正在创建...", 0);
                        }
                        return DubApi.createDub(dubCreateParams);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Does the encoding and the AAC upload on subscribe, then emits a single DubCreateParams from
     * inside the video upload's completion handler.
     */
    public static Observable<DubCreateParams> makeAACAndMFSThenUpload(final Parameter pParameter,
                                                                      final UploadApi.UploadInfo uploadInfo,
                                                                      final Context context,
                                                                      final UploadStateListener uploadStateListener) {
        return Observable.create(new Observable.OnSubscribe<DubCreateParams>() {

            // key: dialogId
            LinkedHashMap<Long, DialogRecUploadData> dialogRecUploadFileNameMap = new LinkedHashMap<>();

            // The map is a field of this OnSubscribe, so the loop fills it and the completion
            // handler reads it later; LinkedHashMap keeps dialog order, and a repeated dialog id
            // overwrites the earlier entry.
            @Override
            public void call(final Subscriber<? super DubCreateParams> subscriber) {
                try {
                    final StringBuilder sbForDialogIds = new StringBuilder();
                    for (DialogItem dialogItem : pParameter.dialogList) {
                        // Stops quietly and emits nothing once the subscriber has left.
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }
                        if (dialogItem.isBelongToRole(pParameter.roleId)) {
                            DialogRecUploadData uploadData = new DialogRecUploadData();
                            // Every "wav" in the record path becomes "score", for example
                            // /wav/d12.wav becomes /score/d12.score.
                            String result_json = FileUtil.readJsonFile(dialogItem.getRecordFilePath().replace("wav", "score"));
                            Result scoreResult = com.telrotro.api.Api.apiGson().fromJson(result_json, Result.class);
                            // A result that doesn't parse leaves the entry with zero scores, but
                            // the entry is still added to the map.
                            if (scoreResult != null) {
                                uploadData.pitch = scoreResult.pitch;
                                uploadData.rhythm = scoreResult.rhythm;
                                uploadData.tone = scoreResult.tone;
                                // Only dialogs whose level is above 7 are reported to
                                // sendDialogScore, collected as "12,15," with the trailing comma
                                // trimmed later.
                                if (ScoreExecute.getResultLevel(scoreResult) > 7) {
                                    sbForDialogIds.append(scoreResult.dialog_id + ",");
                                }
                            }
                            dialogRecUploadFileNameMap.put(dialogItem.dialog_id, uploadData);
                        }
                    }

                    if (AppConfig.DEBUG) {
                        Log.d(TAG, "开始编码AAC文件");
                    }
                    // Without a merged WAV path, nothing is encoded or uploaded.
                    if (pParameter.mergedFilePath != null) {
                        // Every ".wav" is replaced, so /m/mix.wav becomes /m/mix.aac.
                        File aacFile = new File(pParameter.mergedFilePath.replace(".wav", ".aac"));
                        if (uploadStateListener != null) {
                            uploadStateListener.onState("正在编码音频...", 0);
                        }
                        WavUtil.wavToaac(new AudioParamBase(44100, 2), new File(pParameter.mergedFilePath),
                                aacFile);
                        String mp4OutPath = "";

                        {
                            String fileTmpPath = "";
                            String tempMp4 = "";
                            try {
                                // Removes the file-name string from the path, which leaves the
                                // directory when getFileName returns the last segment; for example
                                // /V/S1.MP4 becomes /V/. The ffmpeg temp files go there.
                                fileTmpPath = pParameter.mp4FilePath.replace(FileUtils.getFileName(pParameter.mp4FilePath), "");
                                // Only the ending is matched, in any case. For example, /V/S1.MP4
                                // gives /V/S1_temp.mp4 here and /V/S1_mfs.mp4 below.
                                tempMp4 = pParameter.mp4FilePath.replaceAll("(?i)\\.mp4$", "_temp.mp4");
                                mp4OutPath = pParameter.mp4FilePath.replaceAll("(?i)\\.mp4$", "_mfs.mp4");
                                if (uploadStateListener != null) {
                                    uploadStateListener.onState("正在编码视频...", 0);
                                }
                                // tempMp4 holds the new AAC track with the original video and is
                                // the input to makeLastFrameFilter; mergeMp4 deletes it
                                // afterwards.
                                MP4Util.mergeAACIntoMP4(aacFile, new File(pParameter.mp4FilePath), new File(tempMp4));

                                if (uploadStateListener != null) {
                                    uploadStateListener.onState("正在合成水印...", 0);
                                }
                                // Writes the final video to mp4OutPath; a non-zero ffmpeg exit
                                // surfaces here as an exception.
                                makeLastFrameFilter(pParameter, tempMp4, fileTmpPath, mp4OutPath, context);
                            } catch (Exception e) {
                                // Encoding errors end the task, so nothing below is uploaded.
                                e.printStackTrace();
                                subscriber.onError(e);
                                return;
                            }
                        }
                        UploadResult aacUploadRet = new UploadResult();
                        // Uploads the AAC only when the encoder produced a non-empty file
                        // (length() is 0 for a missing file); the upload returns its result
                        // directly.
                        if (aacFile.length() > 0 && pParameter.mergedFilePath != null && aacFile.exists() && !pParameter.mergedFilePath.equals("")) {
                            ToastUtils.showWhenDebug(pParameter.mergedFilePath, Toast.LENGTH_SHORT);
                            aacUploadRet = Api.Upload().upload(aacFile, IUpload.FileType.aac, true);
                        } else {
                            // The empty name becomes whole_audio, so the dub is created without a
                            // whole-audio file.
                            aacUploadRet.setFilename("");
                            aacUploadRet.setUrl("");
                        }
                        if (AppConfig.DEBUG) {
                            Log.d(TAG, "完成编码AAC文件");
                        }

                        final String aacName = aacUploadRet.getFilename();
                        // Final copy so the completion handler can read the output path.
                        final String finalMp4OutPath = mp4OutPath;
                        UploadManager uploadManager = new UploadManager();
                        // Uploads the finished video under the key and token from getUploadInfo;
                        // the remaining work runs in the completion handler.
                        uploadManager.put(new File(mp4OutPath), uploadInfo.key, uploadInfo.upload_token, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject res) {
                                if (info == null || !info.isOK()) {
                                    if (!subscriber.isUnsubscribed()) {
                                        subscriber.onError(new Exception("video upload failed: " + info));
                                    }
                                    return;
                                }
                                // 创建配音
                                String recFilesJsonStr = new Gson().toJson(dialogRecUploadFileNameMap);
                                // Drops the trailing comma, so "12,15," becomes "12,15"; with no
                                // qualifying dialog the string stays empty.
                                if (sbForDialogIds.length() > 0) {
                                    sbForDialogIds.deleteCharAt(sbForDialogIds.length() - 1);
                                }

                                if (AppConfig.DEBUG) {
                                    Log.d(TAG, "创建配音");
                                }
                                if (!subscriber.isUnsubscribed()) {
                                    // The high-scoring dialog ids are sent with the current user's
                                    // id before the dub parameters are built.
                                    Api2.Course().
                                            sendDialogScore(Personalization.get().getUserAuthInfo().getId(),
                                                    pParameter.sectionId,
                                                    sbForDialogIds.toString());
                                    // Checked again so nothing is emitted to a subscriber that
                                    // left during the score call.
                                    if (!subscriber.isUnsubscribed()) {
                                        // 发布配音
                                        DubCreateParams dubCreateParams = new DubCreateParams();
                                        dubCreateParams.section_id = pParameter.sectionId;
                                        dubCreateParams.msg_content = pParameter.msgContent;
                                        // Gson writes the map as an object keyed by the dialog id
                                        // as a string, for example
                                        // {"12":{"pitch":80,"rhythm":70,"tone":75}}; audio is left
                                        // out while it is null.
                                        dubCreateParams.audio_list = recFilesJsonStr;
                                        dubCreateParams.allow_dubbing = pParameter.allowDubbing;
                                        dubCreateParams.role_id = pParameter.roleId;
                                        dubCreateParams.partner_mofunshow_id = pParameter.partnerMofunshowId;
                                        dubCreateParams.score = pParameter.score;
                                        dubCreateParams.whole_audio = aacName;
                                        dubCreateParams.explMsgId = pParameter.mExplMsgId;
                                        dubCreateParams.is_public = pParameter.is_public;
                                        // The server-side file name from UploadInfo, not the local
                                        // path.
                                        dubCreateParams.video_file = uploadInfo.filename;
                                        File mofun_file = new File(finalMp4OutPath);
                                        // Size in bytes of the local finished file that was just
                                        // uploaded.
                                        dubCreateParams.video_size = mofun_file.length();
                                        dubCreateParams.video_time_length = FFmpegUtils.getTimeLengthFromVideo(pParameter.sectionTimeLength, finalMp4OutPath);

                                        if (AppConfig.DEBUG) {
                                            Log.d(TAG, "完成创建配音");
                                        }
                                        // Exactly one item followed by completion, which the
                                        // flatMap in upload passes on to createDub.
                                        subscriber.onNext(dubCreateParams);
                                        subscriber.onCompleted();
                                    }
                                }
                            }
                        }, new UploadOptions(null, null, false,
                                new UpProgressHandler() {
                                    @Override
                                    public void progress(String key, double percent) {
                                        if (uploadStateListener != null) {
                                            // The fraction is scaled and truncated, so 0.456
                                            // becomes 45.
                                            uploadStateListener.onState("正在上传...", (int) (percent * 100));
                                        }
                                    }
                                }
                                , null));
                    }
                } catch (Exception e) {
                    // Covers score reading, AAC encoding, the AAC upload and the call to put;
                    // video encoding errors are handled by the inner catch.
                    subscriber.onError(e);
                }
            }


        }).subscribeOn(Schedulers.io());
    }

    /**
     * Makes a tail clip from the last frame of the original recording plus a credit image carrying
     * the current user's name, then has mergeMp4 concatenate mp4FilePath and that clip into
     * mp4OutPath.
     */
    private static void makeLastFrameFilter(Parameter parameter,
                                            String mp4FilePath,
                                            String fileTmpPath,
                                            String mp4OutPath, Context context) throws Exception {
        // The name comes from Personalization, not from Parameter.userName.
        String userName = Personalization.get().getUserAuthInfo().getName();
        String mp4OrgPath;
        String pngTempPath = fileTmpPath + "/temp.png";
        String logoTempPath = fileTmpPath + "/user_logo.png";
        mp4OrgPath = parameter.mp4FilePath;
        // The frame is taken from parameter.mp4FilePath, the original recording, at
        // sectionTimeLength.
        String lastFrame = FFmpegUtils.getImageFileFromVideo(mp4OrgPath, pngTempPath, parameter.sectionTimeLength);
        long videoLength = parameter.sectionTimeLength;
        File fileTmp = new File(fileTmpPath);
        // The filter starts two seconds before the end: 12500 ms gives 10.5 s.
        float startSeconds = videoLength / 1000f - 2;
        final FfmpegController fc = new FfmpegController(context, fileTmp, true);
        String tempMp4 = fileTmpPath + "/temp_filter.mp4";
        // The frame's width sizes the credit image so that it matches the video.
        Bitmap bitmap = BitmapFactory.decodeFile(lastFrame);
        String logo = FFmpegUtils.createLogoWall("主演:" + userName, bitmap.getWidth(), logoTempPath, context);
        Clip logo_clip = new Clip(logo);
        Clip mp4ClipOrg = new Clip(mp4FilePath);
        // The main clip is passed to the filter as 800x450 at 24 fps.
        mp4ClipOrg.width = 800;
        mp4ClipOrg.height = 450;
        mp4ClipOrg.frameRate = 24f;
        // Lets the callback hand an error back to this method; the check below sees it only if
        // processComplete has run by the time makeLastFrameFilter2 returns.
        final Exception[] failure = new Exception[1];
        fc.makeLastFrameFilter2(lastFrame, startSeconds, mp4ClipOrg, logo_clip, 1f, tempMp4, new ShellUtils.ShellCallback() {
            @Override
            public void shellOut(String msg) {
                Log.d(TAG, "makeLastFrameFilter> " + msg);
            }

            @Override
            public void processComplete(int exitValue) {
                Log.d(TAG, "makeLastFrameFilter> complete");
                try {
                    // The temporary images are deleted whatever the exit value.
                    new File(pngTempPath).delete();
                    new File(logoTempPath).delete();
                    if (exitValue != 0) {
                        failure[0] = new Exception("makeLastFrameFilter exit value " + exitValue);
                        return;
                    }
                    // On success, concatenates the parts with the same controller.
                    mergeMp4(fc, mp4FilePath, tempMp4, fileTmpPath, mp4OutPath, context);
                } catch (Exception e) {
                    e.printStackTrace();
                    failure[0] = e;
                }
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    /**
     * Concatenates mp4FilePath and then filterPath into clipOut, using a list file saved under
     * fileTmpPath. Both inputs and the list are deleted once ffmpeg finishes, whatever the exit
     * value.
     */
    public static void mergeMp4(FfmpegController fc, String mp4FilePath, String filterPath, String fileTmpPath, String clipOut, Context context) throws Exception {
        File fileTmp = new File(fileTmpPath);
        // ffmpeg concat list, with one "file 'path'" line per input in play order.
        String content = "file '" + mp4FilePath + "'\r\nfile '" + filterPath + "'";
        FfmpegController tempController = fc;
        // When no controller is passed in, a new one is made on fileTmpPath.
        if (fc == null) {
            tempController = new FfmpegController(context, fileTmp);
        }
        // exit stays 0 if the callback hasn't run when mergMp4 returns, and then nothing is
        // thrown.
        final int[] exit = new int[1];
        tempController.mergMp4(FFmpegUtils.saveConfig(content, fileTmpPath), clipOut, new ShellUtils.ShellCallback() {
            @Override
            public void shellOut(String msg) {
                Log.d(TAG, "mergMp4> " + msg);
            }

            @Override
            public void processComplete(int exitValue) {
                Log.d(TAG, "mergMp4> complete");
                exit[0] = exitValue;
                // When called from makeLastFrameFilter these are _temp.mp4 and temp_filter.mp4,
                // not the original recording.
                new File(mp4FilePath).delete();
                new File(filterPath).delete();
                FFmpegUtils.deleteConfig(fileTmpPath);

            }
        });
        if (exit[0] != 0) {
            throw new Exception("mergMp4 exit value " + exit[0]);
        }
    }
}
