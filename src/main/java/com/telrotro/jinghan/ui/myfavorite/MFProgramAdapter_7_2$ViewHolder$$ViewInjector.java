/*
 * Fills MFProgramAdapter_7_2.ViewHolder from one favorite-program row. Each of the six ids is
 * looked up through the finder and cast to its field's type, with section_card cast to the app's
 * ProgramCard. reset sets all six fields back to null. The ids match the dub row holder's, except
 * that section_card stands where dub_card does.
 */
package com.telrotro.jinghan.ui.myfavorite;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.card.ProgramCard;

public class MFProgramAdapter_7_2$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.myfavorite.MFProgramAdapter_7_2.ViewHolder target, Object source) {
    View view;
    // Lookups are required: if the row layout lacks an id, the finder throws with the quoted field
    // name.
    view = finder.findRequiredView(source, R.id.delete_btn, "field 'mDeleteBtn'");
    target.mDeleteBtn = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.section_card, "field 'mSectionCard'");
    target.mSectionCard = (ProgramCard) view;
    view = finder.findRequiredView(source, R.id.contentView, "field 'mContentView'");
    target.mContentView = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.section_wrapper, "field 'mSectionWrapper'");
    target.mSectionWrapper = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.cancel_fav, "field 'mCancelFav'");
    target.mCancelFav = (TextView) view;
    view = finder.findRequiredView(source, R.id.work_deleted_wrapper, "field 'mWorkDeletedWrapper'");
    target.mWorkDeletedWrapper = (LinearLayout) view;
  }

  public static void reset(com.telrotro.jinghan.ui.myfavorite.MFProgramAdapter_7_2.ViewHolder target) {
    target.mDeleteBtn = null;
    target.mSectionCard = null;
    target.mContentView = null;
    target.mSectionWrapper = null;
    target.mCancelFav = null;
    target.mWorkDeletedWrapper = null;
  }
}
