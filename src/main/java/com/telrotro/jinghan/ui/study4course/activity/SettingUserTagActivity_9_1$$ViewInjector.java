/*
 * Binds the cancel wrapper, the tag card and the OK button of SettingUserTagActivity_9_1 to its
 * fields, and wires the cancel and OK taps to back() and ok(). Every lookup is required, so a
 * missing view id fails during inject.
 */
package com.telrotro.jinghan.ui.study4course.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.card.UserTagCard;

public class SettingUserTagActivity_9_1$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SettingUserTagActivity_9_1 target, Object source) {
    View view;
    // A single lookup serves both purposes: the view is stored in the field and also given the
    // click listener.
    view = finder.findRequiredView(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper' and method 'back'");
    target.mCancelButtonWrapper = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.user_tag, "field 'mUserTag'");
    target.mUserTag = (UserTagCard) view;
    view = finder.findRequiredView(source, R.id.okButton, "field 'mOkButton' and method 'ok'");
    target.mOkButton = (TextView) view;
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
   * All three fields are cleared, but the click listeners stay attached to the views.
   */
  public static void reset(SettingUserTagActivity_9_1 target) {
    target.mCancelButtonWrapper = null;
    target.mUserTag = null;
    target.mOkButton = null;
  }
}
