/*
 * Binds and unbinds the views of LiveSectionCard. inject looks up each required view by resource
 * id in the given source through the ButterKnife finder and casts it into the matching card field.
 * reset sets the same fields back to null. inject has to run after the card layout is inflated,
 * and reset drops the view references afterwards.
 */
package com.telrotro.jinghan.ui.card;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class LiveSectionCard$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LiveSectionCard target, Object source) {
    View view;
    // The quoted field text is only used in the finder's error message, which is raised when the
    // id is missing from source.
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.state_no_start, "field 'mStateNoStart'");
    target.mStateNoStart = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.state_end, "field 'mStateEnd'");
    target.mStateEnd = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.state_start, "field 'mStateStart'");
    target.mStateStart = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mRootView = (RelativeLayout) view;
  }

  public static void reset(LiveSectionCard target) {
    target.mTime = null;
    target.mStateNoStart = null;
    target.mStateEnd = null;
    target.mStateStart = null;
    target.mRootView = null;
  }
}
