/*
 * Binds the three views of the search results layout to the fragment's fields by resource id, and
 * clears the same fields again on reset so the fragment no longer holds them.
 */
package com.telrotro.jinghan.ui.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class SearchResultsNewFragment$$ViewInjector {
  /**
   * Each id is required; findRequiredView fails with the quoted field name when the source lacks
   * it.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.search.SearchResultsNewFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.resultError, "field 'mResultError'");
    target.mResultError = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.btnGroupPlaceholder, "field 'btn_group_placeholder'");
    target.btn_group_placeholder = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.resultListView, "field 'resultListView'");
    target.resultListView = (RecyclerView) view;
  }

  public static void reset(com.telrotro.jinghan.ui.search.SearchResultsNewFragment target) {
    target.mResultError = null;
    target.btn_group_placeholder = null;
    target.resultListView = null;
  }
}
