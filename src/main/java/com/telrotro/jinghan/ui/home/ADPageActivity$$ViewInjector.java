/*
 * Binds the ad image and skip button of ADPageActivity from views found by id. reset clears both
 * fields again. findRequiredView throws if a view is missing, and the quoted names appear in that
 * error.
 */
package com.telrotro.jinghan.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class ADPageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.home.ADPageActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ad_image, "field 'adImage'");
    target.adImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.click_skip_btn, "field 'clickSkipBtn'");
    target.clickSkipBtn = (TextView) view;
  }

  public static void reset(com.telrotro.jinghan.ui.home.ADPageActivity target) {
    target.adImage = null;
    target.clickSkipBtn = null;
  }
}
