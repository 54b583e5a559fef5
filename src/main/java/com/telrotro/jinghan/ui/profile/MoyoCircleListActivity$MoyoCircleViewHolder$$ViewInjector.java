/*
 * Fills a list row holder's program card and audio card fields from its inflated item view,
 * casting each found view to its card type. reset nulls both fields again, and
 * MoyoCircleViewHolder's constructor runs inject through ButterKnife.inject.
 */
package com.telrotro.jinghan.ui.profile;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.card.AudioCard;
import com.telrotro.jinghan.ui.card.ProgramCard;

public class MoyoCircleListActivity$MoyoCircleViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MoyoCircleListActivity.MoyoCircleViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.program_card, "field 'mProgramCard'");
    target.mProgramCard = (ProgramCard) view;
    view = finder.findRequiredView(source, R.id.audio_card, "field 'mAudioCard'");
    target.mAudioCard = (AudioCard) view;
  }

  public static void reset(MoyoCircleListActivity.MoyoCircleViewHolder target) {
    target.mProgramCard = null;
    target.mAudioCard = null;
  }
}
