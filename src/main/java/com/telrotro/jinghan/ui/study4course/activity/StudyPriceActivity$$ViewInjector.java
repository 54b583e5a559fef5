/*
 * Runs the RxListActivity injection first so that the inherited fields are bound, then routes taps
 * on the buy area to showPayDialog. reset only delegates to the parent, because this class binds
 * no fields of its own.
 */
package com.telrotro.jinghan.ui.study4course.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.rxutil.RxListActivity$$ViewInjector;

public class StudyPriceActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final StudyPriceActivity target, Object source) {
    RxListActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.buy_wrapper, "method 'showPayDialog'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.showPayDialog();
        }
      });
  }

  public static void reset(StudyPriceActivity target) {
    RxListActivity$$ViewInjector.reset(target);
  }
}
