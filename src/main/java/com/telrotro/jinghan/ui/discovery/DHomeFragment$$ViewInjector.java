/*
 * Fills DHomeFragment's view fields from a layout source through ButterKnife's Finder. inject
 * looks up four required views by id and stores them, casting where the field has a view type,
 * then sets a debounced click on the no-network picture that calls target.click(). reset nulls the
 * same four fields.
 */
package com.telrotro.jinghan.ui.discovery;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

public class DHomeFragment$$ViewInjector {
  /**
   * The string passed with each id names the field in the error raised when that id is absent from
   * source.
   */
  public static void inject(ButterKnife.Finder finder, final DHomeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_list_wrapper, "field 'mContentListWrapper'");
    target.mContentListWrapper = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.content_wrapper, "field 'mContentWrapper'");
    target.mContentWrapper = view;
    view = finder.findRequiredView(source, R.id.pic_noweb, "field 'mPicNoweb' and method 'click'");
    target.mPicNoweb = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click();
        }
      });
    view = finder.findRequiredView(source, R.id.no_web_wrapper, "field 'mNoWebWrapper'");
    target.mNoWebWrapper = view;
  }

  public static void reset(DHomeFragment target) {
    target.mContentListWrapper = null;
    target.mContentWrapper = null;
    target.mPicNoweb = null;
    target.mNoWebWrapper = null;
  }
}
