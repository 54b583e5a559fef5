/*
 * Wraps a RecyclerView layout manager and reports the last visible position.
 */
package com.telrotro.jinghan.ui.rx.layoutmanager;

import android.support.v7.widget.RecyclerView;

public interface ILayoutManager {
    RecyclerView.LayoutManager getLayoutManager();

    int findLastVisiblePosition();
}
