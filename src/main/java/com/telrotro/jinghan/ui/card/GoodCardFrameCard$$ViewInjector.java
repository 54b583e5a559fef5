/*
 * Copies three views out of a source into a GoodCardFrameCard's fields by ID, casting each to the
 * field's type, and clears them again in reset.
 */
package com.telrotro.jinghan.ui.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrotro.jinghan.R;

// Generated code from Butter Knife. Do not modify!
public class GoodCardFrameCard$$ViewInjector {
  /**
   * Each lookup is required, so a missing ID fails at once with the quoted field name instead of
   * leaving the field null.
   */
  public static void inject(ButterKnife.Finder finder, final GoodCardFrameCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.program_card_image, "field 'mProgramCardImage'");
    target.mProgramCardImage = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.tag, "field 'mTag'");
    target.mTag = (ImageView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = (TextView) view;
  }

  public static void reset(GoodCardFrameCard target) {
    target.mProgramCardImage = null;
    target.mTag = null;
    target.mName = null;
  }
}
