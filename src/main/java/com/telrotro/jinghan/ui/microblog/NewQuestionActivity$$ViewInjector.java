/*
 * Binds the question screen's ten view fields to views looked up by id in the source, casting each
 * to its widget type, and wires the cancel wrapper and the confirm button to the activity's
 * cancel() and submit() methods. reset clears the same ten fields. inject must run after the
 * activity's layout has been set, since every id is looked up as required.
 */
package com.telrotro.jinghan.ui.microblog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

public class NewQuestionActivity$$ViewInjector {
  /**
   * findRequiredView is given a description naming the field and method, which it uses in its
   * error when an id is absent from the layout; each cast throws ClassCastException if the layout
   * puts another widget type under that id.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.microblog.NewQuestionActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper' and method 'cancel'");
    target.mCancelButtonWrapper = (LinearLayout) view;
    // A debouncing listener drops rapid repeat taps, so a double tap on the cancel wrapper calls
    // cancel() once instead of twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.cancel();
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.question_confirm_btn, "field 'mQuestionConfirmBtn' and method 'submit'");
    target.mQuestionConfirmBtn = (TextView) view;
    // Same debouncing as for cancel, which keeps a quick double tap from running submit()'s checks
    // and toasts twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.submit();
        }
      });
    view = finder.findRequiredView(source, R.id.title_panel, "field 'mTitlePanel'");
    target.mTitlePanel = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.question_title, "field 'mQuestionTitle'");
    target.mQuestionTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.toolbar_wrapper, "field 'mToolbarWrapper'");
    target.mToolbarWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.linearLayout, "field 'mLinearLayout'");
    target.mLinearLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.scrollViewRoot, "field 'mScrollViewRoot'");
    target.mScrollViewRoot = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.over_limit_title, "field 'mOverLimitTitle'");
    target.mOverLimitTitle = (TextView) view;
  }

  /**
   * Nulls every bound field so the activity stops holding its views; the click listeners set in
   * inject stay attached to the views themselves.
   */
  public static void reset(com.telrotro.jinghan.ui.microblog.NewQuestionActivity target) {
    target.mBack = null;
    target.mCancelButtonWrapper = null;
    target.mTitle = null;
    target.mQuestionConfirmBtn = null;
    target.mTitlePanel = null;
    target.mQuestionTitle = null;
    target.mToolbarWrapper = null;
    target.mLinearLayout = null;
    target.mScrollViewRoot = null;
    target.mOverLimitTitle = null;
  }
}
