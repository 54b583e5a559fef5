/*
 * Binds MyWorksActivity's seven view fields to views found by id in source, and reset clears them.
 * Every lookup is required, so a layout missing any id stops injection with an error naming the
 * field. Only the back-button wrapper gets a click listener, a debouncing one that calls back()
 * and ignores which view was clicked.
 */
package com.telrotro.jinghan.ui.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

public class MyWorksActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.personal.MyWorksActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_works_wrapper, "field 'mMyWorksWrapper'");
    target.mMyWorksWrapper = (LinearLayout) view;
    // This one view is both an injected field and a click target.
    view = finder.findRequiredView(source, R.id.back_button_wrapper, "field 'mBackButtonWrapper' and method 'back'");
    target.mBackButtonWrapper = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.dubshow_title, "field 'mDubshowTitle'");
    target.mDubshowTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.error, "field 'mError'");
    target.mError = (ImageView) view;
    view = finder.findRequiredView(source, R.id.loading_image, "field 'mLoadingImage'");
    target.mLoadingImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.loading_image_wrapper, "field 'mLoadingImageWrapper'");
    target.mLoadingImageWrapper = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.load_more_indicator, "field 'mLoadMoreIndicator'");
    target.mLoadMoreIndicator = (RelativeLayout) view;
  }

  /**
   * Nulls the seven fields; the back listener stays attached to its view.
   */
  public static void reset(com.telrotro.jinghan.ui.personal.MyWorksActivity target) {
    target.mMyWorksWrapper = null;
    target.mBackButtonWrapper = null;
    target.mDubshowTitle = null;
    target.mError = null;
    target.mLoadingImage = null;
    target.mLoadingImageWrapper = null;
    target.mLoadMoreIndicator = null;
  }
}
