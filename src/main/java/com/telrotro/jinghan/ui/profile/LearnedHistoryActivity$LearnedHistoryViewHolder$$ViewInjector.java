/*
 * Binds the five views of one learned-history row to a LearnedHistoryViewHolder and clears them
 * again. ButterKnife.inject in the holder's constructor passes the inflated item view as source,
 * so each row resolves its own delete button, program card, cancel label, deleted-work wrapper and
 * content view.
 */
package com.telrotro.jinghan.ui.profile;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.card.ProgramCard;

public class LearnedHistoryActivity$LearnedHistoryViewHolder$$ViewInjector {
  /**
   * Each lookup fails if the item layout lacks the id, and program_card must be a ProgramCard for
   * its cast to succeed.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.profile.LearnedHistoryActivity.LearnedHistoryViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.delete_btn, "field 'mDeleteBtn'");
    target.mDeleteBtn = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.program_card, "field 'mProgramCard'");
    target.mProgramCard = (ProgramCard) view;
    view = finder.findRequiredView(source, R.id.cancel_fav, "field 'mCancelFav'");
    target.mCancelFav = (TextView) view;
    view = finder.findRequiredView(source, R.id.work_deleted_wrapper, "field 'mWorkDeletedWrapper'");
    target.mWorkDeletedWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.content_view, "field 'mContentView'");
    target.mContentView = (RelativeLayout) view;
  }

  /**
   * Nulls all five row fields that inject set.
   */
  public static void reset(com.telrotro.jinghan.ui.profile.LearnedHistoryActivity.LearnedHistoryViewHolder target) {
    target.mDeleteBtn = null;
    target.mProgramCard = null;
    target.mCancelFav = null;
    target.mWorkDeletedWrapper = null;
    target.mContentView = null;
  }
}
