/*
 * Formats timestamps given in seconds as month, day and time text, and checks whether two
 * timestamps are more than DIS_INTERVAL apart.
 */
package com.telrotro.jinghan.ui.circle;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateHelper
{
	public static final long DIS_INTERVAL = 300L;

	public static String GetStringFormat(long date)
	{
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd HH:mm");
		// The input is in seconds, so multiplying by 1000 gives the milliseconds that Date
		// expects.
		Date dt = new java.sql.Date(date * 1000);
		return simpleDateFormat.format(dt);
	}

	public static boolean LongInterval(long cur, long last)
	{
		return ((cur - last) > DIS_INTERVAL);
	}
}
