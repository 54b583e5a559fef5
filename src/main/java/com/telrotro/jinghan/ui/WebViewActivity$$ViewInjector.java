/*
 * ButterKnife.inject runs inject, which sets mTitle and hooks the cancel wrapper; reset clears
 * mTitle again. A title or cancel_button_wrapper view missing from the layout makes
 * findRequiredView fail instead of leaving a null.
 */
package com.telrotro.jinghan.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

/**
 * Binds WebViewActivity's title and routes the back button to back.
 */
public class WebViewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WebViewActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    // The wrapper is not stored in a field; it only gets a debouncing click listener that calls
    // back.
    view = finder.findRequiredView(source, R.id.cancel_button_wrapper, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
  }

  public static void reset(WebViewActivity target) {
    target.mTitle = null;
  }
}
