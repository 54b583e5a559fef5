/*
 * Looks up two required views by id in the given source and stores them, cast to FrameLayout, in
 * SearchActivity's fields; reset sets both fields back to null.
 */
package com.telrotro.jinghan.ui.search;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class SearchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.search.SearchActivity target, Object source) {
    View view;
    // The quoted text names the field in the error ButterKnife raises when the id is missing from
    // the layout.
    view = finder.findRequiredView(source, R.id.searchInputPlaceHolder, "field 'search_input_placeholder'");
    target.search_input_placeholder = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.sectionListPlaceHolder, "field 'mSectionListPlaceHolder'");
    target.mSectionListPlaceHolder = (android.widget.FrameLayout) view;
  }

  public static void reset(com.telrotro.jinghan.ui.search.SearchActivity target) {
    target.search_input_placeholder = null;
    target.mSectionListPlaceHolder = null;
  }
}
