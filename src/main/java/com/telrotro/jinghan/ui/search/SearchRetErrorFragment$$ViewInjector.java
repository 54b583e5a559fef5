/*
 * Binds the error page's image and two wrappers by id, and sets sendRecommend as the click handler
 * of both the recommend wrapper and the send button. Both handlers use ButterKnife's debouncing
 * listener, which drops a repeat click that arrives before the previous one has been let through.
 * reset clears the three fields but leaves the listeners on the views.
 */
package com.telrotro.jinghan.ui.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

public class SearchRetErrorFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.search.SearchRetErrorFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.errThumbnails, "field 'err_thumbnails'");
    target.err_thumbnails = (ImageView) view;
    view = finder.findRequiredView(source, R.id.btnRecommendWrapper, "field 'recommend_wrapper' and method 'sendRecommend'");
    target.recommend_wrapper = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.sendRecommend(p0);
        }
      });
    // The thanks wrapper has no click handler, so it is cast straight from the lookup.
    target.show_thanks_wrapper = (LinearLayout) finder.findRequiredView(source, R.id.showThanksWrapper, "field 'show_thanks_wrapper'");
    // The send button is not kept in a field; it only receives the listener.
    view = finder.findRequiredView(source, R.id.btnSendRecommend, "method 'sendRecommend'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.sendRecommend(p0);
        }
      });
  }

  public static void reset(com.telrotro.jinghan.ui.search.SearchRetErrorFragment target) {
    target.err_thumbnails = null;
    target.recommend_wrapper = null;
    target.show_thanks_wrapper = null;
  }
}
