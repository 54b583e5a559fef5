/*
 * Binds the eight view fields of FilmContentFragment to the views with matching ids under the
 * given source, and ties the category-expand button to the fragment's onClick handler. inject must
 * run after the layout is inflated, and reset drops every binding again.
 */
package com.telrotro.jinghan.ui.search;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.CategoryHeadView;

public class FilmContentFragment$$ViewInjector {
  /**
   * Each findRequiredView call fails if the id is not found under source, and the quoted
   * description names the field or method that needed it. The cast on the next line must match the
   * layout's actual view type, or a ClassCastException is thrown.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.search.FilmContentFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_list_view, "field 'mSearchListView'");
    target.mSearchListView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.show_category_panel, "field 'mShowCategoryPanel' and method 'onClick'");
    target.mShowCategoryPanel = (LinearLayout) view;
    // DebouncingOnClickListener swallows rapid repeat clicks, so a double tap opens the category
    // panel only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.category_title, "field 'mCategoryTitle'");
    target.mCategoryTitle = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.category_panel, "field 'mCategoryPanel'");
    target.mCategoryPanel = (CategoryHeadView) view;
    view = finder.findRequiredView(source, R.id.category_layout, "field 'mCategoryLayout'");
    target.mCategoryLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.sectionListPlaceHolder, "field 'mSectionListPlaceHolder'");
    target.mSectionListPlaceHolder = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'mSwipeLayout'");
    target.mSwipeLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.category_title_panel, "field 'mCategoryTitlePanel'");
    target.mCategoryTitlePanel = (LinearLayout) view;
  }

  /**
   * Nulls only the fields. The click listener set in inject stays on the view.
   */
  public static void reset(com.telrotro.jinghan.ui.search.FilmContentFragment target) {
    target.mSearchListView = null;
    target.mShowCategoryPanel = null;
    target.mCategoryTitle = null;
    target.mCategoryPanel = null;
    target.mCategoryLayout = null;
    target.mSectionListPlaceHolder = null;
    target.mSwipeLayout = null;
    target.mCategoryTitlePanel = null;
  }
}
