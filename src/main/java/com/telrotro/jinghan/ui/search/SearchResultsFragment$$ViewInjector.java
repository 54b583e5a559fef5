/*
 * Binds the search results fragment's three views, the error frame, the button group placeholder
 * and the result list, by resource id and casts each one to its field type. findRequiredView
 * throws when an id is missing and names the field in its message.
 */
package com.telrotro.jinghan.ui.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class SearchResultsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, SearchResultsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.resultError, "field 'mResultError'");
    target.mResultError = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.btnGroupPlaceholder, "field 'btn_group_placeholder'");
    target.btn_group_placeholder = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.resultListView, "field 'resultListView'");
    target.resultListView = (RecyclerView) view;
  }

  /**
   * Nulls the same three fields so the fragment no longer holds its old views.
   */
  public static void reset(SearchResultsFragment target) {
    target.mResultError = null;
    target.btn_group_placeholder = null;
    target.resultListView = null;
  }
}
