/*
 * Fills a DubViewHolder from one favorite-dub row. Each of the six ids is looked up through the
 * finder and cast to the type of the holder field that receives it. The dub_card id is cast to the
 * app's own MFDubCard. reset sets the same six fields back to null.
 */
package com.telrotro.jinghan.ui.myfavorite;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.card.MFDubCard;

public class MFDubFragment_2$DubViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.myfavorite.MFDubFragment_2.DubViewHolder target, Object source) {
    View view;
    // Lookups are required: a row layout that lacks any of these ids makes the finder throw,
    // naming the quoted field.
    view = finder.findRequiredView(source, R.id.delete_btn, "field 'mDeleteBtn'");
    target.mDeleteBtn = (RelativeLayout) view;
    // The cast throws ClassCastException at bind time if the layout places a different view class
    // at dub_card, so the row layout and MFDubCard must agree.
    view = finder.findRequiredView(source, R.id.dub_card, "field 'mDubCard'");
    target.mDubCard = (MFDubCard) view;
    view = finder.findRequiredView(source, R.id.contentView, "field 'mContentView'");
    target.mContentView = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.section_wrapper, "field 'mSectionWrapper'");
    target.mSectionWrapper = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.cancel_fav, "field 'mCancelFav'");
    target.mCancelFav = (TextView) view;
    view = finder.findRequiredView(source, R.id.work_deleted_wrapper, "field 'mWorkDeletedWrapper'");
    target.mWorkDeletedWrapper = (LinearLayout) view;
  }

  public static void reset(com.telrotro.jinghan.ui.myfavorite.MFDubFragment_2.DubViewHolder target) {
    target.mDeleteBtn = null;
    target.mDubCard = null;
    target.mContentView = null;
    target.mSectionWrapper = null;
    target.mCancelFav = null;
    target.mWorkDeletedWrapper = null;
  }
}
