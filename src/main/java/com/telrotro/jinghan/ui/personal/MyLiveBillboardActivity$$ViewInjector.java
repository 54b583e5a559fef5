/*
 * Wires MyLiveBillboardActivity's views. Both tab TextViews are stored in their fields and route
 * clicks to swicthList, while the back view gets only a click listener that calls back. Each view
 * is looked up through findRequiredView, and each click goes through a DebouncingOnClickListener.
 */
package com.telrotro.jinghan.ui.personal;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

public class MyLiveBillboardActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyLiveBillboardActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.live_live, "field 'mLiveLive' and method 'swicthList'");
    target.mLiveLive = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.swicthList(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.live_back, "field 'mLiveBack' and method 'swicthList'");
    target.mLiveBack = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.swicthList(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
  }

  /**
   * The back view has no field, so only the two tabs are cleared. The click listeners stay on the
   * views.
   */
  public static void reset(MyLiveBillboardActivity target) {
    target.mLiveLive = null;
    target.mLiveBack = null;
  }
}
