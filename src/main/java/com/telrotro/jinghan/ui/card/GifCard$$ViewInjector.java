/*
 * Looks up five required views by id in the source and casts each into the matching GifCard field:
 * the drawee image, GIF badge, donut progress ring, normal wrapper and long-image view. The field
 * name is passed along as each lookup's description.
 */
package com.telrotro.jinghan.ui.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.telrotro.jinghan.R;

import me.iwf.photopicker.largeimage.LongImageView2;

public class GifCard$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GifCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.explainPic, "field 'mExplainPic'");
    target.mExplainPic = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.gif_flag, "field 'mGifFlag'");
    target.mGifFlag = (ImageView) view;
    view = finder.findRequiredView(source, R.id.donut_progress, "field 'mDonutProgress'");
    target.mDonutProgress = (DonutProgress) view;
    view = finder.findRequiredView(source, R.id.normal_wrapper, "field 'mNormalWrapper'");
    target.mNormalWrapper = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.long_image, "field 'mLongImage'");
    target.mLongImage = (LongImageView2) view;
  }

  /**
   * Undoes inject by setting all five view fields to null; the card's views must not be used again
   * until inject runs.
   */
  public static void reset(GifCard target) {
    target.mExplainPic = null;
    target.mGifFlag = null;
    target.mDonutProgress = null;
    target.mNormalWrapper = null;
    target.mLongImage = null;
  }
}
