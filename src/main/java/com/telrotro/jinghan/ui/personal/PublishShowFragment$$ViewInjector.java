/*
 * Binds PublishShowFragment's container, error image and load-more indicator from source by id,
 * each lookup required, and reset clears those three fields. No click listeners are attached.
 */
package com.telrotro.jinghan.ui.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class PublishShowFragment$$ViewInjector {
  /**
   * source is the view passed by the fragment's inject calls.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.personal.PublishShowFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.error, "field 'mError'");
    target.mError = (ImageView) view;
    view = finder.findRequiredView(source, R.id.load_more_indicator, "field 'mLoadMoreIndicator'");
    target.mLoadMoreIndicator = (RelativeLayout) view;
  }

  public static void reset(com.telrotro.jinghan.ui.personal.PublishShowFragment target) {
    target.mContainer = null;
    target.mError = null;
    target.mLoadMoreIndicator = null;
  }
}
