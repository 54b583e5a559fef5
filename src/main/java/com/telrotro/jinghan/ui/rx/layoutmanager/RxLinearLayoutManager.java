/*
 * Lets the list fragment use a LinearLayoutManager through ILayoutManager. The fragment compares
 * the last visible position with its row count to load more.
 */
package com.telrotro.jinghan.ui.rx.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Vertical list layout for RxLinearListFragment.
 */
public class RxLinearLayoutManager extends LinearLayoutManager implements ILayoutManager {

    public RxLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // The manager is itself the layout manager set on the list.
        return this;
    }

    @Override
    public int findLastVisiblePosition() {
        return findLastVisibleItemPosition();
    }
}
