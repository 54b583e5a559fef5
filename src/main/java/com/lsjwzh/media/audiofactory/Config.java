package com.lsjwzh.media.audiofactory;

/**
 * Where the recorders put their files.
 */
public class Config {
    private static String sRootPath;

    public static void setRootPath(String rootPath) {
        sRootPath = rootPath;
    }

    public static String getRootPath() {
        return sRootPath;
    }
}
