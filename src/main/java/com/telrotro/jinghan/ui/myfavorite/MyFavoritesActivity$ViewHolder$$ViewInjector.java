/*
 * Binds the five views of one tab item view to a MyFavoritesActivity.ViewHolder, and reset clears
 * them again. inject looks up each id under source through finder, casts it to the field's type
 * and assigns it. The description string names the field that needs the view.
 */
package com.telrotro.jinghan.ui.myfavorite;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class MyFavoritesActivity$ViewHolder$$ViewInjector {
  /**
   * Every lookup uses findRequiredView, so each of the five ids has to be present in the tab
   * layout passed as source.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.myfavorite.MyFavoritesActivity.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.program_tab_name, "field 'mCatName'");
    target.mCatName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.course_left_bottom, "field 'mCourseLeftBottom'");
    target.mCourseLeftBottom = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.course_right_bottom, "field 'mCourseRightBottom'");
    target.mCourseRightBottom = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.course_tab_bottom, "field 'mCourseTabBottom'");
    target.mCourseTabBottom = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.content_view, "field 'mContentView'");
    target.mContentView = (android.widget.LinearLayout) view;
  }

  /**
   * Clears exactly the five fields that inject assigns.
   */
  public static void reset(com.telrotro.jinghan.ui.myfavorite.MyFavoritesActivity.ViewHolder target) {
    target.mCatName = null;
    target.mCourseLeftBottom = null;
    target.mCourseRightBottom = null;
    target.mCourseTabBottom = null;
    target.mContentView = null;
  }
}
