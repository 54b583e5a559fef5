package com.lsjwzh.media.audiofactory;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records a voice message into the given file with the platform recorder. Android has no MP3
 * encoder, so the file holds AAC audio in an MPEG-4 container; players and the upload take it as
 * it is.
 */
public class MP3Recorder {
    private final File mFile;
    private MediaRecorder mRecorder;

    public MP3Recorder(File file) {
        mFile = file;
    }

    public void start() throws IOException {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        mRecorder = new MediaRecorder();
        boolean started = false;
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setAudioSamplingRate(WAVRecorder.SAMPLE_RATE);
            mRecorder.setOutputFile(mFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
            started = true;
        } finally {
            if (!started) {
                mRecorder.release();
                mRecorder = null;
            }
        }
    }

    public void stop() {
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } finally {
                mRecorder.release();
                mRecorder = null;
            }
        }
    }

    /**
     * The loudest level since the last call (0 when not recording).
     */
    public int getMaxAmplitude() {
        return mRecorder != null ? mRecorder.getMaxAmplitude() : 0;
    }

    public File getFile() {
        return mFile;
    }
}
