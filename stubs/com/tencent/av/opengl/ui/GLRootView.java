// Stand-in for Tencent AV's video surface (live audio and video are not rebuilt): a plain view
// that takes the surface's place in the live room layouts and renders nothing.
package com.tencent.av.opengl.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GLRootView extends View {

    public GLRootView(Context context) {
        super(context);
    }

    public GLRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
