/*
 * Feeds one MonthView per month between the start and end days, both included, to a RecyclerView.
 * setData and setSelectDay replace the state and rebind every page, so the selected day is redrawn
 * wherever it shows. Day taps go from each MonthView straight to the listener given here.
 */
package com.telrotro.jinghan.widget.calendarpager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.telrotro.jinghan.widget.calendarpager.model.CalendarDay;

/**
 * One MonthView a page, for each month from the start day's to the end day's.
 */
class MonthViewAdapter extends RecyclerView.Adapter<MonthViewAdapter.MonthHolder> {

    private final Context mContext;
    private final MonthView.OnDayClickListener mOnDayClickListener;
    private CalendarDay mStartDay;
    private CalendarDay mEndDay;
    private CalendarDay mSelectDay;

    MonthViewAdapter(Context context, MonthView.OnDayClickListener onDayClickListener) {
        mContext = context;
        mOnDayClickListener = onDayClickListener;
    }

    void setData(CalendarDay startDay, CalendarDay endDay, CalendarDay selectDay) {
        mStartDay = startDay;
        mEndDay = endDay;
        mSelectDay = selectDay;
        notifyDataSetChanged();
    }

    CalendarDay getStartDay() {
        return mStartDay;
    }

    void setSelectDay(CalendarDay selectDay) {
        mSelectDay = selectDay;
        notifyDataSetChanged();
    }

    @Override
    public MonthHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MonthView view = new MonthView(mContext);
        // Each page is as wide as the list, so one month fills the view.
        view.setLayoutParams(new RecyclerView.LayoutParams(parent.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnDayClickListener(mOnDayClickListener);
        return new MonthHolder(view);
    }

    @Override
    public void onBindViewHolder(MonthHolder holder, int position) {
        MonthView view = (MonthView) holder.itemView;
        int month = mStartDay.month + position;
        // Months past 11 carry into the year, and month % 12 stays 0-based for MonthView. This
        // only runs when getItemCount is above zero, so mStartDay is set.
        view.setMonth(mStartDay.year + month / 12, month % 12);
        view.setSelectDay(mSelectDay);
    }

    @Override
    public int getItemCount() {
        // There are zero pages until both ends are set.
        return mStartDay == null || mEndDay == null ? 0 : DayUtils.calculateMonthPosition(mStartDay, mEndDay) + 1;
    }

    static class MonthHolder extends RecyclerView.ViewHolder {
        MonthHolder(MonthView view) {
            super(view);
        }
    }
}
