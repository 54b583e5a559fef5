package com.telrotro.jinghan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The panel in which an explanation's voice is recorded.
 */
public class MSRecorderPanel extends FrameLayout {

    public MSRecorderPanel(Context context) {
        super(context);
    }

    public MSRecorderPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
