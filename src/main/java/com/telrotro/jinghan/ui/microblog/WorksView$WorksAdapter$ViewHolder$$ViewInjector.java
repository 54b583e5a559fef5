/*
 * Fills one list row's holder from that row's view: dub_show becomes mDubShow and program_card
 * becomes mProgramCard, each looked up as a required view and cast to its card type. reset sets
 * both fields back to null so the holder no longer keeps the row's views.
 */
package com.telrotro.jinghan.ui.microblog;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.card.ProgramCard;
import com.telrotro.jinghan.widget.AudioShowCard;

public class WorksView$WorksAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.microblog.WorksView.WorksAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dub_show, "field 'mDubShow'");
    target.mDubShow = (AudioShowCard) view;

    // Both cards live in the same row layout, and the adapter shows only one of them at a time.
    view = finder.findRequiredView(source, R.id.program_card, "field 'mProgramCard'");
    target.mProgramCard = (ProgramCard) view;
  }

  public static void reset(com.telrotro.jinghan.ui.microblog.WorksView.WorksAdapter.ViewHolder target) {
    target.mDubShow = null;
    target.mProgramCard = null;
  }
}
