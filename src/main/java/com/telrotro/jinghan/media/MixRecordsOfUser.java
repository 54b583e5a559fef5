/*
 * Runs as an AsyncTask. doInBackground turns a background file not named .wav into mix_bg.wav with
 * decodeToStereoWav, reads its sample rate from the WAV header, and asks buildFrontAudios for the
 * recordings' byte ranges at that rate. It then hands these to AudioFastMixer and blocks on a
 * latch until the listener reports completion or an error. An IOException or an interruption ends
 * in a null result.
 */
package com.telrotro.jinghan.media;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.AsyncTask;

import com.lsjwzh.media.audiofactory.AudioDesc;
import com.lsjwzh.media.audiofactory.AudioFastMixer;
import com.lsjwzh.media.audiofactory.AudioMixer;
import com.lsjwzh.media.audiofactory.AudioParamBase;
import com.lsjwzh.media.audiofactory.Config;
import com.lsjwzh.media.audiofactory.WavUtil;
import com.telrotro.jinghan.dto.section.DialogItem;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Mixes the user's recordings of the playing role's lines over the section's background audio
 * into one stereo WAV under Config's root path. Each recording (44100 Hz mono) starts at its
 * line's time_begin and lasts at most to its time_end. The result is the mixed file, or null when
 * nothing could be mixed.
 */
public class MixRecordsOfUser extends AsyncTask<Void, Integer, File> {
    /**
     * Each dequeue of a codec buffer waits at most 10 ms; a miss just goes round the decode loop
     * again.
     */
    private static final long CODEC_TIMEOUT_US = 10000;

    private final String mMp4FilePath;
    private final String mBgAudioFilePath;
    private final long mPlayingRoleId;
    private final List<DialogItem> mDialogItems;

    public MixRecordsOfUser(String mp4FilePath, String bgAudioFilePath, long playingRoleId, List<DialogItem> dialogItems) {
        mMp4FilePath = mp4FilePath;
        mBgAudioFilePath = bgAudioFilePath;
        mPlayingRoleId = playingRoleId;
        mDialogItems = dialogItems;
    }

    @Override
    protected File doInBackground(Void... params) {
        try {
            File bgFile = new File(mBgAudioFilePath);
            // The check is by file name only, and mix_bg.wav is overwritten on every run that
            // decodes.
            if (!bgFile.getName().endsWith(".wav")) {
                File bgWav = new File(Config.getRootPath(), "mix_bg.wav");
                decodeToStereoWav(bgFile, bgWav);
                bgFile = bgWav;
            }
            int sampleRate = readSampleRate(bgFile);
            List<AudioDesc> frontAudios = buildFrontAudios(sampleRate);
            // With no usable recording there is nothing to lay over the background, so no output
            // file is made.
            if (frontAudios.isEmpty()) {
                return null;
            }
            final File outFile = new File(Config.getRootPath(), "mix_" + System.currentTimeMillis() + ".wav");
            // The one-element array and the latch let the listener callbacks, which can reach only
            // final locals, hand the outcome back to this waiting thread.
            final boolean[] succeeded = new boolean[1];
            final CountDownLatch done = new CountDownLatch(1);
            // The background data length is the file size minus the WAV header, so the header
            // bytes are not counted as audio.
            AudioFastMixer.getInstence().mix(frontAudios, bgFile.length() - WavUtil.HEADER_LENGTH,
                    new File(mMp4FilePath), bgFile, new AudioParamBase(sampleRate, 2), 2, 0.5f, outFile,
                    new AudioMixer.IMixChangeListener() {
                        @Override
                        public void onProgress(int progress) {
                            // AsyncTask delivers this to onProgressUpdate on the main thread.
                            publishProgress(progress);
                        }

                        @Override
                        public void onComplete() {
                            succeeded[0] = true;
                            done.countDown();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An error also releases the latch, leaving succeeded false, so the
                            // task returns null instead of waiting forever.
                            e.printStackTrace();
                            done.countDown();
                        }
                    });
            // Interrupting the task, as cancel(true) does, ends this wait with
            // InterruptedException and a null result.
            done.await();
            return succeeded[0] ? outFile : null;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            // cancelled
        }
        return null;
    }

