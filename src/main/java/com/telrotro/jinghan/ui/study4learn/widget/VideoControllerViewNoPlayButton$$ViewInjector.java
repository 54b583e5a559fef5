/*
 * Binds the controller's views for VideoControllerViewNoPlayButton, reached from
 * ButterKnife.inject(this, mRoot) through the target's class name plus $$ViewInjector. inject
 * looks up each view by id inside the given source and casts it to the field's type, and reset
 * sets the same fields back to null. The fields listed here match the target's @InjectView fields
 * one for one, so the two methods cover the same set.
 */
package com.telrotro.jinghan.ui.study4learn.widget;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mofun.widget.DottedSeekBar;
import com.telrotro.jinghan.R;

public class VideoControllerViewNoPlayButton$$ViewInjector {
  /**
   * source is the inflated controller root, and finder decides how ids are resolved within it.
   * Every lookup is required, so an id absent from the layout stops binding with an exception that
   * names the field from the quoted description.
   */
  public static void inject(ButterKnife.Finder finder, VideoControllerViewNoPlayButton target, Object source) {
    // One reused local holds each found view only long enough to cast and store it.
    View view;
    view = finder.findRequiredView(source, R.id.video_controller_space_before_progress, "field 'mVideoControllerSpaceBeforeProgress'");
    // The cast must match the widget in the layout; a different widget type under this id fails
    // with a ClassCastException.
    target.mVideoControllerSpaceBeforeProgress = (Space) view;
    view = finder.findRequiredView(source, R.id.video_controller_progress, "field 'mVideoControllerProgress'");
    target.mVideoControllerProgress = (DottedSeekBar) view;
    view = finder.findRequiredView(source, R.id.video_controller_time_current, "field 'mVideoControllerTimeCurrent'");
    target.mVideoControllerTimeCurrent = (TextView) view;
    view = finder.findRequiredView(source, R.id.video_controller_time_separate, "field 'mVideoControllerTimeSeparate'");
    target.mVideoControllerTimeSeparate = (TextView) view;
    view = finder.findRequiredView(source, R.id.video_controller_duration, "field 'mVideoControllerDuration'");
    target.mVideoControllerDuration = (TextView) view;
    view = finder.findRequiredView(source, R.id.video_controller_space_after_progress, "field 'mVideoControllerSpaceAfterProgress'");
    target.mVideoControllerSpaceAfterProgress = (Space) view;
    view = finder.findRequiredView(source, R.id.video_controller_item_space1, "field 'mVideoControllerItemSpace1'");
    target.mVideoControllerItemSpace1 = (Space) view;
    view = finder.findRequiredView(source, R.id.video_controller_item_space2, "field 'mVideoControllerItemSpace2'");
    target.mVideoControllerItemSpace2 = (Space) view;
    view = finder.findRequiredView(source, R.id.video_controller_items_container, "field 'mVideoControllerItemsContainer'");
    target.mVideoControllerItemsContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.video_controller_root, "field 'mVideoControllerRoot'");
    target.mVideoControllerRoot = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.video_controller_repeat_switch, "field 'mVideoControllerRepeatSwitch'");
    target.mVideoControllerRepeatSwitch = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.video_controller_subtitle_switch, "field 'mVideoControllerSubtitleSwitch'");
    target.mVideoControllerSubtitleSwitch = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.video_controller_fullscreen_switch, "field 'mVideoControllerFullscreenSwitch'");
    target.mVideoControllerFullscreenSwitch = (CheckBox) view;
    // This id gets its own DottedSeekBar, distinct from the one stored in
    // mVideoControllerProgress.
    view = finder.findRequiredView(source, R.id.video_controller_progress_btn, "field 'mVideoControllerProgressBtn'");
    target.mVideoControllerProgressBtn = (DottedSeekBar) view;
    view = finder.findRequiredView(source, R.id.progress_wrapper, "field 'mProgressWrapper'");
    target.mProgressWrapper = (FrameLayout) view;
  }

  /**
   * Drops every bound reference, after which the controller's view fields stay null until inject
   * runs again.
   */
  public static void reset(VideoControllerViewNoPlayButton target) {
    target.mVideoControllerSpaceBeforeProgress = null;
    target.mVideoControllerProgress = null;
    target.mVideoControllerTimeCurrent = null;
    target.mVideoControllerTimeSeparate = null;
    target.mVideoControllerDuration = null;
    target.mVideoControllerSpaceAfterProgress = null;
    target.mVideoControllerItemSpace1 = null;
    target.mVideoControllerItemSpace2 = null;
    target.mVideoControllerItemsContainer = null;
    target.mVideoControllerRoot = null;
    target.mVideoControllerRepeatSwitch = null;
    target.mVideoControllerSubtitleSwitch = null;
    target.mVideoControllerFullscreenSwitch = null;
    target.mVideoControllerProgressBtn = null;
    target.mProgressWrapper = null;
  }
}
