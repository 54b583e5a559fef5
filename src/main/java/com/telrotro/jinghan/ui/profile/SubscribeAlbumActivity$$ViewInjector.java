/*
 * Fills eleven view fields of a SubscribeAlbumActivity with views found by id in source, and
 * clears them again. inject finds each required view through the ButterKnife Finder and casts it
 * to its field's declared type. No click listeners are attached here. reset nulls the same eleven
 * fields, so the activity no longer holds the views.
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

import com.telrotro.jinghan.R;

public class SubscribeAlbumActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent from source, and its description string names the
   * field in that failure; a view of another class fails at the cast instead.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.profile.SubscribeAlbumActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper'");
    target.mCancelButtonWrapper = (LinearLayout) view;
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
   * Clears the fields in the same order inject filled them; the views themselves are left
   * untouched.
   */
  public static void reset(com.telrotro.jinghan.ui.profile.SubscribeAlbumActivity target) {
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
