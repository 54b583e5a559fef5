package com.telrotro.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.core.MEException;
import com.telrotro.jinghan.dto.UserAuthInfo;
import com.telrotro.jinghan.exceptions.ResponseResultExceptionEx;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.EmptyDataException;
import com.telrotro.jinghan.server.MEAuthHttp;
import com.telrotro.net.HttpClient;
import com.telrotro.net.RequestParams;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Builds the app's API calls: each one sends its request through MEAuthHttp when subscribed (on an
 * io thread) and emits the answer parsed into the given type, on the main thread.
 */
public class Api {

    public enum ReqMethodType {
        GET, POST
    }

    private static Gson sGson;
    private static HttpClient sHttpClient;

    /**
     * The Gson that reads and writes the server's JSON (field names as the server spells them).
     */
    private static final JsonDeserializer<Integer> FLAG_AS_INT = new JsonDeserializer<Integer>() {
        @Override
        public Integer deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            JsonPrimitive value = json.getAsJsonPrimitive();
            return value.isBoolean() ? (value.getAsBoolean() ? 1 : 0) : value.getAsInt();
        }
    };

    private static final JsonDeserializer<Boolean> FLAG_AS_BOOLEAN = new JsonDeserializer<Boolean>() {
        @Override
        public Boolean deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            JsonPrimitive value = json.getAsJsonPrimitive();
            return value.isNumber() ? value.getAsInt() != 0 : value.getAsBoolean();
        }
    };

    public static synchronized Gson apiGson() {
        if (sGson == null) {
            // One answer may be read into DTOs that type a flag as int and as boolean (section/show
            // into SectionDetail and Section): flags read as 0/1 and as false/true alike.
            sGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
                    .registerTypeAdapter(int.class, FLAG_AS_INT).registerTypeAdapter(Integer.class, FLAG_AS_INT)
                    .registerTypeAdapter(boolean.class, FLAG_AS_BOOLEAN).registerTypeAdapter(Boolean.class, FLAG_AS_BOOLEAN)
                    .create();
        }
        return sGson;
    }

    public static synchronized HttpClient getHttpClient() {
        if (sHttpClient == null) {
            sHttpClient = MEAuthHttp.instance();
        }
        return sHttpClient;
    }

    /**
     * c may be the raw class of a parameterized result (HashMap.class for HashMap<String, String>).
     */
    public static <T> Observable<T> createSimpleApi(Class<? super T> c, String path, ReqMethodType method, RequestParams params) {
        return createSimpleApi((Type) c, path, method, params);
    }

    public static <T> Observable<T> createSimpleApi(final Type type, final String path, final ReqMethodType method, final RequestParams params) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                T data;
                try {
                    String result = request(path, method, params);
                    if (TextUtils.isEmpty(result)) {
                        throw new EmptyDataException(MEApplication.get().getString(R.string.valid_return_value));
                    }
                    // A list answered in its page form ({count, list}: mb/follow/list) reads as the list.
                    if (List.class.isAssignableFrom(TypeToken.get(type).getRawType()) && result.trim().startsWith("{")) {
                        result = new JsonParser().parse(result).getAsJsonObject().get("list").toString();
                    }
                    data = apiGson().fromJson(result, type);
                } catch (Throwable e) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(e.getClass() == ResponseResultExceptionEx.class ? new MEException.MEUserFriendlyException(e) : e);
                    }
                    return;
                }
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(data);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the request. When the server rejects the stored token (40107) and the stored auth
     * info holds credentials (a password or a third-party token), logs in again
     * (MEAuthHttp.auth) and sends the request once more with the new token.
     */
    public static String request(String path, ReqMethodType method, RequestParams params) throws IOException {
        try {
            return send(path, method, params);
        } catch (MEAuthHttp.MEAuthFailedException e) {
            UserAuthInfo authInfo = Personalization.get().getAuthInfo();
            if (TextUtils.isEmpty(authInfo.getPassword()) && TextUtils.isEmpty(authInfo.getRemote_token())) {
                throw e;
            }
            MEAuthHttp.instance().auth();
            return send(path, method, params);
        }
    }

    private static String send(String path, ReqMethodType method, RequestParams params) throws IOException {
        return method == ReqMethodType.POST ? MEAuthHttp.instance().post(path, params) : MEAuthHttp.instance().get(path, params);
    }
}
