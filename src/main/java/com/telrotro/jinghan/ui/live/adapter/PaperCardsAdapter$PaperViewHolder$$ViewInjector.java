/*
 * Binds a paper card holder's text and image views from an inflated item layout by resource id,
 * and clears those references again in reset.
 */
package com.telrotro.jinghan.ui.live.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrotro.jinghan.R;

public class PaperCardsAdapter$PaperViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PaperCardsAdapter.PaperViewHolder target, Object source) {
    View view;
    // ButterKnife's findRequiredView fails if the id is missing from the layout, and the quoted
    // field name is used in that error message.
    view = finder.findRequiredView(source, R.id.text, "field 'mText'");
    target.mText = (TextView) view;
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = (SimpleDraweeView) view;
  }

  public static void reset(PaperCardsAdapter.PaperViewHolder target) {
    target.mText = null;
    target.mImage = null;
  }
}
