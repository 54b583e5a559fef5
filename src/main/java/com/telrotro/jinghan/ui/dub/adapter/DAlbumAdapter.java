/*
 * Fills album cards for a list and turns a tap on a card into a launch of the section screen for
 * that album, logging an analytics event first. Each bind hides the card's two count views, hands
 * the album to the card, and replaces the card's click listener.
 */
package com.telrotro.jinghan.ui.dub.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.telrotro.jinghan.dto.card.Album;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.ui.card.AlbumCard_8_0;
import com.telrotro.jinghan.ui.cardutil.BaseCardAdapter;
import com.telrotro.jinghan.ui.dub.DSectionActivity;

public class DAlbumAdapter extends BaseCardAdapter<Album, AlbumCard_8_0>
{


    public DAlbumAdapter(Context context)
    {
        super(context);
    }

    @Override
    public View setConvertView()
    {
        return new AlbumCard_8_0(mContext);
    }

    @Override
    public void setData(final Album album, int id)
    {
        mViewHolder.mCard.mAlbumCountView.setVisibility(View.GONE);
        mViewHolder.mCard.mAlbumViewCount.setVisibility(View.GONE);
        mViewHolder.mCard.setData(album);

        // A new listener is set on every bind, and it captures the final album, so a tap always
        // opens the album currently bound to this card.
        mViewHolder.mCard.setOnCardOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AppEvent.onEvent("dub_show_page_section_collection_8_0");
                Intent intent = new Intent(mContext, DSectionActivity.class);
                // The cast makes this extra a long, so the receiving activity must read COURSE_ID
                // as a long; intent extras are typed, and reading it as an int would return the
                // default.
                intent.putExtra("COURSE_ID", (long) album.id);
                intent.putExtra("TITLE", album.name);
                mContext.startActivity(intent);
            }
        });
    }


}
