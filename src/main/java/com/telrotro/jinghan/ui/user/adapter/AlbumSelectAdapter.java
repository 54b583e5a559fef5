/*
 * Shows albums as selectable cards in a list and logs an analytics event each time a card is
 * tapped; setConvertView builds each AlbumCard_8_0 and setData fills it for one row.
 */
package com.telrotro.jinghan.ui.user.adapter;

import android.content.Context;
import android.view.View;

import com.telrotro.jinghan.dto.card.Album;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.ui.card.AlbumCard_8_0;
import com.telrotro.jinghan.ui.cardutil.BaseCardAdapter;

public class AlbumSelectAdapter extends BaseCardAdapter<Album, AlbumCard_8_0> {

    public AlbumSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public View setConvertView() {
        return new AlbumCard_8_0(mContext, 3);
    }

    @Override
    public void setData(Album album, int position) {
        // A null album leaves the card unbound and without a click event.
        if (album == null)
            return;
        mViewHolder.mCard.setData(album);
        mViewHolder.mCard.setEvent(new AlbumCard_8_0.Event() {
            @Override
            public void onCardOnClick() {
                AppEvent.onEvent("register_follow_up_recommendation_subscribe_article_collection_9_0");
            }
        });
    }
}
