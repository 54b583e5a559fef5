/*
 * Feeds a month grid with one StudyComplete per cell. setList appends a month's days and then
 * prepends blank cells so that day 1 sits under its weekday column in a Sunday-first grid. getView
 * reuses convertView via a tagged ViewHolder. It hides blank cells (day 0) and shows each real
 * day's number with an arc whose fill is complete_part / learning_goal as a percentage.
 */
package com.telrotro.jinghan.widget.calendarpager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.study.StudyComplete;
import com.telrotro.jinghan.widget.MProgressView;
import com.telrotro.jinghan.widget.calendarpager.model.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DayAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ViewHolder mViewHolder;
    private Context mContext;
    public List<StudyComplete> mList=new ArrayList<>();
    public DayAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater= LayoutInflater.from(mContext);
    }

    public void setList(List<StudyComplete> mList) {
        this.mList.addAll(mList);
        if (this.mList!=null&&this.mList.size()>0){
            // The weekday comes from the first appended entry, so the first element of the
            // incoming list must be day 1 of the month.
            CalendarDay calendarDay=this.mList.get(0).calendarDay;
            Calendar calendar=Calendar.getInstance();
            calendar.setTimeInMillis(calendarDay.getTime());
            int day=calendar.get(Calendar.DAY_OF_WEEK);
            // pad the grid with empty cells up to the first weekday of the month
            if (day!=Calendar.SUNDAY){
                // DAY_OF_WEEK is 1 for Sunday, so a month starting on Wednesday (4) gets 3 blank
                // cells inserted at index 0.
                for (int i = 0; i <day-1 ; i++) {
                    StudyComplete studyComplete=new StudyComplete();
                    // Blank cells get a CalendarDay with day 0 and leave StudyComplete.day unset.
                    // getView relies on that day being 0 to hide the cell. month is stored one
                    // above CalendarDay.month, matching real cells.
                    studyComplete.calendarDay=new CalendarDay(calendarDay.year,calendarDay.month,0);
                    studyComplete.month=calendarDay.month+1;
                    studyComplete.year=calendarDay.year;
                    this.mList.add(0,studyComplete);
                }
            }

        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public StudyComplete getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = mInflater.inflate(R.layout.days_itme, null);
            mViewHolder=new ViewHolder(view);
            view.setTag(mViewHolder);
        }else{
            // The holder is cached in a shared field. It is valid only for the cell currently
            // being bound.
            mViewHolder= (ViewHolder) view.getTag();
        }
       StudyComplete days= mList.get(i);
        if (days!=null){

           // A day of 0 marks a padding cell. INVISIBLE rather than GONE keeps the cell's space in
           // the grid.
           if (days.day!=0){
               mViewHolder.mArcProgress.setVisibility(View.VISIBLE);
               mViewHolder.mArcProgress.setMpr_inner_text(days.day+"");
               if (days.learning_goal!=0){
                   if (days.complete_part>0){
                       mViewHolder.mArcProgress.setShowProgress(true);
                   }else{
                       mViewHolder.mArcProgress.setShowProgress(false);
                   }
                   // Adding 0f forces floating-point division, so 3 parts completed of a goal of 4
                   // gives 75 rather than 0. The goal check above also avoids dividing by zero.
                   mViewHolder.mArcProgress.setMpr_progress((days.complete_part+0f)/(days.learning_goal+0f)*100f);

               }else{
                   mViewHolder.mArcProgress.setMpr_progress(0f);
                   mViewHolder.mArcProgress.setShowProgress(false);
               }
           }else{
               mViewHolder.mArcProgress.setVisibility(View.INVISIBLE);
           }

        }


        return view;
    }

    public class ViewHolder{

        @InjectView(R.id.arc_progress)
        MProgressView mArcProgress;
        View mView;
        private ViewHolder(View view){
            mView=view;
            ButterKnife.inject(this,view);
        }
    }
}
