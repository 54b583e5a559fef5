/*
 * Binds SearchHistorysFragment's list view: inject looks up lvSearchHistory in the given source
 * and stores it in mListView, failing if the id is absent, and reset clears that field again.
 */
package com.telrotro.jinghan.ui.search;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class SearchHistorysFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.search.SearchHistorysFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lvSearchHistory, "field 'mListView'");
    target.mListView = (ListView) view;
  }

  public static void reset(com.telrotro.jinghan.ui.search.SearchHistorysFragment target) {
    target.mListView = null;
  }
}
