/*
 * Binds the teacher-recommend screen's views: inject finds the required title placeholder and
 * course content views in the source and stores both as FrameLayouts on the activity, and reset
 * clears both fields.
 */
package com.telrotro.jinghan.ui.square;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class MofunTeacherRecommendActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MofunTeacherRecommendActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_placeholder, "field 'mTitlePlaceholder'");
    target.mTitlePlaceholder = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.course_content, "field 'mCourseContent'");
    target.mCourseContent = (FrameLayout) view;
  }

  public static void reset(MofunTeacherRecommendActivity target) {
    target.mTitlePlaceholder = null;
    target.mCourseContent = null;
  }
}
