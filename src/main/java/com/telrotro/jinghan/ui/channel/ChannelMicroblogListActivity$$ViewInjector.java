/*
 * Binds the activity's header, tab, list and refresh views from the layout onto its fields and
 * routes taps to its handlers. inject looks up each id through the finder on source and casts it
 * to the field's type. For the cancel wrapper, the new_mb wrapper, the search wrapper and both tab
 * labels it also attaches a click listener that calls back, newMb, search or showMb. reset nulls
 * the same twelve fields. inject has to run before the activity reads any of these fields.
 */
package com.telrotro.jinghan.ui.channel;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

public class ChannelMicroblogListActivity$$ViewInjector {
  /**
   * findRequiredView fails with an error that quotes the description string when the id is absent
   * from source, and each cast throws ClassCastException if the layout uses a different view
   * class, so layout and field types must stay in step.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.channel.ChannelMicroblogListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper' and method 'back'");
    target.mCancelButtonWrapper = (LinearLayout) view;
    // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession, so one
    // fast double tap does not finish the activity or start two screens.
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
    view = finder.findRequiredView(source, R.id.search_mb, "field 'mSearchMb'");
    target.mSearchMb = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.search_mb_wrapper, "field 'mSearchMbWrapper' and method 'search'");
    target.mSearchMbWrapper = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.search();
        }
      });
    view = finder.findRequiredView(source, R.id.title_panel, "field 'mTitlePanel'");
    target.mTitlePanel = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.mb_show_all, "field 'mMbShowAll' and method 'showMb'");
    target.mMbShowAll = (TextView) view;
    // Both tab labels share showMb and pass the tapped view p0, which showMb uses to tell the two
    // tabs apart by id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.showMb(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mb_show_recommend, "field 'mMbShowRecommend' and method 'showMb'");
    target.mMbShowRecommend = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.showMb(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.microbolog_listview, "field 'mMicrobologListview'");
    target.mMicrobologListview = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'mSwipeLayout'");
    target.mSwipeLayout = (SwipeRefreshLayout) view;
  }

  /**
   * After reset the activity holds no view references, and any later access to these fields throws
   * a NullPointerException until inject runs again.
   */
  public static void reset(com.telrotro.jinghan.ui.channel.ChannelMicroblogListActivity target) {
    target.mBack = null;
    target.mCancelButtonWrapper = null;
    target.mTitle = null;
    target.mNewMb = null;
    target.mNewMbWrapper = null;
    target.mSearchMb = null;
    target.mSearchMbWrapper = null;
    target.mTitlePanel = null;
    target.mMbShowAll = null;
    target.mMbShowRecommend = null;
    target.mMicrobologListview = null;
    target.mSwipeLayout = null;
  }
}
