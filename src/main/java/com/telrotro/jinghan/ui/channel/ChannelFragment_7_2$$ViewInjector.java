/*
 * Connects ChannelFragment_7_2 to its layout. inject looks up five views by id in source, casts
 * each one to its widget type and stores it in the fragment's matching field. It then puts
 * listeners on five more ids, and every one of them forwards to the fragment's single onClick.
 * reset clears the stored view references, so it is the counterpart of inject.
 */
package com.telrotro.jinghan.ui.channel;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

public class ChannelFragment_7_2$$ViewInjector {
  /**
   * Each lookup is required: the finder fails rather than returning null, and its description
   * string names the field or method in that failure, so a layout missing any of these ids breaks
   * injection here.
   */
  public static void inject(ButterKnife.Finder finder, final ChannelFragment_7_2 target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_image_view, "field 'mMessageImageView'");
    target.mMessageImageView = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.remind_text, "field 'remindText'");
    target.remindText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.remind_wrapper, "field 'remindWrapper'");
    target.remindWrapper = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.content_wrapper, "field 'mContentWrapper'");
    target.mContentWrapper = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.no_web_wrapper, "field 'mNoWeb'");
    target.mNoWeb = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.message_view, "method 'onClick'");
    // DebouncingOnClickListener filters rapid repeat taps before doClick reaches the fragment; the
    // five listeners differ only in the view they sit on, and onClick tells them apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.search_view, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_history_wrapper, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.new_mb_view, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.pic_noweb, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onClick(view);
        }
      });
  }

  /**
   * Only the five field references are cleared; the click listeners stay attached to their views.
   */
  public static void reset(ChannelFragment_7_2 target) {
    target.mMessageImageView = null;
    target.remindText = null;
    target.remindWrapper = null;
    target.mContentWrapper = null;
    target.mNoWeb = null;
  }
}
