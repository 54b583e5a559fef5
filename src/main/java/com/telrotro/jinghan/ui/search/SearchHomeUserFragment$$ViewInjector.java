/*
 * Binds the four views of SearchHomeUserFragment from a layout source and clears them again.
 * inject looks up each id through the ButterKnife finder, casts the view to the field's widget
 * type and stores it on the target. reset nulls the same four fields so the fragment no longer
 * holds its views; the two methods must list the same fields.
 */
package com.telrotro.jinghan.ui.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.SearchHomeInput;

public class SearchHomeUserFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.search.SearchHomeUserFragment target, Object source) {
        View view;
        // The quoted text names the field in the error findRequiredView reports when the id is
        // absent from the source.
        view = finder.findRequiredView(source, R.id.search_input, "field 'mSearchInput'");
        target.mSearchInput = (SearchHomeInput) view;
        view = finder.findRequiredView(source, R.id.search_list_view, "field 'mSearchListView'");
        target.mSearchListView = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.searchHistoryPlaceHolder, "field 'mSearchHistoryPlaceHolder'");
        target.mSearchHistoryPlaceHolder = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.resultError, "field 'mResultError'");
        target.mResultError = (FrameLayout) view;
    }

    public static void reset(com.telrotro.jinghan.ui.search.SearchHomeUserFragment target) {
        target.mSearchInput = null;
        target.mSearchListView = null;
        target.mSearchHistoryPlaceHolder = null;
        target.mResultError = null;
    }
}
