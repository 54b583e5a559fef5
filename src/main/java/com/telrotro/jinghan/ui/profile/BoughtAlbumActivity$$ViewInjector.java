/*
 * Connects the activity's view fields to views found by id in a given source, and later clears
 * them. inject looks up each id through the finder, casts the view to the field's type and stores
 * it, one field after another. reset sets the same eleven fields back to null, dropping the
 * activity's references to those views.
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

public class BoughtAlbumActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which fails with an error carrying the quoted field
   * description when the id is absent. A layout lacking any of these ids therefore stops injection
   * at that field, and the fields after it stay unset. A view whose class differs from the field's
   * type fails at the cast instead.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.profile.BoughtAlbumActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper'");
    target.mCancelButtonWrapper = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.title_panel, "field 'mTitlePanel'");
    target.mTitlePanel = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.microbolog_listview, "field 'mMicrobologListview'");
    target.mMicrobologListview = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'mSwipeLayout'");
    target.mSwipeLayout = (android.support.v4.widget.SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.exit, "field 'mExit'");
    target.mExit = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.loading_progressBar, "field 'mLoadingProgressBar'");
    target.mLoadingProgressBar = (android.widget.ProgressBar) view;
    view = finder.findRequiredView(source, R.id.load_more_indicator, "field 'mLoadMoreIndicator'");
    target.mLoadMoreIndicator = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.loading_image, "field 'mLoadingImage'");
    target.mLoadingImage = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.loading_image_wrapper, "field 'mLoadingImageWrapper'");
    target.mLoadingImageWrapper = (android.widget.RelativeLayout) view;
  }

  /**
   * Needs no finder or source: it only writes null into each field that inject fills, so any code
   * reading those fields afterwards sees null.
   */
  public static void reset(com.telrotro.jinghan.ui.profile.BoughtAlbumActivity target) {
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
