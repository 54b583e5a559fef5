package com.telrotro.jinghan.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager that the finger does not turn: its pages change only through setCurrentItem.
 */
public class NOScrollViewPager extends ViewPager {

    public NOScrollViewPager(Context context) {
        super(context);
    }

    public NOScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
