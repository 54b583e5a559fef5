/*
 * Converts millisecond durations and "yyyy-MM-dd HH:mm:ss" timestamps into display strings or
 * millisecond values. Each method builds fresh SimpleDateFormat objects per call. On a
 * ParseException each one logs it and returns an empty string or 0 rather than throwing.
 */
package com.telrotro.jinghan.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * Example: 125000 ms is 125 s, or 2 min and 5 s, giving "02:05". Minutes are not wrapped into
     * hours, so 3700000 ms gives "61:40".
     */
    public static String msToFormatString(int time_length) {
        int length = time_length/1000;
        int min = length/60;
        return String.format("%02d:%02d",min,(length-min*60));
    }

    public static String getDTime (String start, String end) {
        String    time          = "";
        SimpleDateFormat sdf      = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2     = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat sdf3     = new SimpleDateFormat("HH:mm");
        try {
            Date startDate = sdf.parse(start);
            Date endData   = sdf.parse(end);

            // The start keeps its date but the end shows only its clock time, so a range crossing
            // midnight prints just the end's time, such as "…23:00-01:00".
            time        = sdf2.format(startDate) + "-" + sdf3.format(endData);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String getDTimeNY (String start, String end) {
        String    time          = "";
        SimpleDateFormat sdf      = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Works like getDTime, but the year is dropped from the start part.
        SimpleDateFormat sdf2     = new SimpleDateFormat("MM-dd HH:mm");
        SimpleDateFormat sdf3     = new SimpleDateFormat("HH:mm");
        try {
            Date startDate = sdf.parse(start);
            Date endData   = sdf.parse(end);

            time        = sdf2.format(startDate) + "-" + sdf3.format(endData);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static long getDTimeLong (String start, String end){
        long    time          = 0;
        SimpleDateFormat sdf      = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date startDate = sdf.parse(start);
            Date endData   = sdf.parse(end);

            // Gives the difference in milliseconds. An end before the start is clamped to 0, which
            // is also the result for unparseable input.
            time           = endData.getTime() - startDate.getTime();
            if(time < 0){
                time = 0;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static long getTimeLong (String date){
        long    time          = 0;
        SimpleDateFormat sdf      = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date startDate = sdf.parse(date);

            // Epoch milliseconds, read in the device's default time zone.
            time           = startDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }
}
