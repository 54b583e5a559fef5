package com.telrotro.jinghan.ui.course;

import android.util.Base64;

import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.testing.ScreenTesting;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The learning tests' server content (one user, one two-role section with cards whose background
 * audio is a real WAV) and the steps they share: signing in, a player that knows every file and
 * a microphone that hears a voice.
 */
public class LearningTestData {
    private static long sLastSection = 9000;
    /**
     * The section of the running test. Each test gets a section of its own, apart from the other
     * tests' sections too, because the app keeps its downloaders and scores per section and line
     * for the whole process.
     */
    public static long sectionId;
    public static final long TRAVELLER = 2;

    public static String start() {
        sectionId = ++sLastSection;
        long line = sectionId * 100;
        return "{\"users\": [{\"id\": 1, \"name\": \"lily\", \"email\": \"lily@example.com\", \"password\": \"secret1\","
                + " \"photo\": {\"100x100\": \"${host}files/s1.mp4\", \"130x130\": \"${host}files/s1.mp4\"}}],"
                + "\"sections\": [{\"id\": " + sectionId + ", \"name\": \"At the station\", \"movie_name\": \"The Long Walk\","
                + " \"intro\": \"Asking for a ticket\", \"owner_id\": 1, \"owner_name\": \"lily\", \"view_count\": 0,"
                + " \"tags\": [\"travel\"], \"has_multi_role\": 1, \"has_card\": 1, \"has_bg_audio\": 1,"
                + " \"video_mp4\": {\"file\": \"${host}files/s1.mp4\", \"size\": 4, \"time_length\": 6000},"
                + " \"video_mp4_subtitle\": {\"file\": \"${host}files/s1_sub.mp4\", \"size\": 4, \"time_length\": 6000},"
                + " \"bg_audio_aac\": {\"file\": \"${host}files/s1_bg.wav\", \"size\": 0, \"time_length\": 6000},"
                + " \"role_list\": [{\"id\": 1, \"role_name\": \"Clerk\"}, {\"id\": 2, \"role_name\": \"Traveller\"}],"
                + " \"dialog_list\": ["
                + "{\"dialog_id\": " + (line + 1) + ", \"role_id\": 2, \"time_begin\": 0, \"time_end\": 2500, \"content_en\": \"One ticket, please.\","
                + " \"content_cn\": \"一张票。\", \"fea_v2\": \"${host}files/f101.wav\", \"fea_v2_byte\": 244, \"word_filling\": 1,"
                + " \"sentence_array\": [{\"word\": \"One\", \"word_is_chose\": 0}, {\"word\": \"ticket\", \"word_is_chose\": 1}]},"
                + "{\"dialog_id\": " + (line + 2) + ", \"role_id\": 1, \"time_begin\": 2500, \"time_end\": 6000, \"content_en\": \"Ten pounds.\","
                + " \"content_cn\": \"十英镑。\", \"fea_v2\": \"\", \"fea_v2_byte\": 0}]}],"
                + "\"microblogs\": [{\"msg_id\": " + sectionId + ", \"user_id\": 1, \"attachment_type\": 3, \"section_id\": " + sectionId + ","
                + " \"content\": \"An earlier dub\", \"time\": \"2017-05-02 10:00:00\", \"score\": 86, \"is_visible\": 1,"
                + " \"video\": {\"file\": \"${host}files/s1.mp4\"}}],"
                + "\"coursewares\": [{\"id\": " + sectionId + ", \"title\": \"Tickets\", \"slide_count\": 2, \"is_visible\": 1,"
                + " \"content\": [{\"remark\": {\"text\": \"Say it slowly.\"}}, {\"remark\": {\"text\": \"Now faster.\"}}]}],"
                + "\"files\": {\"s1.mp4\": \"AAAAGGZ0eXA=\", \"s1_sub.mp4\": \"AAAAGGZ0eXA=\", \"s1_bg.wav\": \"" + wav(3000) + "\", \"f101.wav\": \"" + wav(1) + "\"}}";
    }

    /**
     * A silent 44100 Hz stereo 16-bit WAV of the given length, base64.
     */
    public static String wav(int ms) {
        int dataLength = 44100 * ms / 1000 * 4;
        ByteBuffer b = ByteBuffer.allocate(44 + dataLength).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + dataLength).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 2).putInt(44100).putInt(44100 * 4).putShort((short) 4).putShort((short) 16)
                .put("data".getBytes()).putInt(dataLength);
        return Base64.encodeToString(b.array(), Base64.NO_WRAP);
    }

    /**
     * Signs lily in, with her name, which the dubs she publishes carry.
     */
    public static void signIn() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        Personalization.get().getAuthInfo().setName("lily");
    }

    /**
     * The player prepares any file as a clip of 6 s; the microphone hears a loud ramp.
     */
    public static void fakeMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(6000, 0);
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
