/*
 * Binds the ad banner holder's view: inject looks up the required ad_banner_place view in the
 * source and stores it on the holder as a LinearLayout, and reset clears that field again.
 */
package com.telrotro.jinghan.ui.square;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class HomeFragmentAdapter$ADViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HomeFragmentAdapter.ADViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ad_banner_place, "field 'ad_banner_place'");
    target.ad_banner_place = (LinearLayout) view;
  }

  public static void reset(HomeFragmentAdapter.ADViewHolder target) {
    target.ad_banner_place = null;
  }
}
