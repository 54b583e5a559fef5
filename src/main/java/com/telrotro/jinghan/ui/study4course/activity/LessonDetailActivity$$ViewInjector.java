/*
 * Binds the lesson-detail screen's layout views to LessonDetailActivity's fields and wires its
 * click handlers, then clears those fields again when asked. inject must run after the activity's
 * layout is in place, because every lookup is required and fails when its id is absent. reset is
 * its counterpart and leaves the activity holding no view references. Both methods handle the
 * parent RxListActivity's bindings before their own, so inherited fields are ready before any of
 * this screen's fields are touched.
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

public class LessonDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.study4course.activity.LessonDetailActivity target, Object source) {
    // The parent bindings go first so the inherited views are set before this screen's fields and
    // listeners are attached.
    RxListActivity$$ViewInjector.inject(finder, target, source);

    View view;
    // findRequiredView fails on a missing id instead of returning null, and the quoted description
    // is the text it reports. Each later listener is wrapped in DebouncingOnClickListener, which
    // drops a repeated tap that arrives while an earlier one is still being handled.
    view = finder.findRequiredView(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper' and method 'back'");
    target.mCancelButtonWrapper = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.menu, "field 'mMenu' and method 'showMenu'");
    target.mMenu = (FrameLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.showMenu();
        }
      });
    // Views with no click handler are cast and assigned in one step, without the shared local
    // variable.
    target.mContentWrapper = (FrameLayout) finder.findRequiredView(source, R.id.content_wrapper, "field 'mContentWrapper'");
    view = finder.findRequiredView(source, R.id.buy_btn, "field 'mBuyBtn' and method 'buy'");
    target.mBuyBtn = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.buy();
        }
      });
    target.mBuyLessonWrapper = (LinearLayout) finder.findRequiredView(source, R.id.buy_lesson_wrapper, "field 'mBuyLessonWrapper'");
    // The share, description and history wrappers are only stored here; none of them gets a
    // listener.
    view = finder.findRequiredView(source, R.id.share_wrapper, "field 'mShareWrapper'");
    target.mShareWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.desc_wrapper, "field 'mDescWrapper'");
    target.mDescWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.history_wrapper, "field 'mHistoryWrapper'");
    target.mHistoryWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.menu_wrapper, "field 'mMenuWrapper' and method 'hideMenu'");
    target.mMenuWrapper = (FrameLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.hideMenu();
        }
      });
    target.mNextLesson = (TextView) finder.findRequiredView(source, R.id.next_lesson, "field 'mNextLesson'");
    view = finder.findRequiredView(source, R.id.next_lesson_wrapper, "field 'mNextLessonWrapper'");
    target.mNextLessonWrapper = (TextView) view;
    view = finder.findRequiredView(source, R.id.share_study, "field 'mShareStudy' and method 'shareStudy'");
    target.mShareStudy = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.shareStudy();
        }
      });
    target.mNextShareWrapper = (LinearLayout) finder.findRequiredView(source, R.id.next_share_wrapper, "field 'mNextShareWrapper'");
    // This wrapper and share_study both call shareStudy, so either control opens the same share
    // dialog.
    view = finder.findRequiredView(source, R.id.share_study_wrapper, "field 'mShareStudyWrapper' and method 'shareStudy'");
    target.mShareStudyWrapper = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.shareStudy();
        }
      });
    target.mMainRoot = (FrameLayout) finder.findRequiredView(source, R.id.main_root, "field 'mMainRoot'");
    // buy_help has no matching field, so only a listener is attached, and it passes the tapped
    // view on to click.
    view = finder.findRequiredView(source, R.id.buy_help, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
  }

  public static void reset(com.telrotro.jinghan.ui.study4course.activity.LessonDetailActivity target) {
    // Only fields are nulled here; the listeners stay on the views, whose anonymous classes still
    // refer to the activity.
    RxListActivity$$ViewInjector.reset(target);
    target.mCancelButtonWrapper = null;
    target.mMenu = null;
    target.mContentWrapper = null;
    target.mBuyBtn = null;
    target.mBuyLessonWrapper = null;
    target.mShareWrapper = null;
    target.mDescWrapper = null;
    target.mHistoryWrapper = null;
    target.mMenuWrapper = null;
    target.mNextLesson = null;
    target.mNextLessonWrapper = null;
    target.mShareStudy = null;
    target.mNextShareWrapper = null;
    target.mShareStudyWrapper = null;
    target.mMainRoot = null;
  }
}
