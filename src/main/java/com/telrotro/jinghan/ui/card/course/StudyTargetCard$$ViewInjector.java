/*
 * Binds a StudyTargetCard's title, target number, progress bar, switch and time views onto its
 * public fields by resource id, and makes the set-time view call timeClick when clicked. reset
 * later sets the five fields back to null. Each lookup goes through findRequiredView, so a missing
 * id fails at once, with the quoted field or method name as its description.
 */
package com.telrotro.jinghan.ui.card.course;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.HMProgress;
import com.telrotro.jinghan.widget.ShSwitchView;

public class StudyTargetCard$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.card.course.StudyTargetCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.target_num, "field 'mTargetNum'");
    target.mTargetNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.m_progress, "field 'mMProgress'");
    target.mMProgress = (HMProgress) view;
    view = finder.findRequiredView(source, R.id.switch_view, "field 'mSwitchView'");
    target.mSwitchView = (ShSwitchView) view;
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = (TextView) view;
    // The set-time view is fetched only to attach the listener and is kept in no field, so reset
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.set_time, "method 'timeClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.timeClick();
        }
      });
  }

  public static void reset(com.telrotro.jinghan.ui.card.course.StudyTargetCard target) {
    target.mTitle = null;
    target.mTargetNum = null;
    target.mMProgress = null;
    target.mSwitchView = null;
    target.mTime = null;
  }
}
