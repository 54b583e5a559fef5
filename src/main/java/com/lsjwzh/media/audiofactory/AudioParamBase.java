package com.lsjwzh.media.audiofactory;

/**
 * Format of 16-bit PCM audio: sample rate in Hz and channel count.
 */
public class AudioParamBase {
    public int sampleRate;
    public int channels;

    public AudioParamBase(int sampleRate, int channels) {
        this.sampleRate = sampleRate;
        this.channels = channels;
    }
}
