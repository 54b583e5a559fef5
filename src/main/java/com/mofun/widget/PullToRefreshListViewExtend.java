/*
 * Subclasses the pull-to-refresh library's list view without changing it, passing both
 * constructors straight to the parent so it can be built in code or from layouts.
 */
package com.mofun.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * The app's pull-to-refresh list.
 */
public class PullToRefreshListViewExtend extends PullToRefreshListView {

    public PullToRefreshListViewExtend(Context context) {
        super(context);
    }

    public PullToRefreshListViewExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
