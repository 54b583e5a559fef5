/*
 * Shows the year and month of the page at mPosition, counting months from mStartDay. A tap becomes
 * a step of one page, which it applies to itself and then scrolls the linked MonthRecyclerView to.
 * setDay must run first, because until then no position is accepted.
 */
package com.telrotro.jinghan.widget.calendarpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.telrotro.jinghan.widget.calendarpager.model.CalendarDay;

/**
 * The "year-month" label over the months: a tap on its left half goes to the month before, on
 * its right half to the month after.
 */
public class MonthSwitchTextView extends TextView {

    private MonthRecyclerView mRecyclerView;
    private CalendarDay mStartDay;
    private int mCount;
    private int mPosition;

    public MonthSwitchTextView(Context context) {
        super(context);
    }

    public MonthSwitchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMonthRecyclerView(MonthRecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public void setDay(CalendarDay startDay, CalendarDay endDay) {
        mStartDay = startDay;
        // Both ends are included: a start in month 10 and an end in month 1 of the next year give
        // 3 + 1 = 4 pages.
        mCount = DayUtils.calculateMonthPosition(startDay, endDay) + 1;
        setPosition(0);
    }

    void setPosition(int position) {
        if (mStartDay == null || position < 0 || position >= mCount) {
            return;
        }
        mPosition = position;
        int month = mStartDay.month + position;
        // Month 10 at position 3 gives 13, which is the year plus 1, and 13 % 12 + 1 = 2, so the
        // text ends in -02.
        setText(String.format("%d-%02d", mStartDay.year + month / 12, month % 12 + 1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mRecyclerView != null) {
            int position = event.getX() < getWidth() / 2 ? mPosition - 1 : mPosition + 1;
            if (position >= 0 && position < mCount) {
                setPosition(position);
                mRecyclerView.smoothScrollToPosition(position);
            }
        }
        // Consuming every event, the down included, is what gets the later ACTION_UP delivered
        // here.
        return true;
    }
}
