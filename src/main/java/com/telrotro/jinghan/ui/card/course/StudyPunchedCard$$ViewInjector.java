/*
 * Binds StudyPunchedCard's seven view fields from source by ID and wires three click targets to
 * its methods. set_target and progress_wrapper both call targetClick, and question_view calls
 * question without being stored in a field. reset nulls the seven fields but leaves the listeners
 * on the views.
 */
package com.telrotro.jinghan.ui.card.course;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class StudyPunchedCard$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.card.course.StudyPunchedCard target, Object source) {
    View view;
    // DebouncingOnClickListener ignores taps that follow too soon after one it has handled, so a
    // quick double tap starts the goal screen once.
    view = finder.findRequiredView(source, R.id.set_target, "field 'mSetTarget' and method 'targetClick'");
    target.mSetTarget = (android.widget.TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.targetClick();
        }
      });
    view = finder.findRequiredView(source, R.id.arc_progress, "field 'mArcProgress'");
    target.mArcProgress = (com.telrotro.jinghan.widget.MProgressView) view;
    // The progress area leads to the same targetClick as set_target, so the goal screen opens from
    // whichever of the two setData makes visible.
    view = finder.findRequiredView(source, R.id.progress_wrapper, "field 'mProgressWrapper' and method 'targetClick'");
    target.mProgressWrapper = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.targetClick();
        }
      });
    view = finder.findRequiredView(source, R.id.sign_in, "field 'mSignIn'");
    target.mSignIn = (android.widget.TextView) view;
    // The IDs differ from the field names here: sign_in_days goes to mDays and total_time to
    // totalTime.
    view = finder.findRequiredView(source, R.id.sign_in_days, "field 'mDays'");
    target.mDays = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.total_time, "field 'totalTime'");
    target.totalTime = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.bonus_days, "field 'bonusDays'");
    target.bonusDays = (android.widget.TextView) view;
    // question_view is looked up only to attach its listener. No field keeps it, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.question_view, "method 'question'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.question();
        }
      });
  }

  public static void reset(com.telrotro.jinghan.ui.card.course.StudyPunchedCard target) {
    target.mSetTarget = null;
    target.mArcProgress = null;
    target.mProgressWrapper = null;
    target.mSignIn = null;
    target.mDays = null;
    target.totalTime = null;
    target.bonusDays = null;
  }
}
