/*
 * Connects the four fields of the hot keyword view to views in its inflated layout and detaches
 * them again. inject looks up each view by resource id through the finder, passing the field name
 * for the error raised when the id is absent, and casts where the field is narrower than View;
 * reset sets the same four fields back to null.
 */
package com.telrotro.jinghan.ui.search;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.NonScrollableGridView;

public class HotKeyWordView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.search.HotKeyWordView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hot_grid, "field 'mHotGrid'");
    target.mHotGrid = (NonScrollableGridView) view;
    view = finder.findRequiredView(source, R.id.top_margin, "field 'mTopMargin'");
    target.mTopMargin = view;
    view = finder.findRequiredView(source, R.id.bottom_margin, "field 'mBottomMargin'");
    target.mBottomMargin = view;
    view = finder.findRequiredView(source, R.id.content_view, "field 'mContentView'");
    target.mContentView = (LinearLayout) view;
  }

  public static void reset(com.telrotro.jinghan.ui.search.HotKeyWordView target) {
    target.mHotGrid = null;
    target.mTopMargin = null;
    target.mBottomMargin = null;
    target.mContentView = null;
  }
}
