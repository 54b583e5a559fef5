/*
 * Binds the home screen's views to HomeFragment. inject looks up each required view by id in the
 * given source, casts it to the field's type and assigns it. Six views also get click listeners
 * that forward to the fragment's single OnClick(View) handler, which tells them apart by view id.
 * reset nulls the same view fields once the fragment's layout is no longer in use.
 */
package com.telrotro.jinghan.ui.square;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.CustomSwipeToRefresh;

public class HomeFragment$$ViewInjector {
  /**
   * The Finder hides whether source is an activity, a view or a dialog. findRequiredView fails at
   * once when an id is absent, and its description string names the field or method in that error,
   * so a layout missing any of these ids fails here rather than on first use.
   */
  public static void inject(ButterKnife.Finder finder, final HomeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.square_home_recommend, "field 'square_home_recommend'");
    target.square_home_recommend = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeLayout'");
    target.swipeLayout = (CustomSwipeToRefresh) view;
    view = finder.findRequiredView(source, R.id.load_more_indicator, "field 'mLoadMoreIndicator'");
    target.mLoadMoreIndicator = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.messageicon, "field 'messageicon'");
    target.messageicon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.banner_place, "field 'banner_place'");
    target.banner_place = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.loading_image, "field 'loadingImage'");
    target.loadingImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.loading_image_wrapper, "field 'loadingImageWrapper'");
    target.loadingImageWrapper = (RelativeLayout) view;
    // This view is both stored in a field and wired to OnClick, so a layout change here affects
    // both the field and the click routing.
    view = finder.findRequiredView(source, R.id.btn_search_wrapper, "field 'btnSearchWrapper' and method 'OnClick'");
    target.btnSearchWrapper = (RelativeLayout) view;
    // DebouncingOnClickListener drops quick repeat clicks before calling doClick, so a double tap
    // starts the target screen only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.OnClick(p0);
        }
      });
    // The lookup result is cast and assigned in one step, with the same failure on a missing id as
    // the other lookups.
    target.remindWrapper = (RelativeLayout) finder.findRequiredView(source, R.id.remind_wrapper, "field 'remindWrapper'");
    view = finder.findRequiredView(source, R.id.remind_text, "field 'remindText'");
    target.remindText = (TextView) view;
    view = finder.findRequiredView(source, R.id.content_wrapper, "field 'mContentWrapper'");
    target.mContentWrapper = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.no_web_wrapper, "field 'mNoWeb'");
    target.mNoWeb = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.square_top, "field 'backToTop' and method 'OnClick'");
    target.backToTop = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.OnClick(p0);
        }
      });
    // This view and the three after it only get a click listener; the fragment keeps no field for
    // them, so reset has nothing to clear.
    view = finder.findRequiredView(source, R.id.btn_message_wrapper, "method 'OnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_history_wrapper, "method 'OnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_offline_wrapper, "method 'OnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pic_noweb, "method 'OnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.OnClick(p0);
        }
      });
  }

  /**
   * Only the thirteen fields set in inject are nulled; the click listeners stay attached to their
   * views.
   */
  public static void reset(HomeFragment target) {
    target.square_home_recommend = null;
    target.swipeLayout = null;
    target.mLoadMoreIndicator = null;
    target.messageicon = null;
    target.banner_place = null;
    target.loadingImage = null;
    target.loadingImageWrapper = null;
    target.btnSearchWrapper = null;
    target.remindWrapper = null;
    target.remindText = null;
    target.mContentWrapper = null;
    target.mNoWeb = null;
    target.backToTop = null;
  }
}
