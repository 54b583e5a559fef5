/*
 * ButterKnife view binder for AudioBillboardFragment. inject looks up five views by id in source
 * and casts each into the matching fragment field. reset sets those fields back to null.
 */
package com.telrotro.jinghan.ui.square;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class AudioBillboardFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.square.AudioBillboardFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source; the quoted string names the field
    // for that failure message.
    view = finder.findRequiredView(source, R.id.square_detail_listview, "field 'square_detail_listview'");
    target.square_detail_listview = (RecyclerView) view;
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
   * Clears every reference inject set, so the fragment no longer holds views from a layout that
   * has been torn down.
   */
  public static void reset(com.telrotro.jinghan.ui.square.AudioBillboardFragment target) {
    target.square_detail_listview = null;
    target.mLoadMoreIndicator = null;
    target.swipeLayout = null;
    target.loadingImage = null;
    target.loadingImageWrapper = null;
  }
}
