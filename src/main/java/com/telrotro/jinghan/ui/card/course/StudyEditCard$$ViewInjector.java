/*
 * Binds StudyEditCard's two view fields, mIdentity and mContentWrapper, from source by ID and
 * clears them again in reset. inject fails if either ID is missing or a view's class doesn't match
 * its cast, and the card's setData and click listener depend on these fields being set.
 */
package com.telrotro.jinghan.ui.card.course;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class StudyEditCard$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.card.course.StudyEditCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.identity, "field 'mIdentity'");
    target.mIdentity = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.content_wrapper, "field 'mContentWrapper'");
    target.mContentWrapper = (android.widget.LinearLayout) view;
  }

  public static void reset(com.telrotro.jinghan.ui.card.course.StudyEditCard target) {
    target.mIdentity = null;
    target.mContentWrapper = null;
  }
}
