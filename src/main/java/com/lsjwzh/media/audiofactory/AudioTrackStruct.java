package com.lsjwzh.media.audiofactory;

import java.util.List;

/**
 * The front audios of one mix, in track order, and the length in bytes of the mixed data.
 */
public class AudioTrackStruct {
    public List<AudioDesc> audioDescs;
    public long finalLength;

    public AudioTrackStruct(List<AudioDesc> audioDescs, long finalLength) {
        this.audioDescs = audioDescs;
        this.finalLength = finalLength;
    }
}
