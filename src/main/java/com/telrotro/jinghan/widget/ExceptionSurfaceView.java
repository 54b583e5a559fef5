/*
 * A SurfaceView subclass that adds no behaviour; each constructor only forwards to the matching
 * SurfaceView constructor, so the view can be created in code or inflated from a layout.
 */
package com.telrotro.jinghan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class ExceptionSurfaceView extends SurfaceView {
    public ExceptionSurfaceView(Context context) {
        super(context);
    }

    public ExceptionSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExceptionSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
