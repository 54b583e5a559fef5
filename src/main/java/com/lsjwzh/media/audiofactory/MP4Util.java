package com.lsjwzh.media.audiofactory;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * MP4 files made from the tracks of others.
 */
public class MP4Util {
    /**
     * Writes an MP4 with the video track of videoFile and the AAC audio of aacFile (ADTS), which
     * replaces the video's own sound.
     */
    public static void mergeAACIntoMP4(File aacFile, File videoFile, File outFile) throws IOException {
        MediaExtractor video = new MediaExtractor();
        MediaExtractor audio = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            video.setDataSource(videoFile.getPath());
            audio.setDataSource(aacFile.getPath());
            MediaFormat videoFormat = selectTrack(video, "video/");
            MediaFormat audioFormat = selectTrack(audio, "audio/");
            if (videoFormat == null || audioFormat == null) {
                throw new IOException("missing track: " + videoFile + " / " + aacFile);
            }
            muxer = new MediaMuxer(outFile.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int videoTrack = muxer.addTrack(videoFormat);
            int audioTrack = muxer.addTrack(audioFormat);
            muxer.start();
            copySamples(video, muxer, videoTrack, videoFormat);
            copySamples(audio, muxer, audioTrack, audioFormat);
            muxer.stop();
        } finally {
            video.release();
            audio.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }

    private static MediaFormat selectTrack(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                extractor.selectTrack(i);
                return format;
            }
        }
        return null;
    }

    private static void copySamples(MediaExtractor extractor, MediaMuxer muxer, int track, MediaFormat format) {
        ByteBuffer buffer = ByteBuffer.allocate(format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 1024 * 1024);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int size;
        while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
            info.offset = 0;
            info.size = size;
            info.presentationTimeUs = extractor.getSampleTime();
            info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                    ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
            muxer.writeSampleData(track, buffer, info);
            extractor.advance();
        }
    }
}
