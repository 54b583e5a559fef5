/*
 * Binds the views of SearchHomeSectionFragment's layout to its fields and wires the category-panel
 * toggle to its onClick. inject must run once the fragment's layout exists, because every lookup
 * is required and fails when an id is missing. reset nulls the same eight fields so the fragment
 * holds no views after teardown.
 */
package com.telrotro.jinghan.ui.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

// Finder injector for com.telrotro.jinghan.ui.search.SearchHomeSectionFragment
public class SearchHomeSectionFragment$$ViewInjector {
  /**
   * source is the view root the finder searches; each id is looked up, cast to the field's
   * declared type and assigned, so a layout whose view has a different class fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.search.SearchHomeSectionFragment target, Object source) {
    // Locate and assign view fields.
    View view;
    view = finder.findRequiredView(source, R.id.search_input, "field 'mSearchInput'");
    target.mSearchInput = (com.telrotro.jinghan.widget.SearchHomeInput) view;
    view = finder.findRequiredView(source, R.id.search_list_view, "field 'mSearchListView'");
    target.mSearchListView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.show_category_panel, "field 'mShowCategoryPanel' and method 'onClick'");
    target.mShowCategoryPanel = (LinearLayout) view;
    // The debouncing listener forwards a click to onClick and drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mCategoryTitlePanel = (LinearLayout) finder.findRequiredView(source, R.id.category_title_panel, "field 'mCategoryTitlePanel'");
    view = finder.findRequiredView(source, R.id.category_title, "field 'mCategoryTitle'");
    target.mCategoryTitle = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.category_panel, "field 'mCategoryPanel'");
    target.mCategoryPanel = (com.telrotro.jinghan.widget.CategoryHeadView) view;
    view = finder.findRequiredView(source, R.id.category_layout, "field 'mCategoryLayout'");
    target.mCategoryLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.sectionListPlaceHolder, "field 'mSectionListPlaceHolder'");
    target.mSectionListPlaceHolder = (FrameLayout) view;
  }

  /**
   * Clears exactly the fields inject assigns; the click listener stays set on the view itself.
   */
  public static void reset(com.telrotro.jinghan.ui.search.SearchHomeSectionFragment target) {
    target.mSearchInput = null;
    target.mSearchListView = null;
    target.mShowCategoryPanel = null;
    target.mCategoryTitlePanel = null;
    target.mCategoryTitle = null;
    target.mCategoryPanel = null;
    target.mCategoryLayout = null;
    target.mSectionListPlaceHolder = null;
  }
}
