/*
 * Copies the fragment's three views out of its layout into its fields, each looked up by id
 * through the ButterKnife finder, and nulls the same fields again on reset.
 */
package com.telrotro.jinghan.ui.discovery;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class DActivityFragment$$ViewInjector  {
  /**
   * Each lookup is a required one, so a layout missing one of these ids fails here rather than
   * leaving a null field behind.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.discovery.DActivityFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = (WebView) view;
    view = finder.findRequiredView(source, R.id.empty_view_root, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.empty_view_indicator, "field 'mEmptyViewIndicator'");
    target.mEmptyViewIndicator = (ImageView) view;
  }

  public static void reset(com.telrotro.jinghan.ui.discovery.DActivityFragment target) {
    target.webView = null;
    target.mEmptyView = null;
    target.mEmptyViewIndicator = null;
  }
}
