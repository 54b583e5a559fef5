/*
 * Binds the views of ShowContentFragment's layout to its annotated fields and routes taps on the
 * no-data image to the fragment's click method. inject must run once the fragment's root view
 * exists, and reset clears the same six fields it sets.
 */
package com.telrotro.jinghan.ui.myfavorite;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

public class ShowContentFragment$$ViewInjector {
  /**
   * Each lookup is a required one, and the quoted text names the field (and, for the image, the
   * method) for the library's message when an id is not found. Every found view is then cast to
   * the field's declared type.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.myfavorite.ShowContentFragment target, Object source) {
    View contentView = finder.findRequiredView(source, R.id.square_home_recommend, "field 'mSquareHomeRecommend'");
    target.mSquareHomeRecommend = (RecyclerView) contentView;
    contentView = finder.findRequiredView(source, R.id.swipeLayout, "field 'mSwipeLayout'");
    target.mSwipeLayout = (SwipeRefreshLayout) contentView;
    contentView = finder.findRequiredView(source, R.id.load_more_indicator, "field 'mLoadMoreIndicator'");
    target.mLoadMoreIndicator = (RelativeLayout) contentView;
    contentView = finder.findRequiredView(source, R.id.no_data, "field 'mNoData'");
    target.mNoData = (FrameLayout) contentView;
    contentView = finder.findRequiredView(source, R.id.contentView, "field 'mContentView'");
    target.mContentView = (RelativeLayout) contentView;
    contentView = finder.findRequiredView(source, R.id.no_data_image, "field 'mNoDataImage' and method 'click'");
    target.mNoDataImage = (ImageView) contentView;
    // The debouncing listener drops taps that arrive too soon after one already handled, then
    // passes the view to target.click. target is final so the anonymous class can capture it.
    contentView.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
  }

  /**
   * Nulls exactly the six fields inject assigned, so the fragment keeps no view references. The
   * click listener set in inject is left on the image view itself.
   */
  public static void reset(com.telrotro.jinghan.ui.myfavorite.ShowContentFragment target) {
    target.mSquareHomeRecommend = null;
    target.mSwipeLayout = null;
    target.mLoadMoreIndicator = null;
    target.mNoData = null;
    target.mContentView = null;
    target.mNoDataImage = null;
  }
}
