package com.lsjwzh.media.audiofactory;

import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * AAC streams as ADTS files: taking the audio track out of an MP4, and the ADTS frame header.
 */
public class AACUtil {
    static final int ADTS_HEADER_LENGTH = 7;
    private static final int[] SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000,
            22050, 16000, 12000, 11025, 8000, 7350};

    /**
     * Writes the AAC audio track of an MP4 file to an ADTS file.
     */
    public static void extractAACFromMp4(String mp4Path, String aacPath) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        OutputStream out = null;
        try {
            extractor.setDataSource(mp4Path);
            MediaFormat format = null;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat trackFormat = extractor.getTrackFormat(i);
                if (MediaFormat.MIMETYPE_AUDIO_AAC.equals(trackFormat.getString(MediaFormat.KEY_MIME))) {
                    extractor.selectTrack(i);
                    format = trackFormat;
                    break;
                }
            }
            if (format == null) {
                throw new IOException("no AAC track in " + mp4Path);
            }
            int profile = format.containsKey(MediaFormat.KEY_AAC_PROFILE)
                    ? format.getInteger(MediaFormat.KEY_AAC_PROFILE) : MediaCodecInfo.CodecProfileLevel.AACObjectLC;
            int freqIndex = frequencyIndex(format.getInteger(MediaFormat.KEY_SAMPLE_RATE));
            int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            ByteBuffer buffer = ByteBuffer.allocate(format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                    ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 64 * 1024);
            out = new FileOutputStream(aacPath);
            int size;
            while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
                byte[] packet = new byte[size + ADTS_HEADER_LENGTH];
                writeAdtsHeader(packet, profile, freqIndex, channels);
                buffer.position(0);
                buffer.get(packet, ADTS_HEADER_LENGTH, size);
                out.write(packet);
                extractor.advance();
            }
        } finally {
            extractor.release();
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Fills the first 7 bytes of packet, whose whole length is the frame length, with an ADTS
     * header without CRC.
     */
    static void writeAdtsHeader(byte[] packet, int profile, int freqIndex, int channels) {
        int frameLength = packet.length;
        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF1;
        packet[2] = (byte) (((profile - 1) << 6) + (freqIndex << 2) + (channels >> 2));
        packet[3] = (byte) (((channels & 3) << 6) + (frameLength >> 11));
        packet[4] = (byte) ((frameLength & 0x7FF) >> 3);
        packet[5] = (byte) (((frameLength & 7) << 5) + 0x1F);
        packet[6] = (byte) 0xFC;
    }

    static int frequencyIndex(int sampleRate) {
        for (int i = 0; i < SAMPLE_RATES.length; i++) {
            if (SAMPLE_RATES[i] == sampleRate) {
                return i;
            }
        }
        throw new IllegalArgumentException("no AAC sample rate index for " + sampleRate);
    }
}
