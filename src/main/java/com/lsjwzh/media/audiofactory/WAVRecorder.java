package com.lsjwzh.media.audiofactory;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone into a WAV file (44100 Hz, mono, 16-bit, so 88200 bytes a second) under
 * Config's root path. start() calls onBeforeStart at once; the other callbacks come on the main
 * thread: onStart when samples flow, tick with the recorded milliseconds, then onStop with the
 * file, onAbort after abort() (the file is deleted) or onError.
 */
public class WAVRecorder {
    public static final int SAMPLE_RATE = 44100;
    private static final int TICK_INTERVAL_MS = 100;

    public interface OnStartListener {
        void onBeforeStart();

        void onStart();
    }

    public interface OnStopListener {
        void onStop(String filePath);
    }

    public interface OnAbortListener {
        void onAbort();
    }

    public interface OnErrorListener {
        void onError(Exception e);
    }

    public interface OnRecordTickListener {
        void tick(long millis);
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnStartListener mOnStartListener;
    private OnStopListener mOnStopListener;
    private OnAbortListener mOnAbortListener;
    private OnErrorListener mOnErrorListener;
    private OnRecordTickListener mOnRecordTickListener;
    private volatile boolean mRecording;
    private volatile boolean mAborted;
    private volatile boolean mWrote;
    private Thread mThread;

    public void setOnStartListener(OnStartListener l) {
        mOnStartListener = l;
    }

    public void setOnStopListener(OnStopListener l) {
        mOnStopListener = l;
    }

    public void setOnAbortListener(OnAbortListener l) {
        mOnAbortListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnRecordTickListener(OnRecordTickListener l) {
        mOnRecordTickListener = l;
    }

    /**
     * Does nothing while a recording runs.
     */
    public synchronized void start() {
        if (mRecording) {
            return;
        }
        if (mThread != null) {
            try {
                mThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        if (mOnStartListener != null) {
            mOnStartListener.onBeforeStart();
        }
        mRecording = true;
        mAborted = false;
        mWrote = false;
        final File file = new File(Config.getRootPath(), "record_" + System.currentTimeMillis() + ".wav");
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                record(file);
            }
        }, "WAVRecorder");
        mThread.start();
    }

    public void stop() {
        mRecording = false;
    }

    public void abort() {
        mAborted = true;
        mRecording = false;
    }

    /**
     * Whether the last recording got any samples into its file.
     */
    public boolean isWrote() {
        return mWrote;
    }

    private void record(final File file) {
        AudioRecord audioRecord = null;
        RandomAccessFile out = null;
        try {
            int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 10 * 2);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IOException("the microphone cannot be opened");
            }
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            out = new RandomAccessFile(file, "rw");
            out.setLength(0);
            out.write(WavUtil.buildHeader(SAMPLE_RATE, 1, 0));
            audioRecord.startRecording();
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                throw new IOException("the microphone is in use");
            }
            post(new Runnable() {
                @Override
                public void run() {
                    if (mOnStartListener != null) {
                        mOnStartListener.onStart();
                    }
                }
            });
            byte[] buffer = new byte[bufferSize];
            long dataLength = 0;
            long lastTick = 0;
            while (mRecording) {
                int n = audioRecord.read(buffer, 0, buffer.length);
                if (n < 0) {
                    throw new IOException("microphone read error " + n);
                }
                if (n > 0) {
                    out.write(buffer, 0, n);
                    dataLength += n;
                    mWrote = true;
                }
                final long millis = dataLength * 1000 / (SAMPLE_RATE * 2);
                if (millis - lastTick >= TICK_INTERVAL_MS) {
                    lastTick = millis;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnRecordTickListener != null) {
                                mOnRecordTickListener.tick(millis);
                            }
                        }
                    });
                }
            }
            out.seek(0);
            out.write(WavUtil.buildHeader(SAMPLE_RATE, 1, dataLength));
            out.close();
            out = null;
            if (mAborted) {
                file.delete();
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnAbortListener != null) {
                            mOnAbortListener.onAbort();
                        }
                    }
                });
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnStopListener != null) {
                            mOnStopListener.onStop(file.getAbsolutePath());
                        }
                    }
                });
            }
        } catch (final Exception e) {
            mRecording = false;
            post(new Runnable() {
                @Override
                public void run() {
                    if (mOnErrorListener != null) {
                        mOnErrorListener.onError(e);
                    }
                }
            });
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (audioRecord != null) {
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord.stop();
                }
                audioRecord.release();
            }
        }
    }

    private void post(Runnable r) {
        mMainHandler.post(r);
    }
}
