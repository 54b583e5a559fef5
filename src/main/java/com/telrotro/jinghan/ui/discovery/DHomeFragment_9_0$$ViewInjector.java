/*
 * Connects the views of a DHomeFragment_9_0 layout to that fragment's fields. inject looks up each
 * required view by id in source, casts it and stores it on target. It also gives the pic_noweb
 * image a debouncing click listener that calls target.click(). reset sets the same four fields
 * back to null.
 */
package com.telrotro.jinghan.ui.discovery;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

public class DHomeFragment_9_0$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DHomeFragment_9_0 target, Object source) {
    View view;
    // findRequiredView gets a text naming the field, and the method too where one is bound, which
    // ButterKnife uses in its error when the id is not found in source.
    view = finder.findRequiredView(source, R.id.content_list_wrapper, "field 'mContentListWrapper'");
    target.mContentListWrapper = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.content_wrapper, "field 'mContentWrapper'");
    target.mContentWrapper = view;
    view = finder.findRequiredView(source, R.id.pic_noweb, "field 'mPicNoweb' and method 'click'");
    target.mPicNoweb = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.click();
        }
      });
    view = finder.findRequiredView(source, R.id.no_web_wrapper, "field 'mNoWebWrapper'");
    target.mNoWebWrapper = view;
  }

  public static void reset(DHomeFragment_9_0 target) {
    target.mContentListWrapper = null;
    target.mContentWrapper = null;
    target.mPicNoweb = null;
    target.mNoWebWrapper = null;
  }
}
