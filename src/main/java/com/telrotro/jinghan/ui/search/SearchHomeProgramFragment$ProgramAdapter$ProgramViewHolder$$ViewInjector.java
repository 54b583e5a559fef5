/*
 * Sets a result row holder's program card and album card from views found by id in its item view,
 * and reset clears them; the holder's constructor runs ButterKnife.inject, so both cards exist
 * before any bind.
 */
package com.telrotro.jinghan.ui.search;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.card.AlbumCard;
import com.telrotro.jinghan.ui.card.ProgramCard;

public class SearchHomeProgramFragment$ProgramAdapter$ProgramViewHolder$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final SearchHomeProgramFragment.ProgramAdapter.ProgramViewHolder target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.program_card, "field 'mProgramCard'");
		target.mProgramCard = (ProgramCard) view;
		view = finder.findRequiredView(source, R.id.album_card, "field 'mAlbumCard'");
		target.mAlbumCard = (AlbumCard) view;
	}

	/**
	 * Both cards stay null until the holder is injected again.
	 */
	public static void reset(SearchHomeProgramFragment.ProgramAdapter.ProgramViewHolder target) {
		target.mProgramCard = null;
		target.mAlbumCard = null;
	}
}
