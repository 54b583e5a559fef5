/*
 * Binds the layout's views to the fields of a StudyPPTActivity and wires its click handlers, then
 * clears those fields again on reset. inject looks up each view by id through the given finder and
 * source, casts it to the field's type and stores it. For the clickable views it also attaches a
 * listener that calls the matching activity method. reset is meant to follow inject and sets every
 * bound field back to null.
 */
package com.telrotro.jinghan.ui.study4learn.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.AudioController;

public class StudyPPTActivity$$ViewInjector {
  /**
   * The target must already have its content view set, because every lookup here is required. The
   * description passed with each id names the field and method, so a missing view can be reported
   * by name.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.study4learn.activity.StudyPPTActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.papers, "field 'mPapers'");
    // The cast depends on the layout: a view of another type under this id throws
    // ClassCastException here.
    target.mPapers = (RecyclerViewPager) view;
    view = finder.findRequiredView(source, R.id.donut_progress, "field 'mDonutProgress'");
    target.mDonutProgress = (DonutProgress) view;
    view = finder.findRequiredView(source, R.id.audio_button, "field 'mAudioButton' and method 'playAudio'");
    target.mAudioButton = (CheckedTextView) view;
    // The debouncing listener ignores a click that follows too quickly after one it has just
    // handled, so a double tap does not toggle audio playback twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.playAudio();
        }
      });
    view = finder.findRequiredView(source, R.id.audio_wrapper, "field 'mAudioWrapper'");
    target.mAudioWrapper = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.video_surface, "field 'mVideoSurface'");
    target.mVideoSurface = (SurfaceView) view;
    view = finder.findRequiredView(source, R.id.video_wrapper, "field 'mVideoWrapper'");
    target.mVideoWrapper = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.video_donut_progress, "field 'mVideoDonutProgress'");
    target.mVideoDonutProgress = (DonutProgress) view;
    view = finder.findRequiredView(source, R.id.video_button, "field 'mVideoButton' and method 'playVideo'");
    target.mVideoButton = (CheckedTextView) view;
    // The same debouncing guards playVideo, whose toggle reads the player's current playing state.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.playVideo();
        }
      });
    view = finder.findRequiredView(source, R.id.mask, "field 'mMask'");
    // mMask is kept as a plain View, so no cast is needed.
    target.mMask = view;
    view = finder.findRequiredView(source, R.id.video_button_wrapper, "field 'mVideoButtonWrapper'");
    target.mVideoButtonWrapper = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.pre, "field 'mPre'");
    target.mPre = (TextView) view;
    view = finder.findRequiredView(source, R.id.page_num, "field 'mPageNum'");
    target.mPageNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.next, "field 'mNext'");
    target.mNext = (TextView) view;
    view = finder.findRequiredView(source, R.id.next_step, "field 'mNextStep' and method 'nextStep'");
    target.mNextStep = (TextView) view;
    // nextStep records progress and can finish the activity, so the debounce also keeps a double
    // tap from sending the request twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.nextStep();
        }
      });
    view = finder.findRequiredView(source, R.id.toobar_wrapper, "field 'mToobarWrapper'");
    target.mToobarWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.fullscreen_switch, "field 'mFullscreenSwitch' and method 'fullscreenSwitch'");
    target.mFullscreenSwitch = (RadioButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.fullscreenSwitch();
        }
      });
    view = finder.findRequiredView(source, R.id.audio, "field 'mAudio'");
    target.mAudio = (AudioController) view;
    // The return button is looked up only to attach its click handler; no field holds it.
    view = finder.findRequiredView(source, R.id.float_return, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
  }

  /**
   * Nulls every field that inject assigned; the click listeners stay attached to the views
   * themselves.
   */
  public static void reset(com.telrotro.jinghan.ui.study4learn.activity.StudyPPTActivity target) {
    target.mPapers = null;
    target.mDonutProgress = null;
    target.mAudioButton = null;
    target.mAudioWrapper = null;
    target.mVideoSurface = null;
    target.mVideoWrapper = null;
    target.mVideoDonutProgress = null;
    target.mVideoButton = null;
    target.mMask = null;
    target.mVideoButtonWrapper = null;
    target.mContent = null;
    target.mPre = null;
    target.mPageNum = null;
    target.mNext = null;
    target.mNextStep = null;
    target.mToobarWrapper = null;
    target.mFullscreenSwitch = null;
    target.mAudio = null;
  }
}
