/*
 * Lays out tabs as equal-width TextViews in a row, each tagged with the index given to addItem. A
 * tap restyles the row through changeTab and then passes the index to the Event, so the checked
 * look is already set when the listener runs. Calling changeTab directly restyles the row without
 * notifying.
 */
package com.telrotro.jinghan.widget.tab;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs over a pager: each tab has a title and an index; tapping one checks it and tells
 * the Event its index.
 */
public class ViewPagerTab extends LinearLayout {

    public interface Event {
        void changeTab(int index);
    }

    private static final int COLOR_CHECKED = Color.parseColor("#0093FE");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    private Event mEvent;

    public ViewPagerTab(Context context) {
        this(context, null);
    }

    public ViewPagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setEvent(Event event) {
        mEvent = event;
    }

    public void addItem(String title, final int index) {
        TextView item = new TextView(getContext());
        item.setText(title);
        item.setGravity(Gravity.CENTER);
        // changeTab finds tabs by this tag, not by child position, so an index need not match the
        // order in which tabs were added.
        item.setTag(index);
        item.setTextColor(COLOR_NORMAL);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTab(index);
                if (mEvent != null) {
                    mEvent.changeTab(index);
                }
            }
        });
        addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Checks the tab of the index.
     */
    public void changeTab(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView item = (TextView) getChildAt(i);
            // Each child must be a TextView tagged by addItem. An index that no tab carries
            // unchecks them all, and tabs sharing an index are checked together.
            boolean checked = Integer.valueOf(index).equals(item.getTag());
            item.setSelected(checked);
            item.setTextColor(checked ? COLOR_CHECKED : COLOR_NORMAL);
        }
    }
}
