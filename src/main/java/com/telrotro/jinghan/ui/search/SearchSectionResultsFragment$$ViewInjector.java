package com.telrotro.jinghan.ui.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

/** To use this class, call the static {@link #inject} method. */
public class SearchSectionResultsFragment$$ViewInjector {
  /**
   * Prepares the specified target to have views injected into it.
   *
   * @param finder The object to use when finding views.
   * @param target The object which has views.
   * @param source The object containing the Views to inject.
   */
  public static void inject(ButterKnife.Finder finder, SearchSectionResultsFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout. The quoted field name goes
    // into that failure message.
    view = finder.findRequiredView(source, R.id.btnGroupPlaceholder, "field 'mBtnGroupPlaceholder'");
    target.mBtnGroupPlaceholder = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.resultListView, "field 'mSearchListView'");
    target.mSearchListView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.resultError, "field 'mResultError'");
    target.mResultError = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.layoutWrapper, "field 'mLayoutWrapper'");
    target.mLayoutWrapper = (RelativeLayout) view;
  }

  /** Resets the target's fields to default values. */
  public static void reset(SearchSectionResultsFragment target) {
    // Drops view references so the views can be released once the fragment view is gone.
    target.mBtnGroupPlaceholder = null;
    target.mSearchListView = null;
    target.mResultError = null;
    target.mLayoutWrapper = null;
  }
}
