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
        long voicedMs = measure(samples, frameMs, silenceRms, result);
        result.rhythm = voicedMs == 0 ? 0 : clamp(100 - Math.abs(voicedMs - expectedMs) * 100 / expectedMs);
    }

    /**
     * Measures a 16-bit PCM WAV file (its bytes) as doScore does, with the engine's default
     * settings: pitch steadiness and tone (loudness) into result, and returns how long the voice
     * lasts in ms (0, with pitch and tone 0, when it holds no voice). The backend stand-in compares
     * recordings with it.
     */
    public static long measure(byte[] wav, Result result) throws IOException {
        return measure(readSamples(wav), CopyFileFromAssets.FRAME_MS, CopyFileFromAssets.SILENCE_RMS, result);
    }

    private static long measure(Samples samples, int frameMs, int silenceRms, Result result) {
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
            return 0;
        }
        result.pitch = clamp(voiced * 100L / (lastVoiced - firstVoiced + 1));
        double db = 20 * Math.log10(voicedRms / voiced / 32768);
        // -40 dBFS and softer gives 0, -10 dBFS and louder 100
        result.tone = clamp(Math.round((db + 40) / 30 * 100));
        return (long) voiced * frameMs;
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
            byte[] bytes = new byte[(int) raf.length()];
            raf.readFully(bytes);
            return readSamples(bytes);
        } finally {
            raf.close();
        }
    }

    private static Samples readSamples(byte[] wav) throws IOException {
        if (wav.length < HEADER_LENGTH || wav[0] != 'R' || wav[8] != 'W') {
            throw new IOException("not a WAV file");
        }
        int channels = (wav[22] & 0xff) | (wav[23] & 0xff) << 8;
        Samples samples = new Samples();
        samples.sampleRate = (wav[24] & 0xff) | (wav[25] & 0xff) << 8 | (wav[26] & 0xff) << 16 | (wav[27] & 0xff) << 24;
        int frameBytes = 2 * Math.max(1, channels);
        samples.data = new short[(wav.length - HEADER_LENGTH) / frameBytes];
        for (int i = 0; i < samples.data.length; i++) {
            int at = HEADER_LENGTH + i * frameBytes;
            samples.data[i] = (short) ((wav[at] & 0xff) | wav[at + 1] << 8);
        }
        return samples;
    }

    private static class Samples {
        int sampleRate;
        short[] data;
    }
}
