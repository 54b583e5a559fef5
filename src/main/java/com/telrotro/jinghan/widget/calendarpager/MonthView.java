/*
 * A frame that inflates calendar_days and shows one month in a GridView through a DayAdapter.
 * setMonthPosition (months offset from setFirstDay's month) or setMonth (explicit year and
 * zero-based Calendar month) rebuilds mDays. It then clears the adapter and refills it, and the
 * adapter adds leading blank cells. setStudyCompletes afterwards copies progress values into those
 * existing cells in place, without notifying. notifyChanged must follow it for the grid to redraw.
 */
package com.telrotro.jinghan.widget.calendarpager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.study.StudyComplete;
import com.telrotro.jinghan.widget.calendarpager.model.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthView extends FrameLayout {

    private static final String TAG = "MonthView";
    private Context mContext;
    private View mView;

    @InjectView(R.id.grid_view)
    GridView mGridView;
    private CalendarDay mFirstDay;
    private int mMonthPosition;
    private ArrayList<StudyComplete> mDays = new ArrayList<>();
    private DayAdapter mAdapter;
    private CalendarDay mSelectDay;
    private OnDayClickListener mOnDayClickListener;

    public interface OnDayClickListener {
        public void onDayClick(CalendarDay calendarDay);
    }

    private static final int DEFAULT_HEIGHT = 32;
    protected static final int DEFAULT_NUM_ROWS = 7;
    private static final int DAY_IN_WEEK = 7;
    protected int mRowHeight = DEFAULT_HEIGHT;
    private int mNumRows = DEFAULT_NUM_ROWS;
    private int rowNum;

    public MonthView(Context context) {
        this(context, null);
    }

    public MonthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }
    public int  month, year;
    public void setStudyCompletes(List<StudyComplete> completes){
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, completes.get(0).year);
        calendar.set(Calendar.MONTH, completes.get(0).month - 1);
        calendar.set(Calendar.DATE, 1);
        // Sunday is 1, so the offset is DAY_OF_WEEK minus 1. A month starting on Tuesday (3) gives
        // index_d 2.
        int startBlank = calendar.get(Calendar.DAY_OF_WEEK);
        int index_d=0;
        if (startBlank!=Calendar.SUNDAY){
            index_d=startBlank-1;
        }
        // The adapter's first cell is compared, blank or not, since blanks carry the month's year
        // and one-based month. Both lists must be non-empty, or get(0) throws.
        if (mAdapter.mList.get(0).year==completes.get(0).year&&mAdapter.mList.get(0).month==completes.get(0).month){
            for (StudyComplete study:completes
                    ) {
                // skip entries whose day falls outside the displayed grid
                if(study.day + index_d - 1 < mAdapter.mList.size()) {
                    // With index_d 2, day 5 maps to cell 5 + 2 - 1 = 6, past the two blanks and
                    // days 1 to 4.
                    mAdapter.mList.get(study.day + index_d - 1).complete_part = study.complete_part;
                    mAdapter.mList.get(study.day + index_d - 1).learning_goal = study.learning_goal;
                }
            }
        }
    }
    public void init() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.calendar_days, this, true);
        ButterKnife.inject(this, mView);

        mAdapter = new DayAdapter(mContext);
        mGridView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    public void setFirstDay(CalendarDay calendarDay) {
        mFirstDay = calendarDay;
    }

    /**
     * Needs setFirstDay beforehand. Clearing first leaves exactly one month's cells.
     */
    public void setMonthPosition(int mMonthPosition) {
        this.mMonthPosition = mMonthPosition;
        createDays();
        mAdapter.mList.clear();
        mAdapter.setList(mDays);
        mAdapter.notifyDataSetChanged();
    }


    public void setMonth(int year,int month) {
        this.year=year;
        this.month=month;
        createDays(year,month);
        mAdapter.mList.clear();
        mAdapter.setList(mDays);
        mAdapter.notifyDataSetChanged();
    }


    public void setSelectDay(CalendarDay calendarDay) {
        mSelectDay = calendarDay;
    }

    private void createDays() {

        mDays.clear();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mFirstDay.getTime());
        int day = calendar.get(Calendar.DATE);
        // roll changes DATE without touching the month: from the 17th it rolls back 16 days to the
        // 1st.
        calendar.roll(Calendar.DATE, -(day - 1));

        // add, unlike roll, carries into the year. From November 1 a position of 3 gives February
        // 1 of the next year.
        calendar.add(Calendar.MONTH, mMonthPosition);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        Log.e(TAG,month+" yue "+year);
        // month here is zero-based from Calendar, the same form that getDaysInMonth receives in
        // the other overload.
        int daysNum = DayUtils.getDaysInMonth(month, year);
        for (int i = 0; i < daysNum; i++) {
            StudyComplete studyComplete=new StudyComplete();
            // Each cell snapshots the calendar's current date before the next roll.
            studyComplete.calendarDay=new CalendarDay(calendar);
            studyComplete.day=studyComplete.calendarDay.day;
            studyComplete.month=studyComplete.calendarDay.month+1;
            studyComplete.year=studyComplete.calendarDay.year;
            mDays.add(studyComplete);
            // roll wraps within the month, but the loop stops at daysNum, before the date would
            // wrap back to 1.
            calendar.roll(Calendar.DATE, 1);
        }
    }

    private void createDays(int year,int month) {

        mDays.clear();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR,year);
        // month goes straight into Calendar.MONTH, so callers of setMonth pass 0 for January. DATE
        // is set last to pin the 1st of that month.
        calendar.set(Calendar.MONTH,month);
        calendar.set(Calendar.DATE,1);

        Log.e(TAG,month+" yue "+year);
        int daysNum = DayUtils.getDaysInMonth(month, year);
        for (int i = 0; i < daysNum; i++) {

            StudyComplete studyComplete=new StudyComplete();
            studyComplete.calendarDay=new CalendarDay(calendar);
            studyComplete.day=studyComplete.calendarDay.day;
            studyComplete.month=studyComplete.calendarDay.month+1;
            studyComplete.year=studyComplete.calendarDay.year;
            mDays.add(studyComplete);
            Log.e(TAG,calendar.get(Calendar.DATE)+" yue "+calendar.get(Calendar.MONTH));
            calendar.roll(Calendar.DATE, 1);
        }
    }



    public void setOnDayClickListener(OnDayClickListener onDayClickListener) {
        mOnDayClickListener = onDayClickListener;
    }

    public int dp2px(float dp) {
        float scale = this.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 10dp at density 2.75 gives 27.5 + 0.5 =
        // 28 px.
        return (int) (dp * scale + 0.5f);
    }

    public int getScreenWidthPixels() {
        DisplayMetrics dm2 = this.getResources().getDisplayMetrics();
        return dm2.widthPixels;
    }

    /**
     * Needed after setStudyCompletes, which edits cells without redrawing.
     */
    public void notifyChanged() {
        mAdapter.notifyDataSetChanged();
    }
}
