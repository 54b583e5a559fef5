/*
 * Drives AudioFastMixer's two mixing entries, mix and mix2, on small hand-built tracks and checks
 * the output byte by byte. Each test writes its inputs into a temporary folder, WAV through
 * writeWav or headerless little-endian PCM through writeRaw, then starts a mix with a MixEnd
 * listener and waits in MixEnd.await. The output is read back as a 44-byte WAV header followed by
 * stereo 16-bit frames. Each left sample is compared with the soft-clip sum a + b - a * b / 32767
 * of the background sample and the sample laid over it.
 */
package com.lsjwzh.media.audiofactory;

import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioFastMixerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void mixesMonoFrontOverLeftChannelOfStereoBackground() throws Exception {
        // background: 100 stereo frames, left i*10, right -1 (dropped by the mixer)
        short[] bg = new short[200];
        for (int i = 0; i < 100; i++) {
            bg[2 * i] = (short) (i * 10);
            bg[2 * i + 1] = -1;
        }
        File bgFile = writeWav(tmp.newFile("bg.wav"), 2, bg);
        short[] front = new short[20];
        java.util.Arrays.fill(front, (short) 1000);
        File frontFile = writeWav(tmp.newFile("front.wav"), 1, front);
        File out = tmp.newFile("out.wav");
        // frames 20..39 of the mono track: bytes 40..78
        AudioDesc desc = new AudioDesc(frontFile.getPath(), 40, 78);
        MixEnd end = new MixEnd();
        AudioFastMixer.getInstence().mix(Collections.singletonList(desc), 400, frontFile, bgFile,
                new AudioParamBase(44100, 2), 2, 0.5f, out, end);
        assertTrue("mix completed", end.await());

        // 444 bytes are the 44-byte header plus the 400 data bytes passed to mix, which is 100
        // stereo frames of two 16-bit samples; bytes 40..43 hold that data size and byte 22 the
        // channel count.
        assertEquals(444, out.length());
        RandomAccessFile raf = new RandomAccessFile(out, "r");
        byte[] data = new byte[444];
        raf.readFully(data);
        raf.close();
        assertEquals(400, readInt(data, 40));
        assertEquals(2, data[22]);
        for (int i = 0; i < 100; i++) {
            int expected = i * 10;
            // Only frames 20..39 carry the front. For example, frame 25 gives 250 + 1000 - 250000
            // / 32767 = 1250 - 7 = 1243, and in every frame the right channel must equal the left.
            if (i >= 20 && i < 40) {
                // soft clip of two positive samples: a + b - a * b / 32767
                expected = i * 10 + 1000 - i * 10 * 1000 / 32767;
            }
            assertEquals("left of frame " + i, expected, readShort(data, 44 + 4 * i));
            assertEquals("right of frame " + i, expected, readShort(data, 46 + 4 * i));
        }
    }

    @Test
    public void mixCompletesUnderAStereoFrontShorterThanItsStart() throws Exception {
        // 100 stereo frames of background; a stereo front of 10 frames (40 bytes) that starts at byte 200
        File bgFile = writeWav(tmp.newFile("bg.wav"), 2, new short[200]);
        File frontFile = writeWav(tmp.newFile("front.wav"), 2, new short[20]);
        File out = tmp.newFile("out.wav");
        // The front holds 40 data bytes while its segment starts at byte 200, so only completion
        // and the 444-byte size are checked.
        MixEnd end = new MixEnd();
        AudioFastMixer.getInstence().mix(Collections.singletonList(new AudioDesc(frontFile.getPath(), 200, 240)), 400,
                frontFile, bgFile, new AudioParamBase(44100, 2), 2, 0.5f, out, end);
        assertTrue("mix completed", end.await());
        assertEquals(444, out.length());
    }

    @Test
    public void mix2WritesEachSampleAtItsOutputOffset() throws Exception {
        File out = tmp.newFile("out.wav");
        // the segment covers mono bytes 40..200: 101 output frames, the first 10 from the original
        assertTrue("mix completed", mix2(new AudioDesc(frontWav().getPath(), 40, 200), orgRaw(), out).await());

        short[] left = mix2Left(out);
        // Frames 0..9 take the original's 7, frames 10..67 take the front's 58 samples of 1000,
        // and frame 100 lies past the 100-frame background, so a is 0 there. For example, k = 50
        // gives 500 + 1000 - 500000 / 32767 = 1485.
        for (int k = 0; k <= 100; k++) {
            int a = k < 100 ? k * 10 : 0;
            int b = k < 10 ? 7 : k - 10 < 58 ? 1000 : 0;
            assertEquals("left of frame " + k, a + b - a * b / 32767, left[k]);
        }
    }

    @Test
    public void mixTellsTheListenerWhenTheOutputCannotBeOpened() throws Exception {
        File wav = frontWav();
        MixEnd end = new MixEnd();
        // The same mono WAV serves as front and background, and the output lies in a directory
        // that does not exist, so the listener's onError must be called.
        AudioFastMixer.getInstence().mix(Collections.singletonList(new AudioDesc(wav.getPath(), 40, 78)), 400, wav, wav,
                new AudioParamBase(44100, 2), 2, 0.5f, new File(tmp.getRoot(), "missing/out.wav"), end);
        // await returns false after a failure as well as after the timeout, so the failure checks
        // read failed instead of its result.
        end.await();
        assertTrue("mix failed", end.failed);
    }

    @Test
    public void mix2TellsTheListenerWhenASegmentInputCannotBeOpened() throws Exception {
        MixEnd end = mix2(new AudioDesc(frontWav().getPath(), 40, 200), new File(tmp.getRoot(), "missing.pcm"), tmp.newFile("out.wav"));
        end.await();
        assertTrue("mix failed", end.failed);
    }

    @Test
    public void mix2MixesASegmentThatStartsAtTheBeginning() throws Exception {
        File out = tmp.newFile("out.wav");
        assertTrue("mix completed", mix2(new AudioDesc(frontWav().getPath(), 0, 200), orgRaw(), out).await());

        short[] left = mix2Left(out);
        // Starting at byte 0 leaves no frames for the original, and the 58 front samples fill
        // frames 0..57. For example, k = 0 gives 0 + 1000 - 0 = 1000.
        for (int k = 0; k <= 100; k++) {
            int a = k < 100 ? k * 10 : 0;
            int b = k < 58 ? 1000 : 0;
            assertEquals("left of frame " + k, a + b - a * b / 32767, left[k]);
        }
    }

    @Test
    public void mix2MixesASegmentWhoseFrontFileIsMissing() throws Exception {
        File out = tmp.newFile("out.wav");
        // The segment names a front WAV that was never written, yet mix2 must still complete.
        AudioDesc desc = new AudioDesc(new File(tmp.getRoot(), "missing.wav").getPath(), 40, 200);
        assertTrue("mix completed", mix2(desc, orgRaw(), out).await());

        short[] left = mix2Left(out);
        // the original still plays before the front's place, and nothing is laid over the background in it
        assertEquals(7, left[0]);
        assertEquals(500, left[50]);
    }

    /**
     * Starts mix2 of one segment over a raw stereo background (left k*10, right -1, dropped by the
     * mixer) into 101 output frames, and returns how it ends.
     */
    private MixEnd mix2(AudioDesc desc, File orgFile, File out) throws IOException {
        short[] bg = new short[200];
        for (int k = 0; k < 100; k++) {
            bg[2 * k] = (short) (k * 10);
            bg[2 * k + 1] = -1;
        }
        MixEnd end = new MixEnd();
        // Both the background and the original are raw PCM without a header, and 404 is 101 frames
        // of 4 bytes, one more than the 100-frame background.
        AudioFastMixer.getInstence().mix2(Collections.singletonList(desc), 404, orgFile,
                writeRaw(tmp.newFile("bg.pcm"), bg), new AudioParamBase(44100, 2), 2, 0.5f, out, end);
        return end;
    }

    /** A raw stereo original track: left 7, right -1 (dropped by the mixer). */
    private File orgRaw() throws IOException {
        short[] org = new short[200];
        for (int k = 0; k < 100; k++) {
            org[2 * k] = 7;
            org[2 * k + 1] = -1;
        }
        return writeRaw(tmp.newFile("org.pcm"), org);
    }

    /** A mono front recording of 58 samples of 1000. */
    private File frontWav() throws IOException {
        short[] front = new short[58];
        java.util.Arrays.fill(front, (short) 1000);
        return writeWav(tmp.newFile("front.wav"), 1, front);
    }

    /** The left sample of each of the 101 frames of a mix2 output. */
    private static short[] mix2Left(File out) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(out, "r");
        // 448 bytes are the 44-byte header plus 404 data bytes; each frame is 4 bytes, so the left
        // sample of frame k starts at 44 + 4 * k.
        byte[] data = new byte[448];
        raf.readFully(data);
        raf.close();
        short[] left = new short[101];
        for (int k = 0; k <= 100; k++) {
            left[k] = readShort(data, 44 + 4 * k);
        }
        return left;
    }

    /** Records how a mix ended; await() runs the main looper until it ends or 10 s pass. */
    static class MixEnd implements AudioMixer.IMixChangeListener {
        volatile boolean completed;
        volatile boolean failed;

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onComplete() {
            completed = true;
        }

        @Override
        public void onError(Throwable e) {
            failed = true;
        }

        /**
         * Sleeping and idling in turn lets listener calls posted to the main looper run on this
         * thread.
         */
        boolean await() throws InterruptedException {
            long deadline = System.currentTimeMillis() + 10000;
            while (!completed && !failed && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return completed;
        }
    }

    static File writeRaw(File file, short[] samples) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        for (short sample : samples) {
            // FileOutputStream.write(int) keeps only the low 8 bits, so writing sample and then
            // sample >> 8 stores each sample little-endian.
            out.write(sample);
            out.write(sample >> 8);
        }
        out.close();
        return file;
    }

    static File writeWav(File file, int channels, short[] samples) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        // The header receives the data size in bytes, two per sample, so a 58-sample mono front
        // declares 116 bytes.
        out.write(WavUtil.buildHeader(44100, channels, samples.length * 2));
        byte[] data = new byte[samples.length * 2];
        for (int i = 0; i < samples.length; i++) {
            data[2 * i] = (byte) samples[i];
            data[2 * i + 1] = (byte) (samples[i] >> 8);
        }
        out.write(data);
        out.close();
        return file;
    }

    static short readShort(byte[] data, int offset) {
        // The low byte is masked to stay unsigned while the high byte keeps its sign, so FF FF
        // reads back as -1.
        return (short) ((data[offset] & 0xff) | data[offset + 1] << 8);
    }

    static int readInt(byte[] data, int offset) {
        // Reads a little-endian 32-bit value; each byte is masked so that none sign-extends into
        // the higher ones.
        return (data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8 | (data[offset + 2] & 0xff) << 16 | (data[offset + 3] & 0xff) << 24;
    }
}
