/*
 * Binds LessonItemCard's four view fields by id from source and nulls them in reset.
 * findRequiredView throws, naming the quoted field, when an id is missing, and each view is cast
 * to the field's type, so view_root must be a LinearLayout and more an ImageView.
 */
package com.telrotro.jinghan.ui.card.course;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class LessonItemCard$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.card.course.LessonItemCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.free_tg, "field 'mFreeTg'");
    target.mFreeTg = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.more, "field 'mMore'");
    target.mMore = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.view_root, "field 'mViewRoot'");
    target.mViewRoot = (android.widget.LinearLayout) view;
  }

  public static void reset(com.telrotro.jinghan.ui.card.course.LessonItemCard target) {
    target.mName = null;
    target.mFreeTg = null;
    target.mMore = null;
    target.mViewRoot = null;
  }
}
