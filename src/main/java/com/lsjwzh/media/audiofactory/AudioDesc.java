package com.lsjwzh.media.audiofactory;

/**
 * One front audio file laid over the background: its path and the byte range of the mono
 * 16-bit background track (2 bytes a sample) that it covers.
 */
public class AudioDesc {
    public String audioPath;
    public long beginBytePosition;
    public long endBytePosition;

    public AudioDesc() {
    }

    public AudioDesc(String audioPath, long beginBytePosition, long endBytePosition) {
        this.audioPath = audioPath;
        this.beginBytePosition = beginBytePosition;
        this.endBytePosition = endBytePosition;
    }
}
