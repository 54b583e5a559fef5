package com.telrotro.jinghan.widget.calendarpager;

import com.telrotro.jinghan.widget.calendarpager.model.CalendarDay;

import java.util.Calendar;

class DayUtils {

    /**
     * The number of days of a month (0-based) in a year.
     */
    static int getDaysInMonth(int month, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * How many months the month of day lies after the month of start.
     */
    static int calculateMonthPosition(CalendarDay start, CalendarDay day) {
        return (day.year - start.year) * 12 + day.month - start.month;
    }
}
