/*
 * Binds the six child views of a ScoreView by id onto its fields and clears them again. inject
 * looks up each id in source through the finder, casts the view to the field's widget type and
 * assigns it; reset sets the same six fields back to null, so inject must run before the fields
 * are used.
 */
package com.telrotro.jinghan.ui.course;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public   class ScoreView$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.telrotro.jinghan.ui.course.ScoreView target, Object source) {
    View view;
    // The quoted text only names the field in the finder's error when the id is absent; a required
    // lookup does not quietly leave the field null.
    view = finder.findRequiredView(source, R.id.arc_progress, "field 'mArcProgress'");
    target.mArcProgress = (com.github.lzyzsd.circleprogress.ArcProgress) view;
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = (de.hdodenhof.circleimageview.CircleImageView) view;
    view = finder.findRequiredView(source, R.id.text, "field 'mText'");
    target.mText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.text_wrapper, "field 'mTextWrapper'");
    target.mTextWrapper = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.image_cover, "field 'mImageCover'");
    target.mImageCover = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.star, "field 'mStar'");
    target.mStar = (android.widget.ImageView) view;
  }

  public static void reset(com.telrotro.jinghan.ui.course.ScoreView target) {
    target.mArcProgress = null;
    target.mImage = null;
    target.mText = null;
    target.mTextWrapper = null;
    target.mImageCover = null;
    target.mStar = null;
  }
}
