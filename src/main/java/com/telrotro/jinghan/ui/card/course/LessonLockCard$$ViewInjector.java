/*
 * Binds LessonLockCard's six view fields by id from source and nulls them in reset. Each id is
 * fetched with findRequiredView, which throws naming the quoted field when it is absent, then cast
 * to the field's declared type.
 */
package com.telrotro.jinghan.ui.card.course;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class LessonLockCard$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.card.course.LessonLockCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lesson_index, "field 'mLessonIndex'");
    target.mLessonIndex = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.title_wrapper, "field 'mTitleWrapper'");
    target.mTitleWrapper = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.bottom_line, "field 'mBottomLine'");
    // bottom_line is stored as a plain View with no cast, so any view type works for that id.
    target.mBottomLine = view;
    view = finder.findRequiredView(source, R.id.complet_image, "field 'mCompletImage'");
    target.mCompletImage = (android.widget.ImageView) view;
  }

  public static void reset(com.telrotro.jinghan.ui.card.course.LessonLockCard target) {
    target.mLessonIndex = null;
    target.mIcon = null;
    target.mTitle = null;
    target.mTitleWrapper = null;
    target.mBottomLine = null;
    target.mCompletImage = null;
  }
}
