/*
 * Attaches the fragment's list, refresh layout, loading indicator, empty-state views and content
 * container to WordContentFragment's fields, and detaches them again. inject finds each id under
 * source, casts the view to its field type and stores it. A missing view aborts with an error
 * naming the field. reset nulls the same six fields.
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

public class WordContentFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.myfavorite.WordContentFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.square_home_recommend, "field 'mSquareHomeRecommend'");
    target.mSquareHomeRecommend = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'mSwipeLayout'");
    target.mSwipeLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.load_more_indicator, "field 'mLoadMoreIndicator'");
    target.mLoadMoreIndicator = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.no_data_image, "field 'mNoDataImage'");
    target.mNoDataImage = (ImageView) view;
    // The empty-state frame is the only view here that also gets a click handler.
    view = finder.findRequiredView(source, R.id.no_data, "field 'mNoData' and method 'onClick'");
    target.mNoData = (FrameLayout) view;
    // The debouncing listener forwards each accepted tap to target.onClick, and that method
    // restarts the load.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.contentView, "field 'mContentView'");
    target.mContentView = (RelativeLayout) view;
  }

  public static void reset(com.telrotro.jinghan.ui.myfavorite.WordContentFragment target) {
    target.mSquareHomeRecommend = null;
    target.mSwipeLayout = null;
    target.mLoadMoreIndicator = null;
    target.mNoDataImage = null;
    target.mNoData = null;
    target.mContentView = null;
  }
}
