/*
 * Binds the fragment's layout views to its fields and attaches its click handlers. inject runs
 * against an inflated view hierarchy, and reset later clears the same fields. Each lookup uses the
 * finder's required-view call, whose description string names the field or method that needs that
 * view.
 */
package com.telrotro.jinghan.ui.dynamic;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

public class DynamicFragment$$ViewInjector {
  /**
   * Looks up each view by id from source, casts it to the field's type and stores it on target.
   * The message view and the no-network wrapper both send taps to target.click. The scroll-to-top
   * view has no field and only sends taps to toTop.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.dynamic.DynamicFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_image_view, "field 'mMessageImageView'");
    target.mMessageImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.message_view, "field 'mMessageView' and method 'click'");
    target.mMessageView = (FrameLayout) view;
    // A debouncing listener, so rapid repeated taps collapse into one click call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    target.mContentListWrapper = (FrameLayout) finder.findRequiredView(source, R.id.content_list_wrapper, "field 'mContentListWrapper'");
    view = finder.findRequiredView(source, R.id.content_wrapper, "field 'mContentWrapper'");
    target.mContentWrapper = view;
    view = finder.findRequiredView(source, R.id.no_web_wrapper, "field 'mNoWebWrapper' and method 'click'");
    target.mNoWebWrapper = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    target.mMessageRed = (ImageView) finder.findRequiredView(source, R.id.message_red, "field 'mMessageRed'");
    view = finder.findRequiredView(source, R.id.square_top, "method 'toTop'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.toTop();
        }
      });
  }

  /**
   * Nulls every view field that inject set. The click listeners stay attached to the views.
   */
  public static void reset(com.telrotro.jinghan.ui.dynamic.DynamicFragment target) {
    target.mMessageImageView = null;
    target.mMessageView = null;
    target.mContentListWrapper = null;
    target.mContentWrapper = null;
    target.mNoWebWrapper = null;
    target.mMessageRed = null;
  }
}
