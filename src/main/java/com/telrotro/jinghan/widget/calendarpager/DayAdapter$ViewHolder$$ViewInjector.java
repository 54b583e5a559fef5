/*
 * Binds the required arc_progress view from source onto a DayAdapter.ViewHolder as an
 * MProgressView; reset clears it again.
 */
package com.telrotro.jinghan.widget.calendarpager;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.MProgressView;

public class DayAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DayAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.arc_progress, "field 'mArcProgress'");
    target.mArcProgress = (MProgressView) view;
  }

  public static void reset(DayAdapter.ViewHolder target) {
    target.mArcProgress = null;
  }
}
