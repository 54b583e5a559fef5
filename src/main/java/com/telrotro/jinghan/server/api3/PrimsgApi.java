/*
 * Sends, fetches and deletes private messages. A PriMsgBean's type, sender, optional share info
 * and its data's content, audio, image and attachment fields become request parameters. A
 * sender_id of -1 sends the post to the feedback endpoint instead of the message one. The image
 * and audio helpers first upload the local file through FileUtil and write the returned remote
 * path back into the bean, then call send(PriMsgBean). That method reads the bean only at call
 * time, so those fields must be set before it runs.
 */
package com.telrotro.jinghan.server.api3;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrotro.api.Api;
import com.telrotro.jinghan.core.MEException;
import com.telrotro.jinghan.dto.primsg.PriMsgBean;
import com.telrotro.jinghan.dto.primsg.PrimsgDetailWrapper;
import com.telrotro.jinghan.server.MEAuthHttp;
import com.telrotro.jinghan.util.FileUtil;
import com.telrotro.jinghan.util.ImageUtil;
import com.telrotro.net.RequestParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import static com.telrotro.api.Api.ReqMethodType;
import static com.telrotro.api.Api.createSimpleApi;

public class PrimsgApi {
    private static final String API_PATH_PRIMSG_DETAILS = "primsg/primsg_list";
    private static final String API_PATH_PRIMSG_DIALOGS = "primsg/dialog_list";
    private static final String API_PATH_SEND_PRIMSG = "primsg/send";
    private static final String API_PATH_DEL_PRIMSG = "primsg/primsg_remove";
    private static final String API_PATH_SEND_FEEDBACK = "feedback/send";

    /**
     * Parameters are built once and shared across recipients, and each emission overwrites
     * receiver_id before posting, so recipients [3, 8] produce two posts that differ only in
     * receiver_id. Unlike send(PriMsgBean), this method adds msg_id only when it is positive.
     */
    public static Observable<HashMap> send(final PriMsgBean primsg, ArrayList<Long> recipients) {
        final RequestParams params = new RequestParams();
        params.put("type", primsg.type);
        params.put("sender_id", primsg.sender_id);
        if (primsg.msg_id > 0) {
            params.put("msg_id", primsg.msg_id);
        }
        if (!TextUtils.isEmpty(primsg.share_info)) {
            params.put("share_info", primsg.share_info);
        }
        if (primsg.data != null) {
            if (primsg.data.content != null) {
                params.put("content", primsg.data.content);
            }
            if (primsg.data.audio_ori != null) {
                params.put("audio", primsg.data.audio_ori);
            }
            if (primsg.data.file_ori != null) {
                params.put("image", primsg.data.file_ori);
            }

            if (!TextUtils.isEmpty(primsg.data.attach_pic)) {
                params.put("attach_pic", primsg.data.attach_pic);
            }

            if (!TextUtils.isEmpty(primsg.data.attach_title)) {
                params.put("attach_title", primsg.data.attach_title);
            }

            if (!TextUtils.isEmpty(primsg.data.attach_content)) {
                params.put("attach_content", primsg.data.attach_content);
            }
        }

        // map posts one recipient at a time on the io scheduler, emitting one HashMap per
        // recipient; an empty list completes without any request.
        return Observable.from(recipients).subscribeOn(Schedulers.io()).map(new Func1<Long, HashMap>() {
            @Override
            public HashMap call(Long receiver_id) {
                params.put("receiver_id", receiver_id);
                try {
                    String path = API_PATH_SEND_PRIMSG;
                    if (primsg.sender_id == -1) {
                        path = API_PATH_SEND_FEEDBACK;
                    }
                    // Posts synchronously through MEAuthHttp rather than through createSimpleApi,
                    // which is why the chain is moved to the io scheduler.
                    String data = MEAuthHttp.instance().post(path, params);
                    JsonParser jsonParser = new JsonParser();
                    // The body must be a JSON object, because Gson's getAsJsonObject throws for
                    // any other JSON element.
                    JsonObject json = jsonParser.parse(data).getAsJsonObject();
                    return Api.apiGson().fromJson(json, HashMap.class);
                } catch (IOException e) {
                    e.printStackTrace();
                    // The IOException is wrapped in MEUserFriendlyException. Thrown inside map, it
                    // ends the stream with onError, so no later recipients are sent.
                    throw new MEException.MEUserFriendlyException(e);
                }
            }
        });
    }

    /**
     * Forwards unchanged to sendImage; the context is passed through.
     */
    @Deprecated
    public static Observable<HashMap> send2(final PriMsgBean primsg, Context context) {
        return sendImage(primsg, context);
    }

    /**
     * Forwards to send(PriMsgBean) with no upload step.
     */
    public static Observable<HashMap> sendText(final PriMsgBean primsg) {
        return send(primsg);
    }

