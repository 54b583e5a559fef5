/*
 * Runs auto-scroll through one main-thread Handler and a single Runnable: each run turns one page
 * and posts itself again after mInterval while mAutoScroll holds. dispatchTouchEvent stops the
 * cycle on a finger down and restarts it on up or cancel. onTouchEvent lets the listener replace
 * the pager's own touch result.
 */
package com.telrotro.jinghan.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A banner pager that turns to the next page every interval while auto-scroll runs (the last
 * page goes on to the first), pausing while a finger is down. Its AfterTouchEventListener sees
 * each touch after the pager has handled it.
 */
public class AutoScrollViewPagerEx extends ViewPager {

    public interface AfterTouchEventListener {
        boolean AfterTouchEvent(MotionEvent ev, boolean onTouchEventResult);
    }

    public static final long DEFAULT_INTERVAL = 3000;

    private long mInterval = DEFAULT_INTERVAL;
    private boolean mAutoScroll;
    /**
     * Set only when a touch stopped a running scroll, so lifting the finger never starts a pager
     * that code had stopped.
     */
    private boolean mStoppedByTouch;
    private AfterTouchEventListener mAfterTouchEventListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mScrollNext = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                // With 3 pages on page 2, next is 3, which is not below the count, so it wraps to
                // page 0; with fewer than 2 pages nothing turns but the cycle keeps going.
                int next = getCurrentItem() + 1;
                setCurrentItem(next >= getAdapter().getCount() ? 0 : next, true);
            }
            scheduleNext();
        }
    };

    public AutoScrollViewPagerEx(Context context) {
        super(context);
    }

    public AutoScrollViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        mInterval = interval;
    }

    public void startAutoScroll() {
        mAutoScroll = true;
        scheduleNext();
    }

    public void stopAutoScroll() {
        mAutoScroll = false;
        mHandler.removeCallbacks(mScrollNext);
    }

    private void scheduleNext() {
        // Removing first keeps at most one pending turn, so repeated startAutoScroll calls don't
        // speed the pager up.
        mHandler.removeCallbacks(mScrollNext);
        if (mAutoScroll) {
            mHandler.postDelayed(mScrollNext, mInterval);
        }
    }

    public void setAfterTouchEventListener(AfterTouchEventListener listener) {
        mAfterTouchEventListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && mAutoScroll) {
            mStoppedByTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mStoppedByTouch) {
            mStoppedByTouch = false;
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = super.onTouchEvent(ev);
        if (mAfterTouchEventListener != null) {
            // Whatever the listener returns is what the parent sees as handled.
            return mAfterTouchEventListener.AfterTouchEvent(ev, result);
        }
        return result;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending turn so the handler's queue no longer holds this view after it leaves
        // the window.
        mHandler.removeCallbacks(mScrollNext);
        super.onDetachedFromWindow();
    }
}
