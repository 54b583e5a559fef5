/*
 * Looks up the program card and album card inside one list row's root view and stores them on the
 * view holder; reset clears both references.
 */
package com.telrotro.jinghan.ui.channel;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.card.AlbumCard;
import com.telrotro.jinghan.ui.card.ProgramCard;

public class ChannelMicroblogListActivity$ProgramViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.channel.ChannelMicroblogListActivity.ProgramViewHolder target, Object source) {
    View view;
    // Both ids are required, so every row layout must contain both cards; the adapter then decides
    // which one is visible.
    view = finder.findRequiredView(source, R.id.program_card, "field 'mProgramCard'");
    target.mProgramCard = (ProgramCard) view;
    view = finder.findRequiredView(source, R.id.album_card, "field 'mAlbumCard'");
    target.mAlbumCard = (AlbumCard) view;
  }

  public static void reset(com.telrotro.jinghan.ui.channel.ChannelMicroblogListActivity.ProgramViewHolder target) {
    target.mProgramCard = null;
    target.mAlbumCard = null;
  }
}
