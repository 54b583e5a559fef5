package com.telrotro.jinghan.media;

/**
 * One playback state of a learning screen (normal, slow, recording, replay, preview). The screen
 * keeps one current controller: the old one hands over before the new one takes over, and the
 * play buttons act through start, pause and isPlaying of whichever is current.
 */
public interface ILearningMediaController {
    void takeOver();

    void handOver();

    boolean isPlaying();

    void start();

    void pause();

    void release();
}
