/*
 * Groups the app's server calls into five field-free area objects, each created once and reached
 * through a static accessor, so a caller writes Api.User().bindDevice(ctx) rather than building a
 * request. Many methods fill a RequestParams with the server's field names and pass it, with a
 * path and an HTTP method, to createSimpleApi, which returns an Observable of the parsed reply
 * type. getRule and upload instead call MEAuthHttp directly and return only after the reply
 * arrives. getWBUserInfo builds its own Observable around a plain HttpClient. Calls whose reply
 * body does not matter are mapped through TO_TRUE, so subscribers see either true or an error.
 */
package com.telrotro.jinghan.server;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.core.MEException;
import com.telrotro.jinghan.dto.FeedBack;
import com.telrotro.jinghan.dto.PushConfig;
import com.telrotro.jinghan.dto.UploadResult;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.AccountApi;
import com.telrotro.jinghan.server.api3.CommentApi;
import com.telrotro.jinghan.server.api3.ReportApi;
import com.telrotro.jinghan.server.api3.SystemApi;
import com.telrotro.jinghan.server.api3.UploadApi;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.net.HttpClient;
import com.telrotro.net.RequestParams;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import static com.telrotro.api.Api.ReqMethodType;
import static com.telrotro.api.Api.createSimpleApi;

/**
 * The server's calls by area: system, social, user, microblogs (mfs) and uploads.
 */
public class Api {
    /**
     * Each instance is shared by every caller; the area classes declare no fields, so one object
     * per area serves everyone.
     */
    private static final SysApi SYS = new SysApi();
    private static final SnsApi SNS = new SnsApi();
    private static final UserApiImpl USER = new UserApiImpl();
    private static final MfsApi MFS = new MfsApi();
    private static final UploadImpl UPLOAD = new UploadImpl();

    public static SysApi Sys() {
        return SYS;
    }

    public static SnsApi SNS() {
        return SNS;
    }

    public static UserApiImpl User() {
        return USER;
    }

    public static MfsApi Mfs() {
        return MFS;
    }

    /**
     * The declared return type is the IUpload interface, so callers see only upload(file, type,
     * isTmpFile) and not UploadImpl.
     */
    public static IUpload Upload() {
        return UPLOAD;
    }

    /**
     * Delegates to com.telrotro.api.Api's Gson, so the parsing and serialising here follow that
     * layer's settings.
     */
    public static Gson apiGson() {
        return com.telrotro.api.Api.apiGson();
    }

    /**
     * Maps any reply, including a parsed body, to true; a failed call still reaches the subscriber
     * as onError, never as false.
     */
    private static final Func1<Object, Boolean> TO_TRUE = new Func1<Object, Boolean>() {
        @Override
        public Boolean call(Object o) {
            return true;
        }
    };

    public static class SysApi {
        /**
         * The server's rules and settings (rule/show), read on the caller's thread.
         */
        public JsonObject getRule() throws IOException {
            // The body must be a JSON object, or Gson's getAsJsonObject throws
            // IllegalStateException.
            String ret = MEAuthHttp.instance().get(SystemApi.API_PATH_GET_RULE, new RequestParams());
            return new JsonParser().parse(ret).getAsJsonObject();
        }

        /**
         * Reports a comment, message or user (feedback/report).
         */
        public Observable<AccountApi.Status> sendFeedBack(FeedBack feedBack) {
            // The two user ids, target type and target id are always sent; content, audio and
            // image are added only when non-null, so a text-only report carries no audio or image
            // field.
            RequestParams params = new RequestParams();
            params.put("user_id", feedBack.getUser_id());
            params.put("reported_user_id", feedBack.getReported_user_id());
            params.put("target_type", feedBack.getTarget_type());
            params.put("target_id", feedBack.getTarget_id());
            if (feedBack.getContent() != null) {
                params.put("content", feedBack.getContent());
            }
            if (feedBack.getAudio() != null) {
                params.put("audio", feedBack.getAudio());
            }
            if (feedBack.image != null) {
                params.put("image", feedBack.image);
            }
            return createSimpleApi(AccountApi.Status.class, ReportApi.API_PATH_report, ReqMethodType.POST, params);
        }
    }

    public static class SnsApi {
        /**
         * Credits score for an action; scoreList pairs user ids with score keys
         * ("7,SCORE_MFS_SHARE,7,SCORE_MFS_GET_SHARE"). Emits the score the user gained.
         */
        public Observable<Integer> addScore(String scoreList, int userId, String scoreType) {
            // score_list is sent as one comma-joined string in a single GET field, not as repeated
            // fields; the reply is parsed as an Integer.
            RequestParams params = new RequestParams();
            params.put("score_list", scoreList);
            params.put("user_id", userId);
            params.put("type", scoreType);
            return createSimpleApi(Integer.class, "user/add_score", ReqMethodType.GET, params);
        }

        /**
         * The map from UserApi's follow call is passed through unchanged; unlike other calls here,
         * it is not mapped to true.
         */
        public Observable<HashMap> createRelation(long dstUserId) {
            return UserApi.addAttention(dstUserId);
        }

