/*
 * Binds the two tag grids of SettingUserTagActivity to its fields and routes taps on the cancel
 * wrapper and the OK button to back() and ok(). inject looks up each view as a required view, and
 * reset later clears the grid fields.
 */
package com.telrotro.jinghan.ui.study4course.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.NonScrollableGridView;

public class SettingUserTagActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SettingUserTagActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.identity_grid, "field 'mIdentityGrid'");
    target.mIdentityGrid = (NonScrollableGridView) view;
    view = finder.findRequiredView(source, R.id.interest_grid, "field 'mInterestGrid'");
    target.mInterestGrid = (NonScrollableGridView) view;

    view = finder.findRequiredView(source, R.id.cancel_button_wrapper, "method 'back'");
    // The listener forwards each accepted tap to the activity; as a ButterKnife debouncing
    // listener it drops a further click that arrives before the previous one has been re-enabled.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });

    view = finder.findRequiredView(source, R.id.okButton, "method 'ok'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.ok();
        }
      });
  }

  /**
   * Only the two grid fields are nulled; the click listeners set in inject stay attached to their
   * views.
   */
  public static void reset(SettingUserTagActivity target) {
    target.mIdentityGrid = null;
    target.mInterestGrid = null;
  }
}
