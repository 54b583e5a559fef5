// Stand-in for Tencent AV's audio control (live audio is not rebuilt): the audio service starts
// and stops at once; no sound is captured or played.
package com.tencent.av.sdk;

public class AVAudioCtrl {

    public boolean startTRAEService() {
        return true;
    }

    public boolean stopTRAEService() {
        return true;
    }
}
