/*
 * Fills VideoControllerView's eight public view fields from the controller layout by id, and
 * clears them again on reset. No listeners are attached here.
 */
package com.telrotro.jinghan.widget;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mofun.widget.DottedSeekBar;
import com.telrotro.jinghan.R;

/**
 * Binds the views of VideoControllerView's layout.
 */
public class VideoControllerView$$ViewInjector {
  /**
   * VideoControllerView's constructor reaches this through ButterKnife.inject with the inflated
   * layout root as source, so all eight ids must be inside that layout. findRequiredView fails
   * with the given field name when one is missing. Each cast fails if an id belongs to a view of
   * another class, such as a plain View under video_controller_progress instead of a
   * DottedSeekBar.
   */
  public static void inject(ButterKnife.Finder finder, final VideoControllerView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_controller_root, "field 'mVideoControllerRoot'");
    target.mVideoControllerRoot = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.video_controller_play_controller, "field 'mVideoControllerPlayController'");
    target.mVideoControllerPlayController = (ImageView) view;
    view = finder.findRequiredView(source, R.id.video_controller_progress, "field 'mVideoControllerProgress'");
    target.mVideoControllerProgress = (DottedSeekBar) view;
    view = finder.findRequiredView(source, R.id.video_controller_time_current, "field 'mVideoControllerTimeCurrent'");
    target.mVideoControllerTimeCurrent = (TextView) view;
    view = finder.findRequiredView(source, R.id.video_controller_duration, "field 'mVideoControllerDuration'");
    target.mVideoControllerDuration = (TextView) view;
    view = finder.findRequiredView(source, R.id.video_controller_repeat_switch, "field 'mVideoControllerRepeatSwitch'");
    target.mVideoControllerRepeatSwitch = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.video_controller_subtitle_switch, "field 'mVideoControllerSubtitleSwitch'");
    target.mVideoControllerSubtitleSwitch = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.video_controller_fullscreen_switch, "field 'mVideoControllerFullscreenSwitch'");
    target.mVideoControllerFullscreenSwitch = (CheckBox) view;
  }

  /**
   * Leaves the views in the layout and only drops these references, so any field used after this
   * is null.
   */
  public static void reset(VideoControllerView target) {
    target.mVideoControllerRoot = null;
    target.mVideoControllerPlayController = null;
    target.mVideoControllerProgress = null;
    target.mVideoControllerTimeCurrent = null;
    target.mVideoControllerDuration = null;
    target.mVideoControllerRepeatSwitch = null;
    target.mVideoControllerSubtitleSwitch = null;
    target.mVideoControllerFullscreenSwitch = null;
  }
}
