/*
 * Binds the views of LearnedHistoryActivity's layout to its fields and attaches two click
 * handlers. inject looks up each id through the Finder against source, casts the view to the
 * field's type and stores it. The back row calls target.back() and the edit row calls
 * target.edit(). reset nulls every field that inject assigned, so calling it after inject drops
 * all the view references the activity held.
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

public class LearnedHistoryActivity$$ViewInjector {
  /**
   * findRequiredView fails when source has no view with the id, and the quoted string names the
   * field or method that needed it for that failure's message. Each cast assumes the layout
   * declares that id with a matching view class; otherwise it throws a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.profile.LearnedHistoryActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper' and method 'back'");
    target.mCancelButtonWrapper = (LinearLayout) view;
    // DebouncingOnClickListener routes clicks through doClick, which ignores its view argument and
    // calls back() on the target captured as final above.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    // This is the same required lookup as the others, cast in one step because mTitle gets no
    // listener.
    target.mTitle = (TextView) finder.findRequiredView(source, R.id.title, "field 'mTitle'");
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
    view = finder.findRequiredView(source, R.id.edit_btn, "field 'mEditBtn'");
    target.mEditBtn = (TextView) view;
    view = finder.findRequiredView(source, R.id.edit_records, "field 'mEditRecords' and method 'edit'");
    target.mEditRecords = (RelativeLayout) view;
    // Clicks on the edit row toggle the activity's delete mode through target.edit().
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.edit();
        }
      });
    target.mLoadingImage = (ImageView) finder.findRequiredView(source, R.id.loading_image, "field 'mLoadingImage'");
    view = finder.findRequiredView(source, R.id.loading_image_wrapper, "field 'mLoadingImageWrapper'");
    target.mLoadingImageWrapper = (RelativeLayout) view;
  }

  /**
   * Nulls the same thirteen fields that inject assigned. It does not clear the click listeners
   * already set on those views.
   */
  public static void reset(com.telrotro.jinghan.ui.profile.LearnedHistoryActivity target) {
    target.mBack = null;
    target.mCancelButtonWrapper = null;
    target.mTitle = null;
    target.mTitlePanel = null;
    target.mMicrobologListview = null;
    target.mSwipeLayout = null;
    target.mExit = null;
    target.mLoadingProgressBar = null;
    target.mLoadMoreIndicator = null;
    target.mEditBtn = null;
    target.mEditRecords = null;
    target.mLoadingImage = null;
    target.mLoadingImageWrapper = null;
  }
}
