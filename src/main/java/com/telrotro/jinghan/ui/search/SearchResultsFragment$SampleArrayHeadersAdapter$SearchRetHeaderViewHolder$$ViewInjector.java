/*
 * Binds a sticky header's four views by resource id: the title wrapper, the name and count text
 * views, and the more-action layout. findRequiredView throws when an id is missing and puts the
 * field name in its message. reset sets all four fields to null.
 */
package com.telrotro.jinghan.ui.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class SearchResultsFragment$SampleArrayHeadersAdapter$SearchRetHeaderViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, SearchResultsFragment.SampleArrayHeadersAdapter.SearchRetHeaderViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listTitleWrapper, "field 'listTitleWrapper'");
    target.listTitleWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.titleName, "field 'titleName'");
    target.titleName = (TextView) view;
    // onBindHeaderViewHolder writes the total in parentheses into titleCount and the label for the
    // kind into titleName.
    view = finder.findRequiredView(source, R.id.titleCount, "field 'titleCount'");
    target.titleCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.more_action, "field 'mMoreAction'");
    target.mMoreAction = (LinearLayout) view;
  }

  public static void reset(SearchResultsFragment.SampleArrayHeadersAdapter.SearchRetHeaderViewHolder target) {
    target.listTitleWrapper = null;
    target.titleName = null;
    target.titleCount = null;
    target.mMoreAction = null;
  }
}
