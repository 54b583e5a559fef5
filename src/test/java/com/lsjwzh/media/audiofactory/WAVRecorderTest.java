/*
 * Records through Robolectric's ShadowAudioRecord, whose microphone source each test replaces, and
 * checks what WAVRecorder saves. The recorder helper points Config's root path at a temporary
 * folder and attaches listeners: one raises a flag on start and the other collects each saved path
 * on stop. The tests start, stop or abort the recorder and idle the main looper until those
 * listeners have run. tearDown clears the source so that no later test inherits it.
 */
package com.lsjwzh.media.audiofactory;

import android.os.Looper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import static com.lsjwzh.media.audiofactory.AudioFastMixerTest.readInt;
import static com.lsjwzh.media.audiofactory.AudioFastMixerTest.readShort;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WAVRecorderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void recordingIsSavedAsMono16BitWavWithMatchingHeader() throws Exception {
        // the microphone gives the sample index as a ramp, little-endian
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int sample;

            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // The i + 1 < sizeInBytes bound writes whole 16-bit samples only, and the mask
                // keeps the ramp within 0..32767. The 5 ms sleep paces the reads so the recording
                // thread does not spin.
                for (int i = 0; i + 1 < sizeInBytes; i += 2) {
                    audioData[offsetInBytes + i] = (byte) sample;
                    audioData[offsetInBytes + i + 1] = (byte) (sample >> 8);
                    sample = (sample + 1) & 0x7fff;
                }
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return sizeInBytes;
            }
        });
        final List<String> stopped = new ArrayList<>();
        final boolean[] started = new boolean[1];
        WAVRecorder recorder = recorder(started, stopped);
        recorder.start();
        waitFor(started);
        // Lets several reads reach the file before stop is asked for.
        Thread.sleep(100);
        recorder.stop();
        long deadline = System.currentTimeMillis() + 5000;
        // onStop may come through the main looper, so the loop idles it until a path is collected
        // or 5 s pass.
        while (stopped.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse("onStop called", stopped.isEmpty());
        assertTrue(recorder.isWrote());

        File file = new File(stopped.get(0));
        byte[] data = new byte[(int) file.length()];
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        raf.readFully(data);
        raf.close();
        assertTrue(data.length > 44);
        assertEquals("RIFF", new String(data, 0, 4, "US-ASCII"));
        // The header must give the RIFF size as the file length minus 8, then format 1 (PCM), 1
        // channel and 44100 Hz. It must also give a byte rate of 44100 * 1 * 2 = 88200, a block
        // align of 2 bytes, 16 bits and a data size of the length minus 44.
        assertEquals(data.length - 8, readInt(data, 4));
        assertEquals("WAVEfmt ", new String(data, 8, 8, "US-ASCII"));
        assertEquals(1, readShort(data, 20));
        assertEquals(1, readShort(data, 22));
        assertEquals(44100, readInt(data, 24));
        assertEquals(88200, readInt(data, 28));
        assertEquals(2, readShort(data, 32));
        assertEquals(16, readShort(data, 34));
        assertEquals("data", new String(data, 36, 4, "US-ASCII"));
        assertEquals(data.length - 44, readInt(data, 40));
        // The ramp starts at 0, so reading back 0..99 shows that no samples were lost or reordered
        // at the start of the data.
        for (int i = 0; i < 100; i++) {
            assertEquals(i, readShort(data, 44 + 2 * i));
        }
    }

    @Test
    public void aTakeAbortedRightBeforeTheNextStartIsDroppedNotSaved() throws Exception {
        // This source leaves the buffer untouched, since only callbacks and files are counted
        // here.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return sizeInBytes;
            }
        });
        final List<String> stopped = new ArrayList<>();
        final int[] aborted = new int[1];
        final boolean[] started = new boolean[1];
        WAVRecorder recorder = recorder(started, stopped);
        recorder.setOnAbortListener(new WAVRecorder.OnAbortListener() {
            @Override
            public void onAbort() {
                aborted[0]++;
            }
        });
        recorder.start();
        waitFor(started);
        // the user drops the take and records again at once
        recorder.abort();
        // Starting again right after abort is the case at hand: the aborted take must not be saved
        // or reported to onStop.
        recorder.start();
        Thread.sleep(100);
        recorder.stop();
        long deadline = System.currentTimeMillis() + 5000;
        while (stopped.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The extra wait lets any late callback or file write from the aborted take land before
        // counting one abort, one saved take and one file.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, aborted[0]);
        assertEquals(1, stopped.size());
        assertEquals(1, tmp.getRoot().list().length);
    }

    /** A recorder that writes into the temporary folder and notes its start and each saved take. */
    private WAVRecorder recorder(final boolean[] started, final List<String> stopped) {
        // The second test counts the files in this folder, so the recorder's output must land
        // here.
        Config.setRootPath(tmp.getRoot().getPath());
        WAVRecorder recorder = new WAVRecorder();
        recorder.setOnStartListener(new WAVRecorder.OnStartListener() {
            @Override
            public void onBeforeStart() {
            }

            @Override
            public void onStart() {
                started[0] = true;
            }
        });
        recorder.setOnStopListener(new WAVRecorder.OnStopListener() {
            @Override
            public void onStop(String filePath) {
                stopped.add(filePath);
            }
        });
        return recorder;
    }

    /**
     * Polls a flag that a listener sets, idling the main looper between polls, and fails if the
     * flag is still false after 5 s.
     */
    private static void waitFor(boolean[] flag) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (!flag[0] && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(flag[0]);
    }
}
