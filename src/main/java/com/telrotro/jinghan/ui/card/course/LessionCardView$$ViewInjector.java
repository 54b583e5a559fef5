/*
 * Binds the seven view fields of LessionCardView to views found by id in source, and clears them
 * again. inject looks up each id through the ButterKnife finder, casts the view to the field's
 * declared type and stores it. reset nulls the same seven fields.
 */
package com.telrotro.jinghan.ui.card.course;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class LessionCardView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.card.course.LessionCardView target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted text names the
    // field in that error, so a layout missing any of these ids fails here rather than later with
    // a null field.
    view = finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mRootView = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ad_image, "field 'mAdImage'");
    target.mAdImage = (com.facebook.drawee.view.SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mProgress = (com.telrotro.jinghan.widget.HProgress) view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.image_wrapper, "field 'mImageWrapper'");
    target.mImageWrapper = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.progress_wrapper, "field 'mProgressWrapper'");
    target.mProgressWrapper = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.free_tg, "field 'mFreeTg'");
    target.mFreeTg = (android.widget.TextView) view;
  }

  public static void reset(com.telrotro.jinghan.ui.card.course.LessionCardView target) {
    target.mRootView = null;
    target.mAdImage = null;
    target.mProgress = null;
    target.mTitle = null;
    target.mImageWrapper = null;
    target.mProgressWrapper = null;
    target.mFreeTg = null;
  }
}
