/*
 * Binds the seven annotated views of a banner card by id from source, casting each one to its
 * field type; findRequiredView fails with the quoted field description when an id is absent. reset
 * drops every one of those references, so the card no longer holds the views.
 */
package com.telrotro.jinghan.ui.card;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.AutoScrollViewPagerEx;
import com.viewpagerindicator.CirclePageIndicator;

public class RemmeddBannerCardFrameCard$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final RemmeddBannerCardFrameCard target, Object source) {
    View view;
    // mLine needs no cast because its field is a plain View.
    view = finder.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mLine = view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView)view;
    view = finder.findRequiredView(source, R.id.more_btn, "field 'mMoreBtn'");
    target.mMoreBtn = (TextView)view;
    view = finder.findRequiredView(source, R.id.header_wrapper, "field 'mHeaderWrapper'");
    target.mHeaderWrapper = (RelativeLayout)view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager'");
    target.mViewpager = (AutoScrollViewPagerEx)view;
    view = finder.findRequiredView(source, R.id.vpindicator, "field 'mVpindicator'");
    target.mVpindicator = (CirclePageIndicator)view;
    view = finder.findRequiredView(source, R.id.home_banner_wrapper, "field 'mHomeBannerWrapper'");
    target.mHomeBannerWrapper = (RelativeLayout)view;
  }

  /**
   * Must cover the same fields as inject; a field added there but not here would keep its view
   * after reset.
   */
  public static void reset(RemmeddBannerCardFrameCard target) {
    target.mLine = null;
    target.mTitle = null;
    target.mMoreBtn = null;
    target.mHeaderWrapper = null;
    target.mViewpager = null;
    target.mVpindicator = null;
    target.mHomeBannerWrapper = null;
  }
}
