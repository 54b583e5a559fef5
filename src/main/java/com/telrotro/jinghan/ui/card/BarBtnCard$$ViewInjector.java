/*
 * Binds the content_wrapper view found in source to the card's mContentWrapper field, and reset
 * sets that field back to null.
 */
package com.telrotro.jinghan.ui.card;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class BarBtnCard$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.card.BarBtnCard target, Object source) {
    View view;
    // If the id is absent, the lookup fails and names this field in its message.
    view = finder.findRequiredView(source, R.id.content_wrapper, "field 'mContentWrapper'");
    target.mContentWrapper = (LinearLayout) view;
  }

  public static void reset(com.telrotro.jinghan.ui.card.BarBtnCard target) {
    target.mContentWrapper = null;
  }
}
