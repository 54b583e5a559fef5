/*
 * Connects each view field of LessionCardNoProgressCard to the view with the matching id found
 * through the ButterKnife finder, and reset nulls those same fields again. findRequiredView raises
 * an error naming the field if an id is missing from the layout. Views are then cast to each
 * field's declared type.
 */
package com.telrotro.jinghan.ui.card.course;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrotro.jinghan.R;

public class LessionCardNoProgressCard$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.card.course.LessionCardNoProgressCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.line, "field 'mLine'");
    // No cast is needed here because mLine is declared as a plain View.
    target.mLine = view;
    view = finder.findRequiredView(source, R.id.course_name, "field 'mCourseName'");
    target.mCourseName = (TextView) view;
    view = finder.findRequiredView(source, R.id.action_wrapper, "field 'mActionWrapper'");
    target.mActionWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ad_image, "field 'mAdImage'");
    target.mAdImage = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.expire_time, "field 'mExpireTime'");
    target.mExpireTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.limit_time, "field 'mLimitTime'");
    target.mLimitTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.lesson_name_wrapper, "field 'mLessonNameWrapper'");
    target.mLessonNameWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mRootView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.free_tg, "field 'mFreeTg'");
    target.mFreeTg = (TextView) view;
    view = finder.findRequiredView(source, R.id.buy_info_wrapper, "field 'mBuyInfoWrapper'");
    target.mBuyInfoWrapper = (LinearLayout) view;
    // The description uses the field name courseClickWrapper, without the m prefix the other
    // fields use, so error messages match the field name.
    view = finder.findRequiredView(source, R.id.course_click_wrapper, "field 'courseClickWrapper'");
    target.courseClickWrapper = (LinearLayout) view;
  }

  /**
   * After this, calls to setData or its helpers on the card would throw, because they use these
   * fields without null checks.
   */
  public static void reset(com.telrotro.jinghan.ui.card.course.LessionCardNoProgressCard target) {
    target.mLine = null;
    target.mCourseName = null;
    target.mActionWrapper = null;
    target.mAdImage = null;
    target.mExpireTime = null;
    target.mLimitTime = null;
    target.mTitle = null;
    target.mLessonNameWrapper = null;
    target.mRootView = null;
    target.mFreeTg = null;
    target.mBuyInfoWrapper = null;
    target.courseClickWrapper = null;
  }
}
