/*
 * Binds the required grid_view from source onto a MonthView as a GridView; reset nulls that field.
 */
package com.telrotro.jinghan.widget.calendarpager;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class MonthView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MonthView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_view, "field 'mGridView'");
    target.mGridView = (GridView) view;
  }

  public static void reset(MonthView target) {
    target.mGridView = null;
  }
}
