/*
 * Holds one day's study completion record: goal counts, clock-off flag, minutes learned,
 * last_days, year, month and a CalendarDay object.
 */
package com.telrotro.jinghan.dto.study;

import com.telrotro.jinghan.widget.calendarpager.model.CalendarDay;

public class StudyComplete {
    public String  date;
    public int complete_part;
    public int total_day;
    public int day;
    public int learning_goal;
    public int learning_goals;
    public int is_clock_off;

    public long learn_mins ;
    public long last_days ;

    public int year;
    public int month;


    public CalendarDay calendarDay;
}
