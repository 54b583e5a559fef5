/*
 * Keeps one LoadingMask, made on the first showLoading and attached to this frame, and reuses it
 * for every later show and hide.
 */
package com.telrotro.jinghan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame (such as a video surface) that lays a loading mask over its content while it waits.
 */
public class CustomLoadingLayout extends FrameLayout {

    private RecordingMask.LoadingMask mLoadingMask;

    public CustomLoadingLayout(Context context) {
        super(context);
    }

    public CustomLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void showLoading() {
        if (mLoadingMask == null) {
            mLoadingMask = new RecordingMask.LoadingMask(getContext());
            mLoadingMask.attachTo(this);
        }
        // Brought to the front on each show so children added after the mask don't cover it.
        mLoadingMask.bringToFront();
        mLoadingMask.show();
    }

    public void hideLoading() {
        // Before the first showLoading there is no mask and nothing to hide.
        if (mLoadingMask != null) {
            mLoadingMask.hide();
        }
    }
}
