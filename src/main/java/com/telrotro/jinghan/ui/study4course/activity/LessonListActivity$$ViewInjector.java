/*
 * Binds LessonListActivity's views from a layout source. inject first runs the RxListActivity
 * binder for the inherited fields. It then looks up each required view by id, casts it into the
 * matching field and, for four of them, attaches a click listener that forwards to back, comment,
 * share or buy. reset undoes this in the same parent-first order by nulling every field.
 */
package com.telrotro.jinghan.ui.study4course.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.rxutil.RxListActivity$$ViewInjector;

public class LessonListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.study4course.activity.LessonListActivity target, Object source) {
    RxListActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView throws with this description string when the id is absent, so every id
    // looked up here must exist in the activity layout.
    view = finder.findRequiredView(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper' and method 'back'");
    target.mCancelButtonWrapper = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.comment, "field 'mComment' and method 'comment'");
    target.mComment = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.comment();
        }
      });
    view = finder.findRequiredView(source, R.id.menu, "field 'mMenu' and method 'share'");
    target.mMenu = (FrameLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.share();
        }
      });
    // content_wrapper, buy_lesson_wrapper and activity_main_root get no click handler; they are
    // only stored on the activity.
    target.mContentWrapper = (FrameLayout) finder.findRequiredView(source, R.id.content_wrapper, "field 'mContentWrapper'");
    view = finder.findRequiredView(source, R.id.buy_btn, "field 'mBuyBtn' and method 'buy'");
    target.mBuyBtn = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buy();
        }
      });
    target.mBuyLessonWrapper = (LinearLayout) finder.findRequiredView(source, R.id.buy_lesson_wrapper, "field 'mBuyLessonWrapper'");
    view = finder.findRequiredView(source, R.id.activity_main_root, "field 'mActivityMainRoot'");
    target.mActivityMainRoot = (FrameLayout) view;
  }

  /**
   * Clears the parent's fields first, then each field set in inject, so the activity holds no view
   * references afterwards.
   */
  public static void reset(com.telrotro.jinghan.ui.study4course.activity.LessonListActivity target) {
    RxListActivity$$ViewInjector.reset(target);
    target.mCancelButtonWrapper = null;
    target.mComment = null;
    target.mMenu = null;
    target.mContentWrapper = null;
    target.mBuyBtn = null;
    target.mBuyLessonWrapper = null;
    target.mActivityMainRoot = null;
  }
}
