/*
 * Binds the list screen's views to fields of MoyoCircleListActivity and clears them again. inject
 * looks up each required view by id in source through the finder, casts it to the field's declared
 * type and stores it on the target. The cancel button wrapper also gets a click listener that
 * calls target.back(). reset sets every field that inject assigns back to null, eleven in all.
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

public class MoyoCircleListActivity$$ViewInjector {
  /**
   * The order of lookups does not matter, but each view must exist in the inflated layout or
   * findRequiredView fails, and each cast must match the view's real class.
   */
  public static void inject(ButterKnife.Finder finder, final MoyoCircleListActivity target, Object source) {
    View view;
    // The quoted description names the field, and the method where one is bound, for the failure
    // message raised when the id is absent.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper' and method 'back'");
    target.mCancelButtonWrapper = (LinearLayout) view;
    // DebouncingOnClickListener filters rapid repeated clicks before doClick runs, so quick double
    // taps do not call back() twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) view;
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
    view = finder.findRequiredView(source, R.id.loading_image, "field 'mLoadingImage'");
    target.mLoadingImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.loading_image_wrapper, "field 'mLoadingImageWrapper'");
    target.mLoadingImageWrapper = (RelativeLayout) view;
  }

  /**
   * Clears only the field references; it does not touch the views themselves.
   */
  public static void reset(MoyoCircleListActivity target) {
    target.mBack = null;
    target.mCancelButtonWrapper = null;
    target.mTitle = null;
    target.mTitlePanel = null;
    target.mMicrobologListview = null;
    target.mSwipeLayout = null;
    target.mExit = null;
    target.mLoadingProgressBar = null;
    target.mLoadMoreIndicator = null;
    target.mLoadingImage = null;
    target.mLoadingImageWrapper = null;
  }
}
