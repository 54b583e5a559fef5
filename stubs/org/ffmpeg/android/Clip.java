// Stand-in for the ffmpeg-android library (org.ffmpeg.android), which cannot be had: a media
// file and the size and frame rate it is to be rendered at.
package org.ffmpeg.android;

public class Clip {
    public String path;
    public int width;
    public int height;
    public float frameRate;

    public Clip(String path) {
        this.path = path;
    }
}
