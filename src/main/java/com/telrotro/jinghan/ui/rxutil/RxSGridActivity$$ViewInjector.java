/*
 * Fills RxSGridActivity's title and cancel-button fields from the view source, using optional
 * lookups, so either field stays null if the layout lacks that view. Only a cancel button that is
 * found gets a debounced click listener. reset clears both fields.
 */
package com.telrotro.jinghan.ui.rxutil;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

/**
 * Binds RxSGridActivity's optional title and back button; the back button calls back.
 */
public class RxSGridActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RxSGridActivity target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.title);
    target.mTitle = (TextView) view;
    view = finder.findOptionalView(source, R.id.cancel_button_wrapper);
    target.mCancelButtonWrapper = (LinearLayout) view;
    // With no cancel wrapper there is nothing to click, so no listener is set.
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.back();
          }
        });
    }
  }

  public static void reset(RxSGridActivity target) {
    target.mTitle = null;
    target.mCancelButtonWrapper = null;
  }
}
