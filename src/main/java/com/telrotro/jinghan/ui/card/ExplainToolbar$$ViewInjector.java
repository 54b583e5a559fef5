/*
 * Binds an ExplainToolbar's child views to its fields and wires up their click handling. inject
 * looks up each id through the Finder and casts it to the field's widget type. It routes clicks on
 * comment, share and fav to target.click(View), and clicks on edit to target.edit(), using
 * debouncing listeners. reset clears every field that inject assigned.
 */
package com.telrotro.jinghan.ui.card;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

public class ExplainToolbar$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.card.ExplainToolbar target, Object source) {
    View view;
    // The description text names the field and method, so a layout that lacks this id fails with a
    // message saying what could not be bound.
    view = finder.findRequiredView(source, R.id.comment, "field 'mComment' and method 'click'");
    target.mComment = (android.widget.FrameLayout) view;
    // DebouncingOnClickListener drops taps that arrive in quick succession. Only the first tap
    // reaches click, which avoids a double-tapped button firing twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.share, "field 'mShare' and method 'click'");
    target.mShare = (android.widget.FrameLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.buttonFavStatus, "field 'mButtonFavStatus'");
    target.mButtonFavStatus = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.fav, "field 'mFav' and method 'click'");
    target.mFav = (android.widget.FrameLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.buttonPraiseStatus, "field 'mButtonPraiseStatus'");
    target.mButtonPraiseStatus = (android.widget.TextView) view;
    // Praise gets no listener here. ExplainToolbar.setData attaches its click listener, because
    // that listener captures the detail passed there.
    view = finder.findRequiredView(source, R.id.praise, "field 'mPraise'");
    target.mPraise = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.edit, "field 'mEdit' and method 'edit'");
    target.mEdit = (android.widget.FrameLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.edit();
        }
      });
    view = finder.findRequiredView(source, R.id.bottom_bar, "field 'mBottomBar'");
    target.mBottomBar = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.bottomToolbarWrapper, "field 'mBottomToolbarWrapper'");
    target.mBottomToolbarWrapper = (android.widget.LinearLayout) view;
  }

  /**
   * Only the field references are nulled. Listeners already set on the views stay attached.
   */
  public static void reset(com.telrotro.jinghan.ui.card.ExplainToolbar target) {
    target.mComment = null;
    target.mShare = null;
    target.mButtonFavStatus = null;
    target.mFav = null;
    target.mButtonPraiseStatus = null;
    target.mPraise = null;
    target.mEdit = null;
    target.mBottomBar = null;
    target.mBottomToolbarWrapper = null;
  }
}
