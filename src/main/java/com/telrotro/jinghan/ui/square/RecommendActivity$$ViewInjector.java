/*
 * Binds the recommend screen's views to RecommendActivity fields and wires its click handling, and
 * reset later clears those fields. Each lookup goes through findRequiredView, so inject throws if
 * the layout lacks any of these ids instead of leaving a field null. The square_top and
 * square_detail_back views send their clicks through a debouncing listener to the same OnClick
 * method, which tells them apart by view id.
 */
package com.telrotro.jinghan.ui.square;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.CustomSwipeToRefresh;

public class RecommendActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final RecommendActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.square_home_recommend, "field 'square_home_recommend'");
    target.square_home_recommend = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeLayout'");
    target.swipeLayout = (CustomSwipeToRefresh) view;
    view = finder.findRequiredView(source, R.id.load_more_indicator, "field 'mLoadMoreIndicator'");
    target.mLoadMoreIndicator = (RelativeLayout) view;
    // square_top is both stored in a field and given a click listener, so one lookup serves both
    // needs.
    view = finder.findRequiredView(source, R.id.square_top, "field 'square_top' and method 'OnClick'");
    target.square_top = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.loading_image, "field 'loadingImage'");
    target.loadingImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.loading_image_wrapper, "field 'loadingImageWrapper'");
    target.loadingImageWrapper = (RelativeLayout) view;
    // The back view is bound only for its click handler, so no field is set here and reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.square_detail_back, "method 'OnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
  }

  /**
   * Nulls each field that inject assigned; the click listeners stay attached to the views
   * themselves.
   */
  public static void reset(RecommendActivity target) {
    target.square_home_recommend = null;
    target.swipeLayout = null;
    target.mLoadMoreIndicator = null;
    target.square_top = null;
    target.loadingImage = null;
    target.loadingImageWrapper = null;
  }
}
