/*
 * Binds BlackListFragment's RecyclerView and swipe layout by id through the finder, and nulls both
 * fields in reset. The recycler_view id is assigned to the field named mCourseList.
 */
package com.telrotro.jinghan.ui.profile;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

@SuppressWarnings({"RedundantCast", "NullableProblems"})
public class BlackListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, BlackListFragment target, Object source) {
    View view;
    // findRequiredView fails if recycler_view is absent from source, instead of leaving the field
    // null.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mCourseList'");
    target.mCourseList = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'mSwipeLayout'");
    target.mSwipeLayout = (android.support.v4.widget.SwipeRefreshLayout) view;
  }

  public static void reset(BlackListFragment target) {
    target.mCourseList = null;
    target.mSwipeLayout = null;
  }
}
