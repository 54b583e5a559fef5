/*
 * Binds the fragment's web view, empty-state root and indicator image from an inflated view tree
 * by id. inject must run before those fields are used, and reset nulls all three so the fragment
 * stops holding the views.
 */
package com.telrotro.jinghan.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class WebViewFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.WebViewFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = (android.webkit.WebView) view;
    view = finder.findRequiredView(source, R.id.empty_view_root, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.empty_view_indicator, "field 'mEmptyViewIndicator'");
    target.mEmptyViewIndicator = (android.widget.ImageView) view;
  }

  public static void reset(com.telrotro.jinghan.ui.WebViewFragment target) {
    target.webView = null;
    target.mEmptyView = null;
    target.mEmptyViewIndicator = null;
  }
}
