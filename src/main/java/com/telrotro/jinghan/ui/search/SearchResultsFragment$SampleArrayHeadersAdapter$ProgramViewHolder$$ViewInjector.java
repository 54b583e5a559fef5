/*
 * Binds a program row's program card and album card by resource id, and throws if either one is
 * missing. reset clears both fields so the holder drops its views.
 */
package com.telrotro.jinghan.ui.search;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.card.AlbumCard;
import com.telrotro.jinghan.ui.card.ProgramCard;

public class SearchResultsFragment$SampleArrayHeadersAdapter$ProgramViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, SearchResultsFragment.SampleArrayHeadersAdapter.ProgramViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.program_card, "field 'mProgramCard'");
    target.mProgramCard = (ProgramCard) view;
    // Both cards are bound for every row, and the adapter then shows at most one of them.
    view = finder.findRequiredView(source, R.id.album_card, "field 'mAlbumCard'");
    target.mAlbumCard = (AlbumCard) view;
  }

  public static void reset(SearchResultsFragment.SampleArrayHeadersAdapter.ProgramViewHolder target) {
    target.mProgramCard = null;
    target.mAlbumCard = null;
  }
}
