package com.telrotro.jinghan.ui.course;

import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.testing.ScreenTesting;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * What the learning tests share, on the shipped start content's section 1 (two roles, cards, a
 * clip with its subtitled copy, background audio and each line's audio): signing in, a player
 * that knows every file and a microphone that hears a voice.
 */
public class LearningTestData {
    public static final long SECTION_ID = 1;
    public static final long TRAVELLER = 2;

    /**
     * Signs lily in, with her name, which the dubs she publishes carry.
     */
    public static void signIn() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        Personalization.get().getAuthInfo().setName("lily");
    }

    /**
     * The player prepares any file as a clip of 3 s, as long as the shipped clips; the microphone
     * hears a loud ramp.
     */
    public static void fakeMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(3000, 0);
            }
        });
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int sample;

            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                for (int i = 0; i + 1 < sizeInBytes; i += 2) {
                    audioData[offsetInBytes + i] = (byte) sample;
                    audioData[offsetInBytes + i + 1] = (byte) (sample >> 8);
                    sample = (sample + 97) & 0x7fff;
                }
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return sizeInBytes;
            }
        });
    }
}
