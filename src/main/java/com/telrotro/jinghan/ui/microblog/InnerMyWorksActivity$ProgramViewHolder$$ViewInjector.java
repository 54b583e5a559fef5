/*
 * Binds the program card and audio card of one list row into a ProgramViewHolder by resource id,
 * and reset nulls both fields; the holder's constructor runs inject once for each inflated row.
 */
package com.telrotro.jinghan.ui.microblog;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.card.AudioCard;
import com.telrotro.jinghan.ui.card.ProgramCard;

public class InnerMyWorksActivity$ProgramViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, com.telrotro.jinghan.ui.microblog.InnerMyWorksActivity.ProgramViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.program_card, "field 'mProgramCard'");
    target.mProgramCard = (ProgramCard) view;
    view = finder.findRequiredView(source, R.id.audio_card, "field 'mAudioCard'");
    target.mAudioCard = (AudioCard) view;
  }

  public static void reset(com.telrotro.jinghan.ui.microblog.InnerMyWorksActivity.ProgramViewHolder target) {
    target.mProgramCard = null;
    target.mAudioCard = null;
  }
}
