/*
 * Binds a program row holder's program card and album card from its item view by id, and nulls
 * both fields on reset.
 */
package com.telrotro.jinghan.ui.search;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.card.AlbumCard;
import com.telrotro.jinghan.ui.card.ProgramCard;

public class SearchResultsNewFragment$SampleArrayHeadersAdapter$ProgramViewHolder$$ViewInjector {
  /**
   * Both cards must exist in the row layout, because the adapter hides both and shows at most one
   * on every bind.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.search.SearchResultsNewFragment.SampleArrayHeadersAdapter.ProgramViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.program_card, "field 'mProgramCard'");
    target.mProgramCard = (ProgramCard) view;
    view = finder.findRequiredView(source, R.id.album_card, "field 'mAlbumCard'");
    target.mAlbumCard = (AlbumCard) view;
  }

  public static void reset(com.telrotro.jinghan.ui.search.SearchResultsNewFragment.SampleArrayHeadersAdapter.ProgramViewHolder target) {
    target.mProgramCard = null;
    target.mAlbumCard = null;
  }
}
