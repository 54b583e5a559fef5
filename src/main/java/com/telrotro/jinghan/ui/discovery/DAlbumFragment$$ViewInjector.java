/*
 * Looks up the album fragment's content and no-network views by id and routes taps on the
 * no-network view to its click method; reset nulls both fields.
 */
package com.telrotro.jinghan.ui.discovery;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

public class DAlbumFragment$$ViewInjector  {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.discovery.DAlbumFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_wrapper, "field 'mContentWrapper'");
    target.mContentWrapper = view;
    view = finder.findRequiredView(source, R.id.no_web_wrapper, "field 'mNoWebWrapper' and method 'click'");
    target.mNoWebWrapper = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.click();
        }
      });
  }

  public static void reset(com.telrotro.jinghan.ui.discovery.DAlbumFragment target) {
    target.mContentWrapper = null;
    target.mNoWebWrapper = null;
  }
}
