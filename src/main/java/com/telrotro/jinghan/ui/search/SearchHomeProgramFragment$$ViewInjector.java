/*
 * Binds the search fragment's input widget and result list to views found by id in a source, and
 * reset clears both; inject must run before either field is read.
 */
package com.telrotro.jinghan.ui.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.SearchHomeInput;

public class SearchHomeProgramFragment$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final SearchHomeProgramFragment target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.search_input, "field 'mSearchInput'");
		target.mSearchInput = (SearchHomeInput) view;
		view = finder.findRequiredView(source, R.id.search_list_view, "field 'mSearchListView'");
		target.mSearchListView = (RecyclerView) view;
	}

	/**
	 * After this both fields stay null until the next inject.
	 */
	public static void reset(SearchHomeProgramFragment target) {
		target.mSearchInput = null;
		target.mSearchListView = null;
	}
}