        public Observable<HashMap> removeRelation(long dstUserId) {
            return UserApi.removeAttention(dstUserId);
        }

        /**
         * The Weibo profile (users/show) of a signed-in Weibo account, as JSON text. The Weibo API
         * is reached under the app server's host ("weibo/"), where the backend stand-in answers.
         */
        public Observable<String> getWBUserInfo(final String accessToken, final String uid) {
            // The GET runs when the Observable is subscribed to, not when this method is called,
            // and it runs again on each subscription.
            return Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    RequestParams params = new RequestParams();
                    params.put("access_token", accessToken);
                    params.put("uid", uid);
                    try {
                        // Uses a plain HttpClient rather than MEAuthHttp, and appends the path
                        // directly to AppConfig.getApiHost(), so that host string must end with a
                        // slash.
                        String ret = new HttpClient().get(AppConfig.getApiHost() + "weibo/2/users/show.json", params);
                        subscriber.onNext(ret);
                        subscriber.onCompleted();
                    } catch (IOException e) {
                        // Only IOException is caught; on success the reply text is emitted
                        // unparsed.
                        subscriber.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }

    public static class UserApiImpl implements IUser {
        /**
         * Signs in a guest account tied to this device; emits its id and token.
         */
        public Observable<JsonObject> bindAnonymousUser(String deviceUuid) {
            RequestParams params = new RequestParams();
            params.put("device_uuid", deviceUuid);
            return createSimpleApi(JsonObject.class, AccountApi.API_PATH_GUEST_LOGIN, ReqMethodType.POST, params);
        }

        /**
         * Tells the server which device the signed-in user is on.
         */
        public Observable<JsonObject> bindDevice(Context context) {
            RequestParams params = new RequestParams();
            // The device id comes from getDeviceId_2(), model and OS release from
            // android.os.Build, and the package name from the given context.
            params.put("device_id", MEApplication.get().getDeviceId_2());
            params.put("model", Build.MODEL);
            params.put("os_version", Build.VERSION.RELEASE);
            params.put("package", context.getPackageName());
            return createSimpleApi(JsonObject.class, "user/bind_device", ReqMethodType.POST, params);
        }

        public Observable<PushConfig> getPushConfig() {
            return createSimpleApi(PushConfig.class, "user/push_config", ReqMethodType.GET, new RequestParams());
        }

        public Observable<Boolean> updatePushConfig(PushConfig config) {
            RequestParams params = new RequestParams();
            // Gson turns the config into a JSON tree, and each top-level field becomes one form
            // field holding its value as a string; for example {"sound":true} is sent as
            // sound=true.
            JsonObject json = apiGson().toJsonTree(config).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                params.put(entry.getKey(), entry.getValue().getAsString());
            }
            // The reply map is discarded; a subscriber gets true on success.
            return createSimpleApi(HashMap.class, "user/push_config/update", ReqMethodType.POST, params).map(TO_TRUE);
        }
    }

    public static class MfsApi {
        /**
         * Removes one of the signed-in user's comments.
         */
        public Observable<Boolean> removeComment(long commentId) {
            // The user id is read from the session held by Personalization, so this call requires
            // a signed-in user.
            return CommentApi.removeComment(Personalization.get().getUserAuthInfo().getId(), commentId).map(TO_TRUE);
        }
    }

    /**
     * Asks for an upload token (upload/get_upload_token), then posts the file to the upload host
     * that the token names.
     */
    static class UploadImpl implements IUpload {
        @Override
        public UploadResult upload(File file, FileType fileType, boolean isTmpFile) throws MEException {
            try {
                // The first request asks for a token for the file type, sent as the enum
                // constant's name (mp3 for FileType.mp3).
                RequestParams tokenParams = new RequestParams();
                tokenParams.put("type", fileType.name());
                UploadApi.UploadInfo info = apiGson().fromJson(
                        MEAuthHttp.instance().get("upload/get_upload_token", tokenParams), UploadApi.UploadInfo.class);
                // A missing reply, or one without a host, stops the upload here with a localized
                // user-facing message, before anything is posted.
                if (info == null || info.upload_host == null) {
                    throw new MEException.MEUserFriendlyException(MEApplication.get().getString(R.string.valid_return_value));
                }
                RequestParams params = new RequestParams();
                // The second request posts the token, the key from the first reply and the file
                // itself to the host that the first reply named.
                params.put("token", info.upload_token);
                params.put("key", info.key);
                params.put("file", file);
                UploadResult result = apiGson().fromJson(MEAuthHttp.instance().post(info.upload_host, params), UploadResult.class);
                // The local file is removed only after the post has returned and been parsed; the
                // return value of File.delete is not checked.
                if (isTmpFile) {
                    file.delete();
                }
                return result;
            } catch (IOException e) {
                // An IOException from either request is wrapped in a user-friendly MEException and
                // rethrown.
                throw new MEException.MEUserFriendlyException(e);
            }
        }
    }
}
