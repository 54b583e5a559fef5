/*
 * Binds SearchHomeActivity's back button, three tab buttons and view pager, failing with the
 * field's name if any id is missing. Back clicks call back, and all three tabs share switchClick,
 * which tells them apart by the view passed in. Each click goes through a debouncing listener,
 * which drops repeat clicks that arrive before the previous click's handling has finished. reset
 * nulls all five fields but leaves the click listeners on the views.
 */
package com.telrotro.jinghan.ui.search;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

public class SearchHomeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.search.SearchHomeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnBackHistory, "field 'mBtnBackHistory' and method 'back'");
    target.mBtnBackHistory = (ImageButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back(p0);
        }
      });
    // The three tab bindings differ only in id and field; each passes its own view, so switchClick
    // can map that view to a page.
    view = finder.findRequiredView(source, R.id.search_left_button, "field 'mSearchLeftButton' and method 'switchClick'");
    target.mSearchLeftButton = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.switchClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.search_center_button, "field 'mSearchCenterButton' and method 'switchClick'");
    target.mSearchCenterButton = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.switchClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.search_right_button, "field 'mSearchRightButton' and method 'switchClick'");
    target.mSearchRightButton = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.switchClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
  }

  public static void reset(com.telrotro.jinghan.ui.search.SearchHomeActivity target) {
    target.mBtnBackHistory = null;
    target.mSearchLeftButton = null;
    target.mSearchCenterButton = null;
    target.mSearchRightButton = null;
    target.mViewPager = null;
  }
}
