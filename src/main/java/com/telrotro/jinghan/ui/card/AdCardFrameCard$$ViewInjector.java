/*
 * Looks up the ad card's image and close views by id in source through ButterKnife's finder and
 * stores them in AdCardFrameCard's fields; reset sets both back to null.
 */
package com.telrotro.jinghan.ui.card;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrotro.jinghan.R;

public class AdCardFrameCard$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, AdCardFrameCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ad_image, "field 'mAdImage'");
    target.mAdImage = (SimpleDraweeView) view;

    view = finder.findRequiredView(source, R.id.close, "field 'mClose'");
    target.mClose = (LinearLayout) view;
  }

  public static void reset(AdCardFrameCard target) {
    target.mAdImage = null;
    target.mClose = null;
  }
}
