/*
 * Binds the eight view fields of FilmContentFragment_9_1 to views looked up by id under a source
 * object through a ButterKnife.Finder, and clears them again. inject runs when the fragment binds
 * its layout. Each lookup casts to the field's declared type. reset nulls the same fields when the
 * fragment's view is destroyed, so the fragment keeps no views after that.
 */
package com.telrotro.jinghan.ui.search;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.card.FilmSortCard;
import com.telrotro.jinghan.widget.CategoryHeadView;

public class FilmContentFragment_9_1$$ViewInjector {
  /**
   * Every lookup uses findRequiredView, which is given the field name for its failure message, so
   * a layout without one of these ids fails here instead of leaving a null field. A view of
   * another class fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.search.FilmContentFragment_9_1 target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_list_view, "field 'mSearchListView'");
    target.mSearchListView = (RecyclerView) view;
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
    view = finder.findRequiredView(source, R.id.film_sort_title, "field 'mFilmSortTitle'");
    target.mFilmSortTitle = (FilmSortCard) view;
  }

  /**
   * Clears exactly the fields inject sets. Afterwards every bound field is null until inject runs
   * again, which is why Subscriber tests mSwipeLayout for null.
   */
  public static void reset(com.telrotro.jinghan.ui.search.FilmContentFragment_9_1 target) {
    target.mSearchListView = null;
    target.mCategoryTitle = null;
    target.mCategoryPanel = null;
    target.mCategoryLayout = null;
    target.mSectionListPlaceHolder = null;
    target.mSwipeLayout = null;
    target.mCategoryTitlePanel = null;
    target.mFilmSortTitle = null;
  }
}
