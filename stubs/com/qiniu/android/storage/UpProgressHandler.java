// Stand-in for Qiniu's progress callback (uploads go to the app's own server stand-in).
package com.qiniu.android.storage;

public interface UpProgressHandler {
    /** percent runs from 0 to 1. */
    void progress(String key, double percent);
}
