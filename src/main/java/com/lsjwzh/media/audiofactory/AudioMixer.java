package com.lsjwzh.media.audiofactory;

/**
 * What the mixers report while they work.
 */
public class AudioMixer {
    public interface IMixChangeListener {
        /**
         * Percent of the output written, 0 to 100.
         */
        void onProgress(int progress);

        void onComplete();

        void onError(Throwable e);
    }
}
