/*
 * Finds the image and text views in source and assigns them to BarBtnItem's mImage and mText;
 * reset sets both back to null.
 */
package com.telrotro.jinghan.ui.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class BarBtnItem$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.card.BarBtnItem target, Object source) {
    View view;
    // The lookups run in field order, so a missing id fails at the first absent view.
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.text, "field 'mText'");
    target.mText = (TextView) view;
  }

  public static void reset(com.telrotro.jinghan.ui.card.BarBtnItem target) {
    target.mImage = null;
    target.mText = null;
  }
}
