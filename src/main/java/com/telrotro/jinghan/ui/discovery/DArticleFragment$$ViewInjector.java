/*
 * Looks up the fragment's views in the source by resource id and stores the no-network and content
 * wrappers in the target's fields. It routes debounced clicks on the no-network wrapper to click()
 * and on the add-article button to newArticle(); reset clears the two stored fields.
 */
package com.telrotro.jinghan.ui.discovery;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

public class DArticleFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.discovery.DArticleFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is absent; the description string names the field and
    // method that need the view, for that failure message.
    view = finder.findRequiredView(source, R.id.no_web_wrapper, "field 'mNoWebWrapper' and method 'click'");
    target.mNoWebWrapper = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click();
        }
      });
    view = finder.findRequiredView(source, R.id.content_wrapper, "field 'mContentWrapper'");
    target.mContentWrapper = view;
    view = finder.findRequiredView(source, R.id.btn_add_article, "method 'newArticle'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.newArticle();
        }
      });
  }

  public static void reset(com.telrotro.jinghan.ui.discovery.DArticleFragment target) {
    // The add-article button has no field, so only the two wrappers need clearing.
    target.mNoWebWrapper = null;
    target.mContentWrapper = null;
  }
}
