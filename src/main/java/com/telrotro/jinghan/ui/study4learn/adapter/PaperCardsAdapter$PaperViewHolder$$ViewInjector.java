/*
 * Binds the text view and the SimpleDraweeView with ids text and image under the source to a
 * PaperViewHolder's mText and mImage, requiring both views to exist; reset sets both fields back
 * to null so the holder stops referring to those views.
 */
package com.telrotro.jinghan.ui.study4learn.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrotro.jinghan.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class PaperCardsAdapter$PaperViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.study4learn.adapter.PaperCardsAdapter.PaperViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'mText'");
    target.mText = (TextView) view;
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = (SimpleDraweeView) view;
  }

  public static void reset(com.telrotro.jinghan.ui.study4learn.adapter.PaperCardsAdapter.PaperViewHolder target) {
    target.mText = null;
    target.mImage = null;
  }
}
