// Stand-in for Qiniu's cancel check (uploads go to the app's own server stand-in).
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
