/*
 * Binds StudyCommentCard's view fields to views found in an inflated layout and later clears them.
 * inject looks up fifteen IDs in source through the finder and stores each result, cast to the
 * field's widget type, on the target. reset sets the same fifteen fields back to null. inject must
 * run before the card touches these fields, and after reset any use of them throws a
 * NullPointerException.
 */
package com.telrotro.jinghan.ui.card.course;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class StudyCommentCard$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which fails if the ID is absent from source; the
   * quoted text names the field in that error. A view of the wrong class fails on the cast
   * instead, so the layout's widget types must match the fields, e.g. user_photo must be a
   * CircleImageView.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.card.course.StudyCommentCard target, Object source) {
    View view;
    // line and top_line are stored as plain View with no cast, so any widget type is accepted for
    // them.
    view = finder.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mLine = view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.header_wrapper, "field 'mHeaderWrapper'");
    target.mHeaderWrapper = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.user_photo, "field 'mUserPhoto'");
    target.mUserPhoto = (de.hdodenhof.circleimageview.CircleImageView) view;
    view = finder.findRequiredView(source, R.id.user_name, "field 'mUserName'");
    target.mUserName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.icon1, "field 'mIcon1'");
    target.mIcon1 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.icon2, "field 'mIcon2'");
    target.mIcon2 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.icon3, "field 'mIcon3'");
    target.mIcon3 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.icon4, "field 'mIcon4'");
    target.mIcon4 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.icon5, "field 'mIcon5'");
    target.mIcon5 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.level_icon_wrapper, "field 'mLevelIconWrapper'");
    target.mLevelIconWrapper = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.count, "field 'mCount'");
    target.mCount = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.top_line, "field 'mTopLine'");
    target.mTopLine = view;
  }

  /**
   * Drops every reference that inject set, so the card stops holding the layout's views; it does
   * not touch listeners or view state.
   */
  public static void reset(com.telrotro.jinghan.ui.card.course.StudyCommentCard target) {
    target.mLine = null;
    target.mTitle = null;
    target.mHeaderWrapper = null;
    target.mUserPhoto = null;
    target.mUserName = null;
    target.mIcon1 = null;
    target.mIcon2 = null;
    target.mIcon3 = null;
    target.mIcon4 = null;
    target.mIcon5 = null;
    target.mLevelIconWrapper = null;
    target.mContent = null;
    target.mTime = null;
    target.mCount = null;
    target.mTopLine = null;
  }
}
