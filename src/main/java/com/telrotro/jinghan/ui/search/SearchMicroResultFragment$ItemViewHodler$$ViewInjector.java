/*
 * Wires the result row holder's "more" button and its program and album cards to views found by id
 * in the row's source, casting each one; reset sets all three back to null.
 */
package com.telrotro.jinghan.ui.search;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.card.AlbumCard;
import com.telrotro.jinghan.ui.card.ProgramCard;

public class SearchMicroResultFragment$ItemViewHodler$$ViewInjector {
  /**
   * All three ids must be in the row layout, because each uses findRequiredView. Binding hides or
   * shows both cards on every row, so both must exist even when only one is used.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.search.SearchMicroResultFragment.ItemViewHodler target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_more, "field 'mBtnMore'");
    target.mBtnMore = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.program_card, "field 'mProgramCard'");
    target.mProgramCard = (ProgramCard) view;
    view = finder.findRequiredView(source, R.id.album_card, "field 'mAlbumCard'");
    target.mAlbumCard = (AlbumCard) view;
  }

  public static void reset(com.telrotro.jinghan.ui.search.SearchMicroResultFragment.ItemViewHodler target) {
    target.mBtnMore = null;
    target.mProgramCard = null;
    target.mAlbumCard = null;
  }
}
