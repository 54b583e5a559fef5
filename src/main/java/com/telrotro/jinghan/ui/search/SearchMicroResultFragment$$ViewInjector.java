/*
 * Binds the fragment's result list and swipe-refresh fields to views found by id under the source
 * view, and reset sets both back to null so the fragment holds no views after release.
 */
package com.telrotro.jinghan.ui.search;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class SearchMicroResultFragment$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a layout lacking either id fails here with the quoted
   * field name rather than leaving a null field.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.search.SearchMicroResultFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_list_view, "field 'mSearchListView'");
    target.mSearchListView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'mSwipeLayout'");
    target.mSwipeLayout = (SwipeRefreshLayout) view;
  }

  public static void reset(com.telrotro.jinghan.ui.search.SearchMicroResultFragment target) {
    target.mSearchListView = null;
    target.mSwipeLayout = null;
  }
}
