/*
 * Keeps every gesture that starts on this list away from its parents' interception.
 */
package com.telrotro.jinghan.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A sideways list that keeps its horizontal drags from the views it lies in.
 */
public class HorizontalRecycerView extends RecyclerView {

    public HorizontalRecycerView(Context context) {
        super(context);
    }

    public HorizontalRecycerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalRecycerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a finger down it asks the parent chain not to intercept for the rest of the gesture,
        // whatever direction the drag takes; ViewGroup clears the request at the next down.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
