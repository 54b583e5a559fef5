package com.telrotro.jinghan.widget.calendarpager.model;

import java.util.Calendar;

/**
 * A calendar date; month is 0-based, as in Calendar.MONTH.
 */
public class CalendarDay {
    public int year;
    public int month;
    public int day;

    public CalendarDay(Calendar calendar) {
        this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
    }

    /**
     * Day 0 stands for the day before the 1st, as Calendar takes it.
     */
    public CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * The start of the day in milliseconds, local time.
     */
    public long getTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }
}
