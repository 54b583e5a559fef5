/*
 * Binds four required views from source onto a CalendarPagerNewView by resource ID: the previous,
 * current and next month TextViews and the MonthView, each cast to its field's type. reset sets
 * those same four fields back to null.
 */
package com.telrotro.jinghan.widget.calendarpager;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class CalendarPagerNewView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CalendarPagerNewView target, Object source) {
    View view;
    // The quoted field name is the description ButterKnife puts in its error when this ID is
    // missing from source.
    view = finder.findRequiredView(source, R.id.pre_month, "field 'mPreMonth'");
    target.mPreMonth = (TextView) view;
    view = finder.findRequiredView(source, R.id.current_month, "field 'mCurrentMonth'");
    target.mCurrentMonth = (TextView) view;
    view = finder.findRequiredView(source, R.id.next_month, "field 'mNextMonth'");
    target.mNextMonth = (TextView) view;
    view = finder.findRequiredView(source, R.id.month_view, "field 'mMonthView'");
    target.mMonthView = (MonthView) view;
  }

  public static void reset(CalendarPagerNewView target) {
    target.mPreMonth = null;
    target.mCurrentMonth = null;
    target.mNextMonth = null;
    target.mMonthView = null;
  }
}