    /**
     * The recorded lines of the playing role in time order, as byte ranges of a mono 16-bit track
     * at the given rate.
     */
    List<AudioDesc> buildFrontAudios(int sampleRate) {
        // A recording counts only when it belongs to the playing role and holds more than a
        // header's worth of bytes; a missing file has length 0.
        List<DialogItem> items = new ArrayList<>();
        for (DialogItem item : mDialogItems) {
            if (item.isBelongToRole(mPlayingRoleId) && new File(item.getRecordFilePath()).length() > WavUtil.HEADER_LENGTH) {
                items.add(item);
            }
        }
        // Sorted by time_begin so the ranges reach the mixer in playback order.
        Collections.sort(items, new Comparator<DialogItem>() {
            @Override
            public int compare(DialogItem lhs, DialogItem rhs) {
                return lhs.time_begin < rhs.time_begin ? -1 : (lhs.time_begin > rhs.time_begin ? 1 : 0);
            }
        });
        List<AudioDesc> audioDescs = new ArrayList<>();
        for (DialogItem item : items) {
            // Example at 44100 Hz: a time_begin of 2000 ms gives 2000 * 44100 / 1000 * 2 = 176400
            // bytes.
            long begin = msToMonoBytes(item.time_begin, sampleRate);
            long recordLength = new File(item.getRecordFilePath()).length() - WavUtil.HEADER_LENGTH;
            // The range is capped at the line's span. A 1500 ms line gives 132300 bytes, so a
            // 150000-byte recording that starts at 176400 ends at 308700.
            long end = begin + Math.min(recordLength, msToMonoBytes(item.time_end - item.time_begin, sampleRate));
            audioDescs.add(new AudioDesc(item.getRecordFilePath(), begin, end));
        }
        return audioDescs;
    }

    private static long msToMonoBytes(long ms, int sampleRate) {
        // Multiplying before dividing keeps sub-second precision, and doubling after the
        // truncating division keeps the offset on a whole 16-bit sample.
        return ms * sampleRate / 1000 * 2;
    }

    private static int readSampleRate(File wav) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(wav, "r");
        try {
            byte[] header = new byte[WavUtil.HEADER_LENGTH];
            raf.readFully(header);
            // Bytes 24 to 27 of the canonical WAV header hold the sample rate as a little-endian
            // 32-bit integer.
            return (header[24] & 0xff) | (header[25] & 0xff) << 8 | (header[26] & 0xff) << 16 | (header[27] & 0xff) << 24;
        } finally {
            raf.close();
        }
    }

    /**
     * Decodes the first audio track of a media file to a 16-bit stereo WAV (a mono source is
     * doubled into both channels).
     */
    private static void decodeToStereoWav(File source, File wav) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        RandomAccessFile out = new RandomAccessFile(wav, "rw");
        try {
            extractor.setDataSource(source.getPath());
            MediaFormat format = null;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat trackFormat = extractor.getTrackFormat(i);
                if (trackFormat.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                    extractor.selectTrack(i);
                    format = trackFormat;
                    break;
                }
            }
            if (format == null) {
                throw new IOException("no audio track in " + source);
            }
            int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            out.setLength(0);
            // A header with data length 0 reserves the space; it is rewritten with the real length
            // once decoding ends.
            out.write(WavUtil.buildHeader(sampleRate, 2, 0));
            long dataLength = 0;
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean outputDone = false;
            while (!outputDone) {
                if (!inputDone) {
                    int inIndex = codec.dequeueInputBuffer(CODEC_TIMEOUT_US);
                    if (inIndex >= 0) {
                        ByteBuffer inBuffer = codec.getInputBuffer(inIndex);
                        int size = extractor.readSampleData(inBuffer, 0);
                        // A negative size means the extractor has no more samples, so an empty
                        // buffer flagged end-of-stream is queued and input stops.
                        if (size < 0) {
                            codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(inIndex, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                // Negative indexes are skipped; the loop ends only after an output buffer carries
                // the end-of-stream flag.
                int outIndex = codec.dequeueOutputBuffer(info, CODEC_TIMEOUT_US);
                if (outIndex >= 0) {
                    ByteBuffer outBuffer = codec.getOutputBuffer(outIndex);
                    byte[] pcm = new byte[info.size];
                    outBuffer.position(info.offset);
                    outBuffer.get(pcm);
                    // Each 16-bit mono sample is written twice as a left-right pair, so the bytes
                    // a0 a1 b0 b1 become a0 a1 a0 a1 b0 b1 b0 b1.
                    if (channels == 1) {
                        byte[] stereo = new byte[pcm.length * 2];
                        for (int i = 0; i + 1 < pcm.length; i += 2) {
                            stereo[i * 2] = stereo[i * 2 + 2] = pcm[i];
                            stereo[i * 2 + 1] = stereo[i * 2 + 3] = pcm[i + 1];
                        }
                        pcm = stereo;
                    }
                    out.write(pcm);
                    dataLength += pcm.length;
                    codec.releaseOutputBuffer(outIndex, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        outputDone = true;
                    }
                }
            }
            out.seek(0);
            out.write(WavUtil.buildHeader(sampleRate, 2, dataLength));
            codec.stop();
        } finally {
            if (codec != null) {
                codec.release();
            }
            extractor.release();
            out.close();
        }
    }
}
