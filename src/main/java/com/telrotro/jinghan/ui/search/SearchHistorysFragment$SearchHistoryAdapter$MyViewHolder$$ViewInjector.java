/*
 * Binds the views of one history row into its MyViewHolder: inject finds the name text view and
 * the delete-button layout in the row and casts each to its field type, with a required lookup for
 * both, and reset nulls both fields so the holder no longer refers to the row.
 */
package com.telrotro.jinghan.ui.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class SearchHistorysFragment$SearchHistoryAdapter$MyViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.search.SearchHistorysFragment.SearchHistoryAdapter.MyViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvSearchHistoryName, "field 'tv_search_his_name'");
    target.tv_search_his_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.btnDelSearchResult, "field 'btn_del_search_ret'");
    target.btn_del_search_ret = (LinearLayout) view;
  }

  public static void reset(com.telrotro.jinghan.ui.search.SearchHistorysFragment.SearchHistoryAdapter.MyViewHolder target) {
    target.tv_search_his_name = null;
    target.btn_del_search_ret = null;
  }
}
