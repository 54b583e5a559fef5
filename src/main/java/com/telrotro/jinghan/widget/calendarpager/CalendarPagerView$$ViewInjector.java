/*
 * Binds the MonthRecyclerView and MonthSwitchTextView required views from source onto a
 * CalendarPagerView by ID and casts each to its field type. reset nulls both fields.
 */
package com.telrotro.jinghan.widget.calendarpager;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class CalendarPagerView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CalendarPagerView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (MonthRecyclerView) view;
    view = finder.findRequiredView(source, R.id.text_view, "field 'mSwitchText'");
    target.mSwitchText = (MonthSwitchTextView) view;
  }

  public static void reset(CalendarPagerView target) {
    target.mRecyclerView = null;
    target.mSwitchText = null;
  }
}
