/*
 * A frame that inflates calendar_pager and pairs a month-paging MonthRecyclerView with a
 * MonthSwitchTextView label. init wires the two to each other and attaches a MonthViewAdapter with
 * this view as its day-click listener. setData then pushes a start/end day range into both the
 * adapter and the label. setSelectDay scrolls to the month holding a day and marks that day
 * through the adapter, so it should follow setData.
 */
package com.telrotro.jinghan.widget.calendarpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.calendarpager.model.CalendarDay;

public class CalendarPagerView extends FrameLayout implements MonthView.OnDayClickListener {

    private Context mContext;
    private View mView;

    @InjectView(R.id.recycler_view)
    MonthRecyclerView mRecyclerView;
    @InjectView(R.id.text_view)
    MonthSwitchTextView mSwitchText;

    private MonthViewAdapter mMonthViewAdapter;
    private CalendarDay mStartDay;

    public CalendarPagerView(Context context) {
        super(context);
        // mContext is stored before init because init inflates the layout and builds the adapter
        // from it.
        mContext = context;
        init();
    }

    public CalendarPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public CalendarPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public void init() {

        mView = LayoutInflater.from(mContext).inflate(R.layout.calendar_pager, this, true);
        ButterKnife.inject(this, mView);

        // The link runs both ways so the label and the recycler can each reach the other.
        mSwitchText.setMonthRecyclerView(mRecyclerView);
        mRecyclerView.setMonthSwitchTextView(mSwitchText);

        mMonthViewAdapter = new MonthViewAdapter(mContext, this);
        mRecyclerView.setAdapter(mMonthViewAdapter);
    }

    public void setData(CalendarDay startDay, CalendarDay endDay) {

        mStartDay = startDay;
        mMonthViewAdapter.setData(startDay, endDay, null);
        mSwitchText.setDay(startDay, endDay);
    }

    public void setSelectDay(CalendarDay calendarDay) {
        // The target position counts months from the adapter's start day rather than from
        // mStartDay, so it follows whatever range the adapter currently holds.
        mRecyclerView.scrollToPosition(DayUtils.calculateMonthPosition(mMonthViewAdapter.getStartDay(), calendarDay));
        mMonthViewAdapter.setSelectDay(calendarDay);
    }

    @Override
    public void onDayClick(CalendarDay calendarDay) {

    }
}
