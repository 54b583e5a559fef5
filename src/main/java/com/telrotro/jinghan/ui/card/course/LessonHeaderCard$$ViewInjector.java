/*
 * Binds the six view fields of LessonHeaderCard, including its public sort and root views, to
 * views found by id in source, and nulls them in reset. Each lookup goes through findRequiredView,
 * which throws naming the quoted field if the id is absent, and each result is cast to the field's
 * declared type.
 */
package com.telrotro.jinghan.ui.card.course;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class LessonHeaderCard$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.card.course.LessonHeaderCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.course_image, "field 'mCourseImage'");
    target.mCourseImage = (com.facebook.drawee.view.SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.course_name, "field 'mCourseName'");
    target.mCourseName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.content_wrapper, "field 'mContentWrapper'");
    // content_wrapper must be a RelativeLayout in the source layout, otherwise this cast throws
    // ClassCastException.
    target.mContentWrapper = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.sort_text, "field 'mSortText'");
    target.mSortText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.sort_wrapper, "field 'mSortWrapper'");
    target.mSortWrapper = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mRootView = (android.widget.LinearLayout) view;
  }

  /**
   * After reset the card holds none of these views, so inject must run again before any field is
   * used.
   */
  public static void reset(com.telrotro.jinghan.ui.card.course.LessonHeaderCard target) {
    target.mCourseImage = null;
    target.mCourseName = null;
    target.mContentWrapper = null;
    target.mSortText = null;
    target.mSortWrapper = null;
    target.mRootView = null;
  }
}
