// Stand-in for Qiniu's uploader: Qiniu's cloud can't be had, so put() sends the file, its key and
// the upload token as a multipart form to the app's own server (AppConfig.getApiHost() +
// "qiniu/upload"), which stores it under the key. Progress and the answer come back on the main
// thread, as Qiniu's do.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.telrotro.jinghan.core.AppConfig;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class UploadManager {
    private static final String PATH = "qiniu/upload";

    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public UploadManager() {
        mClient.setWriteTimeout(60, TimeUnit.SECONDS);
    }

    public void put(final File file, final String key, final String token,
                    final UpCompletionHandler completionHandler, final UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(file, key, token, completionHandler, options);
            }
        }, "qiniu-upload").start();
    }

    private void upload(File file, final String key, String token,
                        UpCompletionHandler completionHandler, final UploadOptions options) {
        // The cancel check runs only once, before the request is built, so cancelling later never
        // stops the upload here, unlike Qiniu's uploader, which also checks the signal while the
        // file is being sent and ends the upload as cancelled.
        if (options != null && options.cancellationSignal != null && options.cancellationSignal.isCancelled()) {
            answer(completionHandler, key, new ResponseInfo(-2, "cancelled by user"), null);
            return;
        }
        if (file == null || !file.exists()) {
            answer(completionHandler, key, new ResponseInfo(-4, "file not found"), null);
            return;
        }
        String mimeType = options != null && options.mimeType != null ? options.mimeType : "application/octet-stream";
        MultipartBuilder form = new MultipartBuilder().type(MultipartBuilder.FORM)
                .addFormDataPart("token", token == null ? "" : token);
        if (key != null) {
            form.addFormDataPart("key", key);
        }
        if (options != null && options.params != null) {
            for (Map.Entry<String, String> param : options.params.entrySet()) {
                form.addFormDataPart(param.getKey(), param.getValue());
            }
        }
        final long length = file.length();
        final RequestBody fileBody = RequestBody.create(MediaType.parse(mimeType), file);
        form.addFormDataPart("file", file.getName(), new RequestBody() {
            @Override
            public MediaType contentType() {
                return fileBody.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return length;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    private long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        progress(options, key, length == 0 ? 1.0 : (double) written / length);
                    }
                });
                fileBody.writeTo(counting);
                counting.flush();
            }
        });
        Request request = new Request.Builder().url(AppConfig.getApiHost() + PATH).post(form.build()).build();
        try {
            Response response = mClient.newCall(request).execute();
            String body = response.body().string();
            JSONObject json = null;
            try {
                json = new JSONObject(body);
            } catch (Exception e) {
                // not a JSON answer: reported through the status code alone
            }
            answer(completionHandler, key,
                    new ResponseInfo(response.code(), response.isSuccessful() ? null : body), json);
        } catch (IOException e) {
            answer(completionHandler, key, new ResponseInfo(-1, e.getMessage()), null);
        }
    }

    private void progress(final UploadOptions options, final String key, final double percent) {
        if (options == null || options.progressHandler == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                options.progressHandler.progress(key, percent);
            }
        });
    }

    private void answer(final UpCompletionHandler handler, final String key, final ResponseInfo info,
                        final JSONObject json) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.complete(key, info, json);
            }
        });
    }
}
