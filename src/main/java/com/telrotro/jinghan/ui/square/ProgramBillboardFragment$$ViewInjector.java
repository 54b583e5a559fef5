/*
 * Binds the five views that ProgramBillboardFragment marks with @InjectView and clears them again.
 * inject finds each required id under source through the ButterKnife finder, casts it to the
 * field's type and stores it on the target; reset sets every one of those fields back to null.
 */
package com.telrotro.jinghan.ui.square;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class ProgramBillboardFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.square.ProgramBillboardFragment target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent from the layout, so
    // each cast below only ever sees a real view.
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
   * After this runs the fragment holds no references to its old views until inject runs again.
   */
  public static void reset(com.telrotro.jinghan.ui.square.ProgramBillboardFragment target) {
    target.square_detail_listview = null;
    target.mLoadMoreIndicator = null;
    target.swipeLayout = null;
    target.loadingImage = null;
    target.loadingImageWrapper = null;
  }
}
