/*
 * Looks up the three card views of a ProgramViewHolder by resource id and stores them in the
 * holder's fields, and sets those fields back to null on reset; ButterKnife.inject in the holder's
 * constructor runs the injection.
 */
package com.telrotro.jinghan.ui.channel;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.card.AlbumCard;
import com.telrotro.jinghan.ui.card.ProgramCard;
import com.telrotro.jinghan.ui.card.ProgramTopCard;

public class ChannelMicroblogAdapter$ProgramViewHolder$$ViewInjector
{
    /**
     * findRequiredView throws rather than returning null when an id is missing, so each cast gets
     * a real view; the string names the field in that error.
     */
    public static void inject(ButterKnife.Finder finder, final ChannelMicroblogAdapter.ProgramViewHolder target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.program_top, "field 'mProgramTopCard'");
        target.mProgramTopCard = (ProgramTopCard) view;
        view = finder.findRequiredView(source, R.id.program_card, "field 'mProgramCard'");
        target.mProgramCard = (ProgramCard) view;
        view = finder.findRequiredView(source, R.id.album_card, "field 'mAlbumCard'");
        target.mAlbumCard = (AlbumCard) view;
    }

    public static void reset(ChannelMicroblogAdapter.ProgramViewHolder target)
    {
        target.mProgramTopCard = null;
        target.mProgramCard = null;
        target.mAlbumCard = null;
    }
}
