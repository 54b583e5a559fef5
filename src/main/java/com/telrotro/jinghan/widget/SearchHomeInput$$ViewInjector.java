/*
 * Binds the six views of a SearchHomeInput's layout to its fields and attaches debouncing click
 * listeners. Both pre-search views call hideSearchPre with the tapped view. The edit text calls
 * click, the reset image calls reset and the cancel text calls cancel. reset clears all six
 * fields.
 */
package com.telrotro.jinghan.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

// Generated code from Butter Knife. Do not modify!
public class SearchHomeInput$$ViewInjector {
  /**
   * This runs from ButterKnife.inject inside SearchHomeInput.init, before init sets its own click
   * listener on etSearch. A view holds a single click listener, so the click() listener installed
   * below for etSearch is replaced by init's.
   */
  public static void inject(ButterKnife.Finder finder, final SearchHomeInput target, Object source) {
    View view;
    // mPreSearchWrapper gets no listener; of the overlay views, only pre_search_btn and pre_text
    // respond to taps.
    view = finder.findRequiredView(source, R.id.pre_search_wrapper, "field 'mPreSearchWrapper'");
    target.mPreSearchWrapper = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.pre_search_btn, "field 'mPreSearchBtn' and method 'hideSearchPre'");
    target.mPreSearchBtn = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.hideSearchPre(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pre_text, "field 'mPreText' and method 'hideSearchPre'");
    target.mPreText = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.hideSearchPre(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.etSearch, "field 'et_search' and method 'click'");
    target.et_search = (EditText) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.click();
        }
      });
    view = finder.findRequiredView(source, R.id.imbBtnReset, "field 'btn_reset' and method 'reset'");
    target.btn_reset = (ImageButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.reset();
        }
      });
    view = finder.findRequiredView(source, R.id.cancel_button, "field 'mCancelButton' and method 'cancel'");
    target.mCancelButton = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.cancel();
        }
      });
  }

  /**
   * Only the field references are nulled; the listeners set on the views by inject remain.
   */
  public static void reset(SearchHomeInput target) {
    target.mPreSearchWrapper = null;
    target.mPreSearchBtn = null;
    target.mPreText = null;
    target.et_search = null;
    target.btn_reset = null;
    target.mCancelButton = null;
  }
}
