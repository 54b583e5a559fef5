/*
 * Binds the views of a LivePPT to its fields from a given source, and clears those fields again.
 * inject looks up each view by resource id, casts it to the field's type and stores it. It also
 * hooks the audio and video buttons to playAudio and playVideo through debounced click listeners.
 * reset sets every bound field back to null. inject has to run before LivePPT touches any of these
 * fields.
 */
package com.telrotro.jinghan.ui.live.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

public class LivePPT$$ViewInjector {
  /**
   * Every lookup is required, so a missing id stops injection with an error that names the field
   * in the quoted text. Each cast fails if the layout uses a different view class for that id.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.live.widget.LivePPT target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.papers, "field 'mPapers'");
    target.mPapers = (com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager) view;
    view = finder.findRequiredView(source, R.id.donut_progress, "field 'mDonutProgress'");
    target.mDonutProgress = (com.github.lzyzsd.circleprogress.DonutProgress) view;
    view = finder.findRequiredView(source, R.id.audio_button, "field 'mAudioButton' and method 'playAudio'");
    target.mAudioButton = (android.widget.CheckedTextView) view;
    // The debouncing listener drops a click that arrives while another click is being handled, so
    // rapid taps on the button reach playAudio once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.playAudio();
        }
      });
    view = finder.findRequiredView(source, R.id.audio_wrapper, "field 'mAudioWrapper'");
    target.mAudioWrapper = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.video_surface, "field 'mVideoSurface'");
    target.mVideoSurface = (android.view.SurfaceView) view;
    view = finder.findRequiredView(source, R.id.video_wrapper, "field 'mVideoWrapper'");
    target.mVideoWrapper = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.video_donut_progress, "field 'mVideoDonutProgress'");
    target.mVideoDonutProgress = (com.github.lzyzsd.circleprogress.DonutProgress) view;
    view = finder.findRequiredView(source, R.id.video_button, "field 'mVideoButton' and method 'playVideo'");
    target.mVideoButton = (android.widget.CheckedTextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.playVideo();
        }
      });
    view = finder.findRequiredView(source, R.id.txt_page_no, "field 'mTxtPageNo'");
    target.mTxtPageNo = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.mask, "field 'mMask'");
    target.mMask = view;
    view = finder.findRequiredView(source, R.id.video_button_wrapper, "field 'mVideoButtonWrapper'");
    target.mVideoButtonWrapper = (android.widget.FrameLayout) view;
  }

  /**
   * Only drops the view references held by the target. The click listeners that inject set stay on
   * the views themselves.
   */
  public static void reset(com.telrotro.jinghan.ui.live.widget.LivePPT target) {
    target.mPapers = null;
    target.mDonutProgress = null;
    target.mAudioButton = null;
    target.mAudioWrapper = null;
    target.mVideoSurface = null;
    target.mVideoWrapper = null;
    target.mVideoDonutProgress = null;
    target.mVideoButton = null;
    target.mTxtPageNo = null;
    target.mMask = null;
    target.mVideoButtonWrapper = null;
  }
}
