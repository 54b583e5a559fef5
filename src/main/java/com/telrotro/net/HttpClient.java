/*
 * Sends blocking GET and POST calls through one OkHttp client shared by every instance, so callers
 * must stay off the main thread. Each call runs its before hook on the caller's params, builds and
 * sends the request, and reads the whole body as a string. It then hands the url, params, text and
 * response to its after hook before returning the text. An IllegalRequestException from a before
 * hook stops the call unsent; a ResponseResultException from an after hook reaches the caller
 * after the body has been read.
 */
package com.telrotro.net;

import android.support.annotation.NonNull;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * GET and POST over one shared OkHttp client. Subclasses add to a request in beforeGet/beforePost
 * and check the answer in afterGet/afterPost.
 */
public class HttpClient {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    /**
     * Built on first use under the class lock in getOkHttpClient and never replaced, with a
     * connect timeout of 15 seconds and read and write timeouts of 60.
     */
    private static OkHttpClient sOkHttpClient;

    public OkHttpClient getOkHttpClient() {
        synchronized (HttpClient.class) {
            if (sOkHttpClient == null) {
                sOkHttpClient = new OkHttpClient();
                sOkHttpClient.setConnectTimeout(15, TimeUnit.SECONDS);
                sOkHttpClient.setReadTimeout(60, TimeUnit.SECONDS);
                sOkHttpClient.setWriteTimeout(60, TimeUnit.SECONDS);
            }
            return sOkHttpClient;
        }
    }

    public void cancelRequest(String tag) {
        // Cancels the calls sent with this tag as reqTag; untagged calls are not touched.
        getOkHttpClient().cancel(tag);
    }

    public String get(@NonNull String url, @NonNull RequestParams requestParams) throws IOException {
        return get(url, requestParams, null);
    }

    public String post(@NonNull String url, @NonNull RequestParams requestParams) throws IOException {
        return post(url, requestParams, null);
    }

    /**
     * The params go into the query string, after any query the url already has.
     */
    public String get(@NonNull String url, @NonNull RequestParams requestParams, String reqTag) throws IOException {
        // The hook runs first and gets the same params object, so whatever it adds is sent.
        beforeGet(url, requestParams);
        StringBuilder fullUrl = new StringBuilder(url);
        for (Map.Entry<String, Object> entry : requestParams.entrySet()) {
            // The separator is '?' until the url holds one, then '&': "/a" with k set to "a b"
            // becomes "/a?k=a+b", and "/a?x=1" becomes "/a?x=1&k=a+b". The order of params follows
            // the HashMap and is not fixed.
            fullUrl.append(fullUrl.indexOf("?") == -1 ? '?' : '&')
                    .append(encode(entry.getKey())).append('=')
                    .append(encode(RequestParams.textOf(entry.getValue())));
        }
        Request.Builder builder = new Request.Builder().url(fullUrl.toString()).get();
        if (reqTag != null) {
            builder.tag(reqTag);
        }
        Response response = getOkHttpClient().newCall(builder.build()).execute();
        // The text is read whatever the HTTP status; afterGet gets the response so it can judge
        // the status.
        String result = response.body().string();
        afterGet(url, requestParams, result, response);
        return result;
    }

    /**
     * The params are sent form-encoded, or as multipart when one of them is a File.
     */
    public String post(@NonNull String url, @NonNull RequestParams requestParams, String reqTag) throws IOException {
        beforePost(url, requestParams);
        RequestBody body;
        if (requestParams.hasFiles()) {
            MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
            for (Map.Entry<String, Object> entry : requestParams.entrySet()) {
                if (entry.getValue() instanceof File) {
                    File file = (File) entry.getValue();
                    // Each File becomes an octet-stream part named by its key and carrying the
                    // file's own name.
                    multipart.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(OCTET_STREAM, file));
                } else {
                    multipart.addFormDataPart(entry.getKey(), RequestParams.textOf(entry.getValue()));
                }
            }
            body = multipart.build();
        } else {
            FormEncodingBuilder form = new FormEncodingBuilder();
            for (Map.Entry<String, Object> entry : requestParams.entrySet()) {
                form.add(entry.getKey(), RequestParams.textOf(entry.getValue()));
            }
            // With no params no form is built, and a zero-length body with no media type is posted
            // instead.
            body = requestParams.isEmpty() ? RequestBody.create(null, new byte[0]) : form.build();
        }
        Request.Builder builder = new Request.Builder().url(url).post(body);
        if (reqTag != null) {
            builder.tag(reqTag);
        }
        Response response = getOkHttpClient().newCall(builder.build()).execute();
        String result = response.body().string();
        afterPost(url, requestParams, result, response);
        return result;
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the unencoded text only if the charset is refused.
            return text;
        }
    }

    /**
     * The hooks do nothing here; subclasses override them to add or check params and to check
     * answers.
     */
    public void beforeGet(@NonNull String originUrl, @NonNull RequestParams requestParams) throws IllegalRequestException {
    }

    public void afterGet(@NonNull String originUrl, @NonNull RequestParams requestParams, String result, Response response) throws ResponseResultException {
    }

    public void beforePost(@NonNull String originUrl, @NonNull RequestParams requestParams) throws IllegalRequestException {
    }

    public void afterPost(@NonNull String originUrl, @NonNull RequestParams requestParams, String result, Response response) throws ResponseResultException {
    }
}
