/*
 * Binds LessionDetailCard's five view fields by id from source, and nulls them again in reset.
 * inject fetches each id through the ButterKnife finder and casts it to the field's type; a
 * missing id makes findRequiredView throw with the quoted field name.
 */
package com.telrotro.jinghan.ui.card.course;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class LessionDetailCard$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.card.course.LessionDetailCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ad_image, "field 'mAdImage'");
    target.mAdImage = (com.facebook.drawee.view.SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.desc, "field 'mDesc'");
    target.mDesc = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.content_wrapper, "field 'mContentWrapper'");
    // content_wrapper must be a LinearLayout in the source layout, or this cast throws
    // ClassCastException.
    target.mContentWrapper = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.free_tg, "field 'mFreeTg'");
    target.mFreeTg = (android.widget.TextView) view;
  }

  public static void reset(com.telrotro.jinghan.ui.card.course.LessionDetailCard target) {
    target.mAdImage = null;
    target.mTitle = null;
    target.mDesc = null;
    target.mContentWrapper = null;
    target.mFreeTg = null;
  }
}
