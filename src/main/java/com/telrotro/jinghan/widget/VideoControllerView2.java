package com.telrotro.jinghan.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The controller bar of the learning screen, which stays shown while the video plays.
 */
public class VideoControllerView2 extends VideoControllerView {

    public VideoControllerView2(Context context) {
        this(context, null);
    }

    public VideoControllerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAutoHide(false);
    }
}
