/*
 * Binds three FrameLayout containers from a view source onto a UserBlackListActivity's fields, and
 * reset nulls the same three fields. ButterKnife.inject(this) in the activity ends up here, so the
 * containers exist only after that call.
 */
package com.telrotro.jinghan.ui.profile;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class UserBlackListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.profile.UserBlackListActivity target, Object source) {
    View view;
    // findRequiredView fails with this description when the layout has no view with this id, so a
    // missing container shows up at inject time instead of as a later null field.
    view = finder.findRequiredView(source, R.id.title_placeholder, "field 'mTitlePlaceholder'");
    target.mTitlePlaceholder = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.course_content, "field 'mCourseContent'");
    target.mCourseContent = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.play_place_holder, "field 'mPlayPlaceHolder'");
    target.mPlayPlaceHolder = (android.widget.FrameLayout) view;
  }

  public static void reset(com.telrotro.jinghan.ui.profile.UserBlackListActivity target) {
    target.mTitlePlaceholder = null;
    target.mCourseContent = null;
    target.mPlayPlaceHolder = null;
  }
}
