/*
 * Binds the MyFavoritesActivity's view fields to views in its inflated layout and sends clicks on
 * the return view to the activity's onClick. inject asks finder for each id in source, casts the
 * result to the field's type and assigns it. The string passed with each lookup names the field or
 * method that needs the view. reset undoes the binding by clearing the same six fields.
 */
package com.telrotro.jinghan.ui.myfavorite;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class MyFavoritesActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.myfavorite.MyFavoritesActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.myfavorities_return_view, "field 'mMyfavoritiesReturnView' and method 'onClick'");
    target.mMyfavoritiesReturnView = (android.widget.FrameLayout) view;
    // A DebouncingOnClickListener forwards each click to target.onClick, which finishes the
    // activity.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.myfavorities_main_viewPager, "field 'mMyfavoritiesMainViewPager'");
    target.mMyfavoritiesMainViewPager = (android.support.v4.view.ViewPager) view;
    view = finder.findRequiredView(source, R.id.myfavorities_main_indicator, "field 'mMyfavoritiesMainIndicator'");
    target.mMyfavoritiesMainIndicator = (com.shizhefei.view.indicator.ScrollIndicatorView) view;
    view = finder.findRequiredView(source, R.id.edit, "field 'mEdit'");
    target.mEdit = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.editbtn, "field 'mEditbtn'");
    target.mEditbtn = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.sectionListPlaceHolder, "field 'mSectionListPlaceHolder'");
    target.mSectionListPlaceHolder = (android.widget.FrameLayout) view;
  }

  /**
   * Nulls every field that inject set, so the activity stops holding its views. It is meant to
   * follow a call to inject on the same target.
   */
  public static void reset(com.telrotro.jinghan.ui.myfavorite.MyFavoritesActivity target) {
    target.mMyfavoritiesReturnView = null;
    target.mMyfavoritiesMainViewPager = null;
    target.mMyfavoritiesMainIndicator = null;
    target.mEdit = null;
    target.mEditbtn = null;
    target.mSectionListPlaceHolder = null;
  }
}
