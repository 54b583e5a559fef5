/*
 * Binds the three view fields of UnpublishShowFragment to views found by id in a given source, and
 * clears them again in reset.
 */
package com.telrotro.jinghan.ui.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class UnpublishShowFragment$$ViewInjector {
  /**
   * Each lookup uses ButterKnife's required-view lookup, which fails when the id is absent; the
   * quoted field name goes into that failure message. The casts assume the layout's view types.
   */
  public static void inject(final ButterKnife.Finder finder, final com.telrotro.jinghan.ui.personal.UnpublishShowFragment target, Object source) {
            View view;
        view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
        target.mContainer = (LinearLayout) view;
          view = finder.findRequiredView(source, R.id.error, "field 'mError'");
        target.mError = (ImageView) view;
          view = finder.findRequiredView(source, R.id.load_more_indicator, "field 'mLoadMoreIndicator'");
        target.mLoadMoreIndicator = (RelativeLayout) view;
  }

  /**
   * Nulling the fields stops the fragment holding views after they are torn down.
   */
  public static void reset(final com.telrotro.jinghan.ui.personal.UnpublishShowFragment target) {
            target.mContainer = null;
            target.mError = null;
            target.mLoadMoreIndicator = null;
  }
}
