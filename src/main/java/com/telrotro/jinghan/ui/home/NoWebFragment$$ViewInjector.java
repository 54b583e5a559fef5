/*
 * Binds the root layout and the no-network image of NoWebFragment, and routes clicks on that image
 * to the fragment's click method. reset clears both fields but leaves the listener set on the
 * view.
 */
package com.telrotro.jinghan.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

public class NoWebFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.home.NoWebFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mRoot = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.pic_noweb, "field 'mPicNoweb' and method 'click'");
    target.mPicNoweb = (ImageView) view;
    // DebouncingOnClickListener drops further clicks that arrive before the current one has been
    // handled, so a burst of taps triggers a single retry.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
  }

  public static void reset(com.telrotro.jinghan.ui.home.NoWebFragment target) {
    target.mRoot = null;
    target.mPicNoweb = null;
  }
}
