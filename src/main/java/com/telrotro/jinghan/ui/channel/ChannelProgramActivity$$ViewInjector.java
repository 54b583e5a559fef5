/*
 * Wires the single-list channel activity to its layout: it finds seven views by id, stores each in
 * the matching activity field, and sets debounced click listeners on the cancel and new-post
 * wrappers that call back and newMb. inject must finish before the activity touches any of those
 * fields. reset sets all seven back to null but leaves the listeners attached to the views.
 */
package com.telrotro.jinghan.ui.channel;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

public class ChannelProgramActivity$$ViewInjector {
  /**
   * findRequiredView throws if the id is missing from source, and its error names the field or
   * method from the quoted text.
   */
  public static void inject(ButterKnife.Finder finder, final ChannelProgramActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (ImageView) view;
    // This wrapper both fills a field and receives the back click, so one view object serves both
    // purposes.
    view = finder.findRequiredView(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper' and method 'back'");
    target.mCancelButtonWrapper = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.new_mb, "field 'mNewMb'");
    target.mNewMb = (ImageButton) view;
    // The new-post wrapper is handled the same way: it is stored in mNewMbWrapper and its clicks
    // call newMb.
    view = finder.findRequiredView(source, R.id.new_mb_wrapper, "field 'mNewMbWrapper' and method 'newMb'");
    target.mNewMbWrapper = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.newMb();
        }
      });
    view = finder.findRequiredView(source, R.id.title_panel, "field 'mTitlePanel'");
    target.mTitlePanel = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.content_wrapper, "field 'mContentWrapper'");
    target.mContentWrapper = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) view;
  }

  public static void reset(ChannelProgramActivity target) {
    target.mBack = null;
    target.mCancelButtonWrapper = null;
    target.mNewMb = null;
    target.mNewMbWrapper = null;
    target.mTitlePanel = null;
    target.mContentWrapper = null;
    target.mTitle = null;
  }
}
