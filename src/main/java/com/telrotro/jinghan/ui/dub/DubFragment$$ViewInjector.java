/*
 * Links the fragment's view fields to views found by id in the given source. It also wires four of
 * those views (history, search, message and no-network) to the fragment's single click handler.
 * reset clears every field that inject sets.
 */
package com.telrotro.jinghan.ui.dub;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class DubFragment$$ViewInjector {
  /**
   * findRequiredView reports a missing id using the description string. Each click goes through a
   * debouncing listener, so quick repeated taps do not reach click twice. The listeners capture
   * the final target and call it directly.
   */
  public static void inject(ButterKnife.Finder finder, final DubFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_history_wrapper, "field 'mBtnHistoryWrapper' and method 'click'");
    target.mBtnHistoryWrapper = (RelativeLayout) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.search_view, "field 'mSearchView' and method 'click'");
    target.mSearchView = (LinearLayout) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    // The message icon, the content wrapper and the red dot are only stored. They get no click
    // listener.
    target.mMessageImageView = (ImageView) finder.findRequiredView(source, R.id.message_image_view, "field 'mMessageImageView'");
    view = finder.findRequiredView(source, R.id.message_view, "field 'mMessageView' and method 'click'");
    target.mMessageView = (FrameLayout) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.no_web_wrapper, "field 'mNoWebWrapper' and method 'click'");
    target.mNoWebWrapper = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.content_wrapper, "field 'mContentWrapper'");
    target.mContentWrapper = view;
    target.mMessageRed = (ImageView) finder.findRequiredView(source, R.id.message_red, "field 'mMessageRed'");
  }

  /**
   * Sets all seven fields that inject assigned back to null, so the fragment stops holding those
   * views.
   */
  public static void reset(DubFragment target) {
    target.mBtnHistoryWrapper = null;
    target.mSearchView = null;
    target.mMessageImageView = null;
    target.mMessageView = null;
    target.mNoWebWrapper = null;
    target.mContentWrapper = null;
    target.mMessageRed = null;
  }
}
