/*
 * Runs an audio-mixing job in a bound service and reports its progress to one remote listener. The
 * binding intent supplies a dialog JSON list, an MP4 path, a background MP3 path and a role id.
 * startMix and cancelMix only post messages; MyHandler then starts a MixRecordsOfUser task or
 * cancels the current one. The task's start, progress and result callbacks go to the listener set
 * through registerListener, so a listener must be registered before startMix. Stopping or
 * destroying the service cancels the current task if one was created.
 */
package com.telrotro.jinghan.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.dto.section.DialogItem;
import com.telrotro.jinghan.media.MixRecordsOfUser;
import com.telrotro.jinghan.service.aidl.MixServiceChangeListener;
import com.telrotro.jinghan.service.aidl.MixServiceInterface;
import com.telrotro.jinghan.util.ToastUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AudioMixService extends Service {
    /**
     * The current mix task: null until the first start, and replaced by each later start.
     */
    MixRecordsOfUser mMixRecordsOfUser;

    MixServiceChangeListener mixServiceChangeListener = null;
    /**
     * Created while the service is constructed, so messages run on that thread's looper rather
     * than on the binder threads that call startMix and cancelMix.
     */
    private Handler handler = new MyHandler(this);
    List<DialogItem> dialog_list = null;


    String dialogJson, mp4FilePath, bgMp3FilePath;
    long mPlayingRoleId;

    public static final String ACTION = "com.gallabex.me.service.AudioMixService";
    public static final String EXTRA_DIALOG_JSON = "dialogJson";
    public static final String EXTRA_MP4_FILE_PATH = "mp4FilePath";
    public static final String EXTRA_BG_MP3_FILE_PATH = "bgMp3FilePath";
    public static final String EXTRA_PLAYING_ROLE_ID = "mPlayingRoleId";

    public static final String TAG = "AudioMixService";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The extras come from the binding intent, and a later start uses whatever values were
        // stored here.
        dialogJson = intent.getStringExtra(EXTRA_DIALOG_JSON);
        mp4FilePath = intent.getStringExtra(EXTRA_MP4_FILE_PATH);
        bgMp3FilePath = intent.getStringExtra(EXTRA_BG_MP3_FILE_PATH);
        // The role id falls back to -1 when the intent has no such extra.
        mPlayingRoleId = intent.getLongExtra(EXTRA_PLAYING_ROLE_ID, -1);
        return new AudioMixServiceImpl();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean stopService(Intent name) {
        if (mMixRecordsOfUser != null)
            mMixRecordsOfUser.cancel(true);
        return super.stopService(name);
    }

    @Override
    public void onDestroy() {
        if (mMixRecordsOfUser != null)
            mMixRecordsOfUser.cancel(true);
        super.onDestroy();
    }


    void startServiceMix() {
        // If any of the three strings is missing, the call returns quietly: no task is created and
        // the listener hears nothing.
        if (dialogJson == null || mp4FilePath == null || bgMp3FilePath == null)
            return;

        // Gson parses the JSON array into a list of DialogItem through the TypeToken, and that
        // list is handed to the task.
        dialog_list = Api.apiGson().fromJson(dialogJson, new TypeToken<ArrayList<DialogItem>>() {
        }.getType());

        mMixRecordsOfUser = new MixRecordsOfUser(mp4FilePath, bgMp3FilePath, mPlayingRoleId, dialog_list) {
            @Override
            protected void onPreExecute() {
                try {
                    mixServiceChangeListener.onStart();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                try {
                    // Only the first progress value is forwarded, so a published 40 reaches the
                    // listener as onChange(40).
                    mixServiceChangeListener.onChange(values[0]);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPostExecute(File file) {
                // A null file means the mix failed. A long toast is shown and the listener still
                // gets onComplete, with null instead of a path, so it can tell failure from
                // success.
                if (file == null) {
                    ToastUtils.show(getString(R.string.composite_failed), Toast.LENGTH_LONG);
                    try {
                        mixServiceChangeListener.onComplete(null);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        mixServiceChangeListener.onComplete(file.getAbsolutePath());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // Runs on the shared executor from AppConfig rather than the task's default one.
        mMixRecordsOfUser.executeOnExecutor(AppConfig.FULL_TASK_EXECUTOR);
    }

    public class AudioMixServiceImpl extends MixServiceInterface.Stub {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {

        }

        @Override
        public void registerListener(MixServiceChangeListener listener) throws RemoteException {
            mixServiceChangeListener = listener;
        }

        @Override
        public void startMix() throws RemoteException {
            // Binder calls only post message 1 (start) or 2 (cancel). The real work runs on the
            // handler's thread in MyHandler.
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }

        @Override
        public void cancelMix() throws RemoteException {
            Message message = new Message();
            message.what = 2;
            handler.sendMessage(message);
        }

    }

    static class MyHandler extends Handler {
        /**
         * Holds the service weakly so that queued messages do not keep it reachable.
         */
        WeakReference<AudioMixService> mixServiceWeakReference;

        MyHandler(AudioMixService mixService) {
            mixServiceWeakReference = new WeakReference<AudioMixService>(mixService);
        }

        @Override
        public void handleMessage(final Message msg) {
            // get returns null once the service is no longer strongly reachable.
            AudioMixService audioMixService = mixServiceWeakReference.get();
            switch (msg.what) {
                case 1:
                    audioMixService.startServiceMix();
                    break;
                case 2:
                    // a cancel may arrive before any mix was started
                    if (audioMixService.mMixRecordsOfUser != null)
                        audioMixService.mMixRecordsOfUser.cancel(true);
                    break;
            }
            super.handleMessage(msg);
        }
    }


}
