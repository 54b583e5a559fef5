/*
 * Binds the views of MyDubShowListActivity's layout to the activity's fields and wires the title
 * panel's tap to back(). inject looks up each id in source through the finder, casts the view to
 * the field's type and stores it on target. reset clears the same fields. Call inject after the
 * content view is set and before any field is read.
 */
package com.telrotro.jinghan.ui.profile;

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

public class MyDubShowListActivity$$ViewInjector {
  /**
   * Each findRequiredView call passes a description of the field it fills, which ButterKnife uses
   * to report which binding failed when the id is missing. Each cast fails with a
   * ClassCastException if the layout gives that id a different view type.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.profile.MyDubShowListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper'");
    target.mCancelButtonWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    // This one view is both stored in a field and given the back() click handler, so its
    // description names both.
    view = finder.findRequiredView(source, R.id.title_panel, "field 'mTitlePanel' and method 'back'");
    target.mTitlePanel = (RelativeLayout) view;
    // DebouncingOnClickListener drops repeat taps that arrive while an earlier tap is still being
    // handled, so finish() runs once per burst of taps.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.microblog_list, "field 'mMicroblogList'");
    target.mMicroblogList = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'");
    target.mSwipeLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.exit, "field 'mExit'");
    target.mExit = (TextView) view;
    view = finder.findRequiredView(source, R.id.loading_progressBar, "field 'mLoadingProgressBar'");
    target.mLoadingProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.load_more_indicator, "field 'mLoadMoreIndicator'");
    target.mLoadMoreIndicator = (RelativeLayout) view;
  }

  /**
   * Clears the same nine fields inject filled, so the activity no longer holds the views.
   */
  public static void reset(com.telrotro.jinghan.ui.profile.MyDubShowListActivity target) {
    target.mBack = null;
    target.mCancelButtonWrapper = null;
    target.mTitle = null;
    target.mTitlePanel = null;
    target.mMicroblogList = null;
    target.mSwipeLayout = null;
    target.mExit = null;
    target.mLoadingProgressBar = null;
    target.mLoadMoreIndicator = null;
  }
}
