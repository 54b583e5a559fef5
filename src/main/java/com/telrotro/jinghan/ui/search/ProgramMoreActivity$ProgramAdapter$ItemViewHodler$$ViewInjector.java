/*
 * Binds a list row's program card and album card to the holder's fields by resource id, and reset
 * nulls both. Both cards are required in the row layout, so the adapter can show whichever one
 * matches the item.
 */
package com.telrotro.jinghan.ui.search;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.card.AlbumCard;
import com.telrotro.jinghan.ui.card.ProgramCard;

public class ProgramMoreActivity$ProgramAdapter$ItemViewHodler$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.search.ProgramMoreActivity.ProgramAdapter.ItemViewHodler target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.program_card, "field 'mProgramCard'");
    target.mProgramCard = (ProgramCard) view;
    view = finder.findRequiredView(source, R.id.album_card, "field 'mAlbumCard'");
    target.mAlbumCard = (AlbumCard) view;
  }

  public static void reset(com.telrotro.jinghan.ui.search.ProgramMoreActivity.ProgramAdapter.ItemViewHodler target) {
    target.mProgramCard = null;
    target.mAlbumCard = null;
  }
}
