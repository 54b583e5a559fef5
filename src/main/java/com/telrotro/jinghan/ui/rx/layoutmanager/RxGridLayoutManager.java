/*
 * Lets the list fragment use a GridLayoutManager through ILayoutManager. The fragment compares the
 * last visible position with its row count to load the next page.
 */
package com.telrotro.jinghan.ui.rx.layoutmanager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Grid layout with a fixed number of columns for RxSGrid2ListFragment.
 */
public class RxGridLayoutManager extends GridLayoutManager implements ILayoutManager {

    public RxGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // The manager is its own RecyclerView layout manager.
        return this;
    }

    @Override
    public int findLastVisiblePosition() {
        return findLastVisibleItemPosition();
    }
}
