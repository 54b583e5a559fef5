package com.lsjwzh.media.audiofactory;

/**
 * Path helpers of the media code.
 */
public class FileUtils {
    /**
     * The part after the last '/', for example "b.mp4" for "/a/b.mp4".
     */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
