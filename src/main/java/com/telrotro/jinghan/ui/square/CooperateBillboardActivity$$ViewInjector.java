/*
 * ButterKnife view binder for CooperateBillboardActivity. inject finds seven views by id in source
 * and casts each into its field. It also gives the back view a click listener that calls the
 * activity's OnClick. reset nulls all seven fields.
 */
package com.telrotro.jinghan.ui.square;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

public class CooperateBillboardActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.square.CooperateBillboardActivity target, Object source) {
    View view;
    // The message names both the field and the method, because this one view feeds both.
    view = finder.findRequiredView(source, R.id.square_detail_back, "field 'square_detail_back' and method 'OnClick'");
    target.square_detail_back = (RelativeLayout) view;
    // ButterKnife's DebouncingOnClickListener suppresses repeat clicks in quick succession before
    // forwarding to doClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Passes the clicked view on, so OnClick can tell views apart by id.
          target.OnClick(p0);
        }
      });
    // Each lookup fails if its id is missing from source; the quoted string identifies the field
    // in that message.
    view = finder.findRequiredView(source, R.id.square_detail_listview, "field 'square_detail_listview'");
    target.square_detail_listview = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.square_detail_title, "field 'square_detail_title'");
    target.square_detail_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.load_more_indicator, "field 'mLoadMoreIndicator'");
    target.mLoadMoreIndicator = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeLayout'");
    target.swipeLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.loading_image, "field 'loadingImage'");
    target.loadingImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.loading_image_wrapper, "field 'loadingImageWrapper'");
    target.loadingImageWrapper = (RelativeLayout) view;
  }

  /**
   * Drops every view reference inject assigned; the click listener stays on the view itself.
   */
  public static void reset(com.telrotro.jinghan.ui.square.CooperateBillboardActivity target) {
    target.square_detail_back = null;
    target.square_detail_listview = null;
    target.square_detail_title = null;
    target.mLoadMoreIndicator = null;
    target.swipeLayout = null;
    target.loadingImage = null;
    target.loadingImageWrapper = null;
  }
}
