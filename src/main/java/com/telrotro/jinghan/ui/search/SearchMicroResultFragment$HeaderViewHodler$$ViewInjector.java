/*
 * Fills the sticky header holder's title text and wrapper fields from views found by id under the
 * source, casting each one to its declared type; reset sets both back to null.
 */
package com.telrotro.jinghan.ui.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class SearchMicroResultFragment$HeaderViewHodler$$ViewInjector {
  /**
   * findRequiredView stops with an error naming the field if the header layout lacks either id.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.search.SearchMicroResultFragment.HeaderViewHodler target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleName, "field 'mTitleName'");
    target.mTitleName = (TextView) view;
    view = finder.findRequiredView(source, R.id.listTitleWrapper, "field 'mListTitleWrapper'");
    target.mListTitleWrapper = (LinearLayout) view;
  }

  public static void reset(com.telrotro.jinghan.ui.search.SearchMicroResultFragment.HeaderViewHodler target) {
    target.mTitleName = null;
    target.mListTitleWrapper = null;
  }
}
