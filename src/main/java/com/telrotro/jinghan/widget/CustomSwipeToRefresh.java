/*
 * Gives an outside listener the first look at every touch that reaches this refresh layout.
 */
package com.telrotro.jinghan.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pull-to-refresh layout that shows each touch to its OnDispatchTouchEventListener first; a
 * listener that returns true takes the touch.
 */
public class CustomSwipeToRefresh extends SwipeRefreshLayout {

    public interface OnDispatchTouchEventListener {
        boolean dispatchTouchEvent(MotionEvent event);
    }

    private OnDispatchTouchEventListener mOnDispatchTouchEventListener;

    public CustomSwipeToRefresh(Context context) {
        super(context);
    }

    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passing null brings back plain dispatch.
     */
    public void setOnDispatchTouchEventListener(OnDispatchTouchEventListener listener) {
        mOnDispatchTouchEventListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the listener returns true the event is reported as handled and neither the refresh
        // gesture nor the children see it; with no listener or a false return the usual dispatch
        // runs.
        if (mOnDispatchTouchEventListener != null && mOnDispatchTouchEventListener.dispatchTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
