/*
 * Lays the month pages out in one horizontal row. Each time a scroll comes to rest, it tells the
 * linked MonthSwitchTextView which page is now fully shown, so the label matches. The label in
 * turn scrolls this list when it is tapped.
 */
package com.telrotro.jinghan.widget.calendarpager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The months side by side, one at a time; the month label follows the month in view.
 */
public class MonthRecyclerView extends RecyclerView {

    private MonthSwitchTextView mSwitchTextView;
    private final LinearLayoutManager mLayoutManager;

    public MonthRecyclerView(Context context) {
        this(context, null);
    }

    public MonthRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(mLayoutManager);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    // Only a page wholly in view counts. When the scroll stops between two pages,
                    // NO_POSITION comes back and the label keeps its last month.
                    int position = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                    if (position != NO_POSITION && mSwitchTextView != null) {
                        mSwitchTextView.setPosition(position);
                    }
                }
            }
        });
    }

    public void setMonthSwitchTextView(MonthSwitchTextView switchTextView) {
        mSwitchTextView = switchTextView;
    }
}