    /**
     * Runs three steps in order. fetchPath4Upload yields a local path stored in data.file_s,
     * FileUtil.upload turns it into a remote path stored in data.file_ori, and then send(primsg)
     * runs so the image parameter carries the uploaded path. primsg.data is written without a null
     * check, so it must be set.
     */
    public static Observable<HashMap> sendImage(final PriMsgBean primsg, Context context) {
        return ImageUtil.fetchPath4Upload(primsg, context)
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String path) {
                        primsg.data.file_s = path;
                        return FileUtil.upload(path);
                    }
                })
                .flatMap(new Func1<String, Observable<HashMap>>() {
                    @Override
                    public Observable<HashMap> call(String path) {
                        primsg.data.file_ori = path;
                        return send(primsg);
                    }
                });
    }

    /**
     * After the image message is sent, the same bean is switched to PRIMSG_TYPE_PLAIN_TXT and sent
     * a second time. Its data still holds file_ori and content, so the second request carries them
     * as well.
     */
    public static Observable<HashMap> sendImageWithSentence(final PriMsgBean primsg, Context context) {
        return sendImage(primsg, context)
                .flatMap(new Func1<HashMap, Observable<HashMap>>() {
                    @Override
                    public Observable<HashMap> call(HashMap hashMap) {
                        primsg.type = PriMsgBean.PRIMSG_TYPE_PLAIN_TXT;
                        return send(primsg);
                    }
                });
    }

    /**
     * Uploads data.audio, stores the returned path in data.audio_ori, then sends. send reads
     * audio_ori, so the assignment has to come first.
     */
    public static Observable<HashMap> sendAudio(final PriMsgBean primsg) {
        return FileUtil.upload(primsg.data.audio)
                .flatMap(new Func1<String, Observable<HashMap>>() {
                    @Override
                    public Observable<HashMap> call(String path) {
                        primsg.data.audio_ori = path;
                        return send(primsg);
                    }
                });
    }

    /**
     * Unlike the recipient-list variant, receiver_id and msg_id are always taken from the bean and
     * sent, even when msg_id is 0. The request goes out as a POST through createSimpleApi.
     */
    public static Observable<HashMap> send(PriMsgBean primsg) {
        RequestParams params = new RequestParams();
        params.put("type", primsg.type);
        params.put("sender_id", primsg.sender_id);
        params.put("receiver_id", primsg.receiver_id);
        params.put("msg_id", primsg.msg_id);

        if (!TextUtils.isEmpty(primsg.share_info)) {
            params.put("share_info", primsg.share_info);
        }
        if (primsg.data != null) {
            if (primsg.data.content != null) {
                params.put("content", primsg.data.content);
            }
            if (primsg.data.audio_ori != null) {
                params.put("audio", primsg.data.audio_ori);
            }
            if (primsg.data.file_ori != null) {
                params.put("image", primsg.data.file_ori);
            }

            if (!TextUtils.isEmpty(primsg.data.attach_pic)) {
                params.put("attach_pic", primsg.data.attach_pic);
            }

            if (!TextUtils.isEmpty(primsg.data.attach_title)) {
                params.put("attach_title", primsg.data.attach_title);
            }

            if (!TextUtils.isEmpty(primsg.data.attach_content)) {
                params.put("attach_content", primsg.data.attach_content);
            }
        }

        String path = API_PATH_SEND_PRIMSG;
        if (primsg.sender_id == -1) {
            path = API_PATH_SEND_FEEDBACK;
        }
        return createSimpleApi(HashMap.class, path, ReqMethodType.POST, params);
    }

    /**
     * user_id goes out as owner_id, and sign_time_tag is fixed at 1. trigger_user false adds
     * trigger_remove=true, while true leaves that key out entirely.
     */
    public static Observable<PrimsgDetailWrapper> fetchPrimsgs(int user_id,
                                                      int talker_id,
                                                      int count,
                                                      int cursor,
                                                      boolean trigger_user) {
        RequestParams params = new RequestParams();
        params.put("owner_id", user_id);
        params.put("cursor", cursor);
        params.put("count", count);
        params.put("sign_time_tag", 1);
        params.put("talker_id", talker_id);
        if (!trigger_user) {
            params.put("trigger_remove", "true");
        }
        return createSimpleApi(PrimsgDetailWrapper.class, API_PATH_PRIMSG_DETAILS, ReqMethodType.GET, params);
    }

    /**
     * Deletes one message for userId, sending userId as owner_id and msgId as primsg_id over GET.
     */
    public static Observable<HashMap> delete(int userId, int msgId) {
        RequestParams params = new RequestParams();
        params.put("owner_id", userId);
        params.put("primsg_id", msgId);
        return createSimpleApi(HashMap.class, API_PATH_DEL_PRIMSG, ReqMethodType.GET, params);
    }


}
