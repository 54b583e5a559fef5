/*
 * Binds the views of the editor layout to MicroblogEditActivity's fields and hooks up two click
 * handlers, while reset undoes the field binding. inject looks up each view by resource id through
 * the finder, casts it to the declared widget type and stores it on the target. The cancel and
 * submit wrappers also get listeners that call target.cancel() and target.submitNext(). The
 * description strings only name the field and method being bound, for use in the finder's
 * messages.
 */
package com.telrotro.jinghan.ui.expl;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

public class MicroblogEditActivity$$ViewInjector {
  /**
   * findRequiredView is a required lookup, so any of these ids missing from the inflated layout
   * fails here instead of leaving a null field. This method must therefore run after the target's
   * content view has been set.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.expl.MicroblogEditActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cancelExplain, "field 'mCancelExplain'");
    target.mCancelExplain = (TextView) view;
    view = finder.findRequiredView(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper' and method 'cancel'");
    target.mCancelButtonWrapper = (LinearLayout) view;
    // DebouncingOnClickListener drops a second tap that arrives before the first tap's click has
    // been handled, so one double tap does not enter cancel() twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.cancel();
        }
      });
    view = finder.findRequiredView(source, R.id.submit_btn_wrapper, "field 'mSubmitBtnWrapper' and method 'submitNext'");
    target.mSubmitBtnWrapper = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.submitNext();
        }
      });
    view = finder.findRequiredView(source, R.id.title_panel, "field 'mTitlePanel'");
    target.mTitlePanel = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.explainTitle, "field 'mExplainTitle'");
    target.mExplainTitle = (EditText) view;
    view = finder.findRequiredView(source, R.id.linearLayout, "field 'mLinearLayout'");
    target.mLinearLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.scrollViewRoot, "field 'mScrollViewRoot'");
    target.mScrollViewRoot = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.content_panel, "field 'mContentPanel'");
    target.mContentPanel = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.action_panel_wrapper, "field 'mActionPanelWrapper'");
    target.mActionPanelWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.confirm_button, "field 'mConfirmButton'");
    target.mConfirmButton = (TextView) view;
    view = finder.findRequiredView(source, R.id.over_limit_title, "field 'mOverLimitTitle'");
    target.mOverLimitTitle = (TextView) view;
  }

  /**
   * Nulls exactly the eleven fields that inject assigned; the click listeners stay attached to the
   * views themselves.
   */
  public static void reset(com.telrotro.jinghan.ui.expl.MicroblogEditActivity target) {
    target.mCancelExplain = null;
    target.mCancelButtonWrapper = null;
    target.mSubmitBtnWrapper = null;
    target.mTitlePanel = null;
    target.mExplainTitle = null;
    target.mLinearLayout = null;
    target.mScrollViewRoot = null;
    target.mContentPanel = null;
    target.mActionPanelWrapper = null;
    target.mConfirmButton = null;
    target.mOverLimitTitle = null;
  }
}
