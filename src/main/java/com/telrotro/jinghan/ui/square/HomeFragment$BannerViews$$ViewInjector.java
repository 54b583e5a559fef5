/*
 * Binds the four views of the banner header (pager, course name, section count and page indicator)
 * to a HomeFragment.BannerViews holder. inject looks up and casts each view from the source it is
 * given, and reset nulls them.
 */
package com.telrotro.jinghan.ui.square;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.AutoScrollViewPagerEx;
import com.viewpagerindicator.CirclePageIndicator;

public class HomeFragment$BannerViews$$ViewInjector {
  /**
   * The fragment passes its separately inflated banner layout as source, so these ids must exist
   * in that layout rather than in the fragment's main layout.
   */
  public static void inject(ButterKnife.Finder finder, HomeFragment.BannerViews target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_banner_viewpager, "field 'bannerViewPager'");
    target.bannerViewPager = (AutoScrollViewPagerEx) view;
    view = finder.findRequiredView(source, R.id.home_banner_course_name, "field 'banner_course_name'");
    target.banner_course_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.home_banner_course_sections_count, "field 'banner_course_sections_count'");
    target.banner_course_sections_count = (TextView) view;
    view = finder.findRequiredView(source, R.id.home_banner_vpindicator, "field 'home_banner_vpindicator'");
    target.home_banner_vpindicator = (CirclePageIndicator) view;
  }

  /**
   * Clears only the holder's fields; the views stay attached to the banner layout.
   */
  public static void reset(HomeFragment.BannerViews target) {
    target.bannerViewPager = null;
    target.banner_course_name = null;
    target.banner_course_sections_count = null;
    target.home_banner_vpindicator = null;
  }
}
