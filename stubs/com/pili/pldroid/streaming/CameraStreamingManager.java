// Stand-in for Pili's stream publisher (live audio publishing is not rebuilt): keeps the
// publishing state and reports it to the listener as the SDK does, but captures and sends no
// audio or video.
package com.pili.pldroid.streaming;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class CameraStreamingManager {

    public enum EncodingType {
        SW_AUDIO_CODEC, HW_AUDIO_CODEC
    }

    public interface StreamingStateListener {
        void onStateChanged(int state, Object extra);

        boolean onStateHandled(int state, Object extra);
    }

    public interface StreamingSessionListener {
        boolean onRecordAudioFailedHandled(int err);

        boolean onRestartStreamingHandled(int err);

        Camera.Size onPreviewSizeSelected(List<Camera.Size> list);
    }

    public static class STATE {
        public static final int READY = 1;
        public static final int STREAMING = 3;
        public static final int SHUTDOWN = 4;
        public static final int IOERROR = 5;
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private StreamingStateListener mStateListener;
    private StreamingProfile mProfile;
    private boolean mStreaming;
    private boolean mMuted;
    private int mZoom;

    public CameraStreamingManager(Context context, EncodingType type) {
    }

    /** Prepared with a stream the manager is READY; without one it cannot publish. */
    public boolean prepare(StreamingProfile profile) {
        mProfile = profile;
        report(profile != null && profile.getStream() != null ? STATE.READY : STATE.IOERROR);
        return mProfile != null;
    }

    public void setStreamingStateListener(StreamingStateListener listener) {
        mStateListener = listener;
    }

    public synchronized boolean startStreaming() {
        if (mProfile == null || mProfile.getStream() == null) {
            return false;
        }
        if (!mStreaming) {
            mStreaming = true;
            report(STATE.STREAMING);
        }
        return true;
    }

    public synchronized boolean stopStreaming() {
        if (!mStreaming) {
            return false;
        }
        mStreaming = false;
        report(STATE.SHUTDOWN);
        return true;
    }

    public void pause() {
        stopStreaming();
    }

    /** Stops and lets go of the stream; the manager can't publish again. */
    public void destroy() {
        stopStreaming();
        mProfile = null;
    }

    public void mute(boolean mute) {
        mMuted = mute;
    }

    public int getMaxZoom() {
        return 0;
    }

    public void setZoomValue(int zoom) {
        mZoom = Math.min(zoom, getMaxZoom());
    }

    private void report(final int state) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mStateListener != null) {
                    mStateListener.onStateChanged(state, null);
                }
            }
        });
    }
}
