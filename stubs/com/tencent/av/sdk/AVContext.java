// Stand-in for Tencent AV's room context (live audio and video are not rebuilt): it hands out the
// audio control and renders or sends nothing.
package com.tencent.av.sdk;

import android.content.Context;

public class AVContext {
    private final AVAudioCtrl mAudioCtrl = new AVAudioCtrl();

    private AVContext() {
    }

    public static AVContext createInstance(Context context) {
        return new AVContext();
    }

    public AVAudioCtrl getAudioCtrl() {
        return mAudioCtrl;
    }
}
