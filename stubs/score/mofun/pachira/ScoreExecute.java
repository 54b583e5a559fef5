// Stand-in for the Pachira speech-scoring SDK (score.mofun.pachira), which cannot be had. Its
// scores are measured from the recording itself (16-bit PCM WAV): rhythm from how long the voice
// lasts against the time the line's words need, pitch from how steadily the voice runs through
// the spoken span, tone from its loudness. The reference feature file is not read.
package score.mofun.pachira;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Properties;

public class ScoreExecute {
    private static final int HEADER_LENGTH = 44;

    /**
     * 0 when the engine is ready, -1 when its configuration cannot be set up.
     */
    public static int initScore() {
        return CopyFileFromAssets.copy() ? 0 : -1;
    }

    /**
     * Scores the recording at wavPath into result and returns its level, 0..10.
     */
    public int doScore(String featurePath, String content, String wavPath, Result result, int dialogId) {
        result.dialog_id = dialogId;
        try {
            Properties config = CopyFileFromAssets.load();
            int silenceRms = Integer.parseInt(config.getProperty(CopyFileFromAssets.KEY_SILENCE_RMS));
            int frameMs = Integer.parseInt(config.getProperty(CopyFileFromAssets.KEY_FRAME_MS));
            int wordMs = Integer.parseInt(config.getProperty(CopyFileFromAssets.KEY_WORD_MS));
            score(readSamples(new File(wavPath)), frameMs, silenceRms, expectedMs(content, wordMs), result);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            result.rhythm = result.pitch = result.tone = 0;
        }
        return getResultLevel(result);
    }

    public static int getResultLevel(Result result) {
        int level = Math.round((result.rhythm + result.pitch + result.tone) / 30f);
        return Math.max(0, Math.min(10, level));
    }

    private static long expectedMs(String content, int wordMs) {
        int words = content == null ? 0 : content.trim().split("\\s+").length;
        return Math.max(1, words) * (long) wordMs;
    }

    private static void score(Samples samples, int frameMs, int silenceRms, long expectedMs, Result result) {
        int frameLength = Math.max(1, samples.sampleRate * frameMs / 1000);
        int frames = samples.data.length / frameLength;
        int voiced = 0;
        int firstVoiced = -1;
        int lastVoiced = -1;
        double voicedRms = 0;
        for (int f = 0; f < frames; f++) {
            double sum = 0;
            for (int i = f * frameLength; i < (f + 1) * frameLength; i++) {
                sum += (double) samples.data[i] * samples.data[i];
            }
            double rms = Math.sqrt(sum / frameLength);
            if (rms > silenceRms) {
                voiced++;
                voicedRms += rms;
                if (firstVoiced < 0) {
                    firstVoiced = f;
                }
                lastVoiced = f;
            }
        }
        if (voiced == 0) {
            result.rhythm = result.pitch = result.tone = 0;
            return;
        }
        long voicedMs = (long) voiced * frameMs;
        result.rhythm = clamp(100 - Math.abs(voicedMs - expectedMs) * 100 / expectedMs);
        result.pitch = clamp(voiced * 100L / (lastVoiced - firstVoiced + 1));
        double db = 20 * Math.log10(voicedRms / voiced / 32768);
        // -40 dBFS and softer gives 0, -10 dBFS and louder 100
        result.tone = clamp(Math.round((db + 40) / 30 * 100));
    }

    private static int clamp(long value) {
        return (int) Math.max(0, Math.min(100, value));
    }

    /**
     * The first channel of a 16-bit PCM WAV file.
     */
    private static Samples readSamples(File wav) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(wav, "r");
        try {
            byte[] header = new byte[HEADER_LENGTH];
            raf.readFully(header);
            if (header[0] != 'R' || header[8] != 'W') {
                throw new IOException("not a WAV file: " + wav);
            }
            int channels = (header[22] & 0xff) | (header[23] & 0xff) << 8;
            Samples samples = new Samples();
            samples.sampleRate = (header[24] & 0xff) | (header[25] & 0xff) << 8 | (header[26] & 0xff) << 16 | (header[27] & 0xff) << 24;
            byte[] data = new byte[(int) (raf.length() - HEADER_LENGTH)];
            raf.readFully(data);
            int frameBytes = 2 * Math.max(1, channels);
            samples.data = new short[data.length / frameBytes];
            for (int i = 0; i < samples.data.length; i++) {
                samples.data[i] = (short) ((data[i * frameBytes] & 0xff) | data[i * frameBytes + 1] << 8);
            }
            return samples;
        } finally {
            raf.close();
        }
    }

    private static class Samples {
        int sampleRate;
        short[] data;
    }
}
