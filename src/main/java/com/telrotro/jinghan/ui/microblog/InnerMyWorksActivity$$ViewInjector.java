/*
 * Binds the views of InnerMyWorksActivity's inflated layout into its fields and wires its click
 * handlers; reset clears the same fields afterwards. Each view is looked up by resource id in the
 * given source and cast to its field type, and the two tab views share one showData handler.
 */
package com.telrotro.jinghan.ui.microblog;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

public class InnerMyWorksActivity$$ViewInjector {
  /**
   * The description string passed to each lookup names the field and any method that depend on
   * that view, so a missing id is reported in terms of the activity's members instead of a bare
   * resource id.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.microblog.InnerMyWorksActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper' and method 'back'");
    target.mCancelButtonWrapper = (LinearLayout) view;
    // DebouncingOnClickListener ignores a repeat click until the previous one has been handled, so
    // a double tap on the cancel area calls back() once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.mb_show_dubshow, "field 'mMbShowDubshow' and method 'showData'");
    target.mMbShowDubshow = (TextView) view;
    // The clicked view is passed on so showData can tell the two tabs apart by id; both tab views
    // get their own listener instance that forwards to the same method.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.showData(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mb_show_microblog, "field 'mMbShowMicroblog' and method 'showData'");
    target.mMbShowMicroblog = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.showData(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title_panel, "field 'mTitlePanel'");
    target.mTitlePanel = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.microbolog_listview, "field 'mMicrobologListview'");
    target.mMicrobologListview = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'mSwipeLayout'");
    target.mSwipeLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.exit, "field 'mExit'");
    target.mExit = (TextView) view;
    view = finder.findRequiredView(source, R.id.loading_progressBar, "field 'mLoadingProgressBar'");
    target.mLoadingProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.load_more_indicator, "field 'mLoadMoreIndicator'");
    target.mLoadMoreIndicator = (RelativeLayout) view;
  }

  /**
   * Nulls every field set by inject, so the activity no longer holds references to views from a
   * layout that is being torn down.
   */
  public static void reset(com.telrotro.jinghan.ui.microblog.InnerMyWorksActivity target) {
    target.mBack = null;
    target.mCancelButtonWrapper = null;
    target.mMbShowDubshow = null;
    target.mMbShowMicroblog = null;
    target.mTitlePanel = null;
    target.mMicrobologListview = null;
    target.mSwipeLayout = null;
    target.mExit = null;
    target.mLoadingProgressBar = null;
    target.mLoadMoreIndicator = null;
  }
}
