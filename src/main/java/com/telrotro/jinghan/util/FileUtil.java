/*
 * Downloads a URL to a file on a background thread and uploads a local file through an RxJava
 * Observable. download reports to the listener set with setOnFileDownloadEventListener. The thread
 * reads that field at each callback, so the listener must be set before download is called to
 * receive OnStart. upload checks the file and its extension on subscription, maps the extension to
 * an upload type and emits the file name the server returns.
 */
package com.telrotro.jinghan.util;

import com.telrotro.jinghan.core.MEException;
import com.telrotro.jinghan.dto.UploadResult;
import com.telrotro.jinghan.server.Api;
import com.telrotro.jinghan.server.IUpload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import rx.Observable;
import rx.Subscriber;

public class FileUtil {
    /**
     * Null means no callbacks are made. OnProgress is declared in the interface, but download
     * never calls it.
     */
    OnFileDownloadEvent fileDownloadEventListener;

    public void download(final String url, final String path) {
        // Each call starts a new thread, so download returns at once and the callbacks arrive off
        // the main thread.
        new Thread() {
            @Override
            public void run() {
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                try{
                    if(fileDownloadEventListener != null){
                        fileDownloadEventListener.OnStart();
                    }
                    File cacheFile = new File(path);

                    HttpURLConnection connection = null;
                    try {
                        URL urlobject = new URL(url);
                        connection = (HttpURLConnection) urlobject.openConnection();

                        // Any existing file is deleted and recreated empty, so each download
                        // starts from zero.
                        if (!cacheFile.exists()) {
                            cacheFile.getParentFile().mkdirs();
                            cacheFile.createNewFile();
                        } else {
                            cacheFile.delete();
                            cacheFile.createNewFile();
                        }

                        // This is 0 because the file was just created empty, so the range header
                        // asks for the whole body, "bytes=0-".
                        long readSize = cacheFile.length();
                        // The stream is opened in append mode; because the file is empty, writing
                        // starts at its beginning.
                        fileOutputStream = new FileOutputStream(cacheFile,true);

                        connection.setRequestProperty("Connection", "Keep-Alive");                                // 维持长连接
                        connection.setRequestProperty("User-Agent", "NetFox");
                        connection.setRequestProperty("RANGE","bytes="+ readSize + "-");

                        inputStream = connection.getInputStream();

                        // getContentLength returns -1 when the server sends no length. That does
                        // not match 0, so the stream is still read.
                        long fileLength = connection.getContentLength();
                        if(fileLength == 0){
                            if(fileDownloadEventListener != null){
                                fileDownloadEventListener.OnComplete();
                            }
                            // An empty body finishes early, and the finally block still closes
                            // both streams.
                            return;
                        }

                        byte[] buf = new byte[1024];
                        int size = 0;
                        // Copies the body in 1 KB chunks until the end of the stream.
                        while ((size = inputStream.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, size);
                            readSize += size;
                        }

                        if(fileDownloadEventListener != null){
                            fileDownloadEventListener.OnComplete();
                        }

                    } catch (OutOfMemoryError e) {
                        // An OutOfMemoryError is only logged. No OnError is sent and the partial
                        // file stays on disk.
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On any other failure the partial file is removed, then the listener gets
                        // OnError with the exception message.
                        cacheFile.delete();
                        if(fileDownloadEventListener != null){
                            fileDownloadEventListener.OnError(new MEException.MEUserFriendlyException(e.getMessage()));
                        }
                    }

                } finally {
                    if(fileOutputStream != null)
                        try {
                            fileOutputStream.flush();
                            // sync forces the written bytes to storage before the stream is
                            // closed.
                            fileOutputStream.getFD().sync();
                            fileOutputStream.close();
                        } catch (IOException e) {
                        }
                    if(inputStream != null)
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                        }
                }
            }
        }.start();

    }

    public void setOnFileDownloadEventListener(OnFileDownloadEvent OnEventListener) {
        this.fileDownloadEventListener = OnEventListener;
    }

    /**
     * Nothing runs until someone subscribes. The upload then runs synchronously on whatever thread
     * performs the subscription.
     */
    public static Observable<String> upload(final String path) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                IUpload.FileType fileType;
                if (!new File(path).exists()) {
                    subscriber.onError(new MEException.MEUserFriendlyException("file not exists!"));
                    return;
                }
                // Matching is by lower-cased extension only, and both .jpg and .jpeg map to jpeg.
                if (path.toLowerCase().endsWith(".png")) {
                    fileType = IUpload.FileType.png;
                } else if(path.toLowerCase().endsWith(".gif")){
                    fileType = IUpload.FileType.gif;
                } else if (path.toLowerCase().endsWith(".jpeg")
                        || path.toLowerCase().endsWith(".jpg")) {
                    fileType = IUpload.FileType.jpeg;
                } else if(path.toLowerCase().endsWith(".mp3")){
                    fileType = IUpload.FileType.mp3;
                } else if(path.toLowerCase().endsWith(".wav")){
                    fileType = IUpload.FileType.wav;
                } else if(path.toLowerCase().endsWith(".wma")){
                    fileType = IUpload.FileType.wma;
                } else if(path.toLowerCase().endsWith(".aac")){
                    fileType = IUpload.FileType.aac;
                } else{
                    // An unsupported extension ends the stream with a user-facing error, and no
                    // upload is attempted.
                    subscriber.onError(new MEException.MEUserFriendlyException("不能上传该类型的文件!"));
                    fileType = IUpload.FileType.png;
                    return;
                }
                try {
                    UploadResult result = Api.Upload().upload(new File(path), fileType, true);
                    subscriber.onNext(result.getFilename());
                    subscriber.onCompleted();
                } catch (MEException e) {
                    e.printStackTrace();
                    subscriber.onError(new MEException.MEUserFriendlyException(e.getMessage()));
                }
            }
        });
    }


    /**
     * Download callbacks, all invoked on the download thread rather than the main thread.
     */
    public interface OnFileDownloadEvent {
        public void OnStart();

        public void OnProgress(int cur, int total);

        public void OnComplete();

        public void OnError(MEException.MEUserFriendlyException e);
    }

}
