/*
 * Publishes an audio-only live stream through CameraStreamingManager, using a JSON stream
 * description passed in the binding intent. openLive parses the JSON into a StreamingProfile,
 * replaces any earlier manager and queues a start, and the manager's READY state queues another.
 * Starts, stops, zoom and mute run as messages on a main-looper handler, while the start call
 * itself runs on a separate thread. A generation counter, raised by every stop or release, lets a
 * start that returns late stop the stream again.
 */
package com.telrotro.jinghan.service;

import android.app.Service;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.telrotro.jinghan.service.aidl.LiveServiceChangeListener;
import com.telrotro.jinghan.service.aidl.LiveServiceInterface;
import com.pili.pldroid.streaming.CameraStreamingManager;
import com.pili.pldroid.streaming.StreamingProfile;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioQNSendLiveService extends Service implements CameraStreamingManager.StreamingSessionListener, CameraStreamingManager.StreamingStateListener {

    JSONObject configJson;
    LiveServiceChangeListener liveServiceChangeListener;
    protected CameraStreamingManager mCameraStreamingManager;

    /**
     * Zoom value applied by MSG_SET_ZOOM. mMaxZoom is read from the manager on READY.
     */
    private int mCurrentZoom = 0;
    private static final int ZOOM_MINIMUM_WAIT_MILLIS = 33;
    private int mMaxZoom = 0;


    private static final int MSG_SET_ZOOM = 2;
    private static final int MSG_MUTE = 3;
    /**
     * Mute state flipped by each MSG_MUTE: the first message mutes and the second unmutes.
     */
    private boolean mIsNeedMute = false;
    /**
     * Volatile because the start thread reads it after the handler thread may have changed it.
     */
    private volatile int mStartGeneration = 0;

    public static final String INTENT_STREAM_JSON_STR = "INTENT_STREAM_JSON_STR";

    public static final String ACTION = "com.gallabex.me.service.AudioSendLiveService";
    public static final String TAG = "AudioSendLiveService";
    String streamJsonStr = "";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The JSON is kept as text and parsed only when openLive is called.
        streamJsonStr = intent.getStringExtra(INTENT_STREAM_JSON_STR);
        return new AudioLiveServiceImpl();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        stopStreaming();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // This queued stop is dropped again by releaseStreamingManager, which stops and destroys
        // the manager directly.
        stopStreaming();
        releaseStreamingManager();
        super.onDestroy();
    }

    void openLiveStream(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {

            try {
                // Parsing comes before the old manager is released, so a JSONException leaves any
                // existing manager untouched and starts nothing new.
                configJson = new JSONObject(jsonStr);
                final StreamingProfile.Stream stream = new StreamingProfile.Stream(configJson);
                StreamingProfile mProfile = new StreamingProfile();
                mProfile.setStream(stream).setAudioQuality(1);
                releaseStreamingManager();
                mCameraStreamingManager = new CameraStreamingManager(this, CameraStreamingManager.EncodingType.SW_AUDIO_CODEC);
                mCameraStreamingManager.prepare(mProfile);
                // The state listener is this service, so a READY state queues a further start on
                // top of the one below.
                mCameraStreamingManager.setStreamingStateListener(this);
                startStreaming();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    protected static final int MSG_START_STREAMING = 0;
    protected static final int MSG_STOP_STREAMING = 1;
    protected static final int MSG_PAUSE_STREAMING = 4;

    /**
     * The handler runs on the main looper. The start call runs on a new thread so it does not hold
     * the main thread. Its result is logged, and the stream is stopped again if a stop was
     * requested while the start was running.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case MSG_START_STREAMING:
                    // The manager and generation are captured when the message is handled, so
                    // replacing the field later does not redirect the thread.
                    final CameraStreamingManager manager = mCameraStreamingManager;
                    final int generation = mStartGeneration;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            boolean res = manager.startStreaming();
                            Log.i(TAG, "res:" + res);
                            // Example: a start captures generation 3, then stopStreaming raises it
                            // to 4 while startStreaming blocks. On return 3 != 4, so the stream is
                            // stopped on the captured manager.
                            if (generation != mStartGeneration) {
                                manager.stopStreaming();
                            }
                        }
                    }).start();
                    break;
                case MSG_STOP_STREAMING:
                    mCameraStreamingManager.stopStreaming();
                    break;
                case MSG_SET_ZOOM:
                    mCameraStreamingManager.setZoomValue(mCurrentZoom);
                    break;
                case MSG_MUTE:
                    // The flip lets mute and unmute share one message.
                    mIsNeedMute = !mIsNeedMute;
                    mCameraStreamingManager.mute(mIsNeedMute);
                    break;
                default:
                    Log.e(TAG, "Invalid message");
                    break;
            }
        }
    };

    protected void startStreaming() {
        if (mCameraStreamingManager != null) {
            // A stop within these 50 ms removes the message before it runs.
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_START_STREAMING), 50);
        }
    }

    protected void stopStreaming() {
        if (mCameraStreamingManager != null) {
            // The generation is raised first to mark any start already running. Clearing the queue
            // then drops pending start, zoom and mute messages before the stop is queued.
            mStartGeneration++;
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_STOP_STREAMING), 50);
        }
    }

    private void releaseStreamingManager() {
        if (mCameraStreamingManager != null) {
            mStartGeneration++;
            mHandler.removeCallbacksAndMessages(null);
            // Unlike stopStreaming, this stops at once on the calling thread and then destroys the
            // manager.
            mCameraStreamingManager.stopStreaming();
            mCameraStreamingManager.destroy();
        }
    }

    @Override
    public boolean onRecordAudioFailedHandled(int err) {
        return false;
    }

    @Override
    public boolean onRestartStreamingHandled(int err) {
        return false;
    }

    @Override
    public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
        return null;
    }

    @Override
    public void onStateChanged(int state, Object extra) {
        Log.i(TAG, "onStateChanged state:" + state);
        switch (state) {
            case CameraStreamingManager.STATE.READY:
                // When the manager reports READY, max zoom is recorded and a start is queued.
                mMaxZoom = mCameraStreamingManager.getMaxZoom();
                startStreaming();
                break;
            // opening the camera failed
            case 17:
                Log.e(TAG, "Open Camera Fail. id:" + extra);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onStateHandled(int state, Object extra) {
        return false;
    }

    public class AudioLiveServiceImpl extends LiveServiceInterface.Stub {
        @Override
        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {

        }

        @Override
        public void registerListener(LiveServiceChangeListener listener) throws RemoteException {
            liveServiceChangeListener = listener;
        }

        @Override
        public void openLive() throws RemoteException {
            if (!TextUtils.isEmpty(streamJsonStr)) {
                openLiveStream(streamJsonStr);
            }
        }

        @Override
        public void startLive() throws RemoteException {
            // Does nothing until openLive has created a manager.
            startStreaming();

        }

        @Override
        public void cancelLive() throws RemoteException {
            stopStreaming();
        }

        @Override
        public void pauseLive() throws RemoteException {
            // Pause goes straight to the manager rather than through the handler, and does nothing
            // before openLive.
            if (mCameraStreamingManager != null) {
                mCameraStreamingManager.pause();
            }
        }

    }
}
