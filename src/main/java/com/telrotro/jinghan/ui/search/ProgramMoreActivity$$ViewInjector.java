/*
 * Binds the more-programs screen's title container, recycler list and pull-to-refresh layout to
 * their views by resource id, casting each to its field type, and reset nulls all three. The
 * description strings only name the field in the error raised when a required view is missing.
 */
package com.telrotro.jinghan.ui.search;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class ProgramMoreActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.search.ProgramMoreActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_placeholder, "field 'mTitlePlaceholder'");
    target.mTitlePlaceholder = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'mSwipeLayout'");
    target.mSwipeLayout = (SwipeRefreshLayout) view;
  }

  public static void reset(com.telrotro.jinghan.ui.search.ProgramMoreActivity target) {
    target.mTitlePlaceholder = null;
    target.mRecyclerView = null;
    target.mSwipeLayout = null;
  }
}
