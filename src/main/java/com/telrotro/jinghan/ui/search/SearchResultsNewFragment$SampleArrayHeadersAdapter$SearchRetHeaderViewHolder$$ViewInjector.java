/*
 * Binds the four views of a sticky section header holder by id (the title wrapper, the name and
 * count text views and the more-action layout) and nulls all four on reset.
 */
package com.telrotro.jinghan.ui.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class SearchResultsNewFragment$SampleArrayHeadersAdapter$SearchRetHeaderViewHolder$$ViewInjector {
  /**
   * Every lookup is required, so the header layout must contain all four ids or findRequiredView
   * fails naming the field.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.search.SearchResultsNewFragment.SampleArrayHeadersAdapter.SearchRetHeaderViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listTitleWrapper, "field 'listTitleWrapper'");
    target.listTitleWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.titleName, "field 'titleName'");
    target.titleName = (TextView) view;
    view = finder.findRequiredView(source, R.id.titleCount, "field 'titleCount'");
    target.titleCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.more_action, "field 'mMoreAction'");
    target.mMoreAction = (LinearLayout) view;
  }

  /**
   * Sets each field back to null so the holder no longer references the header's child views.
   */
  public static void reset(com.telrotro.jinghan.ui.search.SearchResultsNewFragment.SampleArrayHeadersAdapter.SearchRetHeaderViewHolder target) {
    target.listTitleWrapper = null;
    target.titleName = null;
    target.titleCount = null;
    target.mMoreAction = null;
  }
}
