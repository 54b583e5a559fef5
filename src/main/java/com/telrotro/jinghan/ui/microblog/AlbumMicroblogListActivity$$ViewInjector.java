/*
 * Binds the views of the album microblog list screen into the activity's fields, and hooks three
 * of them to click callbacks on the activity. inject looks up each view by id on the given source
 * through the finder, casts it to the field's type and assigns it. The cancel wrapper, the
 * new-post wrapper and the subscribe button also get a debouncing listener that calls back, newMb
 * or subcribe. reset nulls the same seventeen fields that inject fills, so the two must be kept in
 * step when a field is added.
 */
package com.telrotro.jinghan.ui.microblog;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

public class AlbumMicroblogListActivity$$ViewInjector {
  /**
   * The finder hides whether source is an activity or a view. findRequiredView fails with an error
   * that quotes the description string when an id is missing, so a layout without any one of these
   * ids stops the whole injection.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.microblog.AlbumMicroblogListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    // Each cast must match the widget type in the layout; a mismatch throws a ClassCastException
    // here rather than later.
    target.mBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper' and method 'back'");
    target.mCancelButtonWrapper = (LinearLayout) view;
    // The debouncing listener drops repeat taps that arrive before the next frame, so a fast
    // double tap on the wrapper does not finish the activity twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.new_mb, "field 'mNewMb'");
    target.mNewMb = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.new_mb_wrapper, "field 'mNewMbWrapper' and method 'newMb'");
    target.mNewMbWrapper = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.newMb();
        }
      });
    view = finder.findRequiredView(source, R.id.title_panel, "field 'mTitlePanel'");
    target.mTitlePanel = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.album_cover, "field 'mAlbumCover'");
    target.mAlbumCover = (ImageView) view;
    view = finder.findRequiredView(source, R.id.album_desc, "field 'mAlbumDesc'");
    target.mAlbumDesc = (TextView) view;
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
    view = finder.findRequiredView(source, R.id.subcribe_btn, "field 'mSubcribeBtn' and method 'subcribe'");
    target.mSubcribeBtn = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          // Only subcribe receives the clicked view; back and newMb take no arguments.
          target.subcribe(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.album_desc_wrapper, "field 'mAlbumDescWrapper'");
    target.mAlbumDescWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.channel_name, "field 'mChannelName'");
    target.mChannelName = (TextView) view;
    view = finder.findRequiredView(source, R.id.buy_btn, "field 'mBuyBtn'");
    target.mBuyBtn = (TextView) view;
  }

  /**
   * Nulls every field set by inject so the activity no longer holds these views; the click
   * listeners set during inject are not removed here.
   */
  public static void reset(com.telrotro.jinghan.ui.microblog.AlbumMicroblogListActivity target) {
    target.mBack = null;
    target.mCancelButtonWrapper = null;
    target.mTitle = null;
    target.mNewMb = null;
    target.mNewMbWrapper = null;
    target.mTitlePanel = null;
    target.mAlbumCover = null;
    target.mAlbumDesc = null;
    target.mMicrobologListview = null;
    target.mSwipeLayout = null;
    target.mExit = null;
    target.mLoadingProgressBar = null;
    target.mLoadMoreIndicator = null;
    target.mSubcribeBtn = null;
    target.mAlbumDescWrapper = null;
    target.mChannelName = null;
    target.mBuyBtn = null;
  }
}
