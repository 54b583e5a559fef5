/*
 * Turns MicroBlogDetail items into AudioCard views without praise; setConvertView builds a card
 * and setData binds an item to the holder's card and attaches a click listener that logs an
 * analytics event.
 */
package com.telrotro.jinghan.ui.discovery.adapter;

import android.content.Context;
import android.view.View;

import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.ui.card.AudioCard;
import com.telrotro.jinghan.ui.cardutil.BaseCardAdapter;

public class AudioCardAdapter extends BaseCardAdapter<MicroBlogDetail, AudioCard> {
    public AudioCardAdapter(Context context) {
        super(context);
    }

    @Override
    public View setConvertView() {
        return new AudioCard(mContext, AudioCard.NO_PRAISE_FLAT);
    }

    @Override
    public void setData(MicroBlogDetail data, int position) {
        mViewHolder.mCard.setData(data);
        // A new listener is set on every bind, so a recycled card never keeps the previous row's
        // callback.
        mViewHolder.mCard.setEventListener(new AudioCard.EventListener() {
            @Override
            public void onClickCallBack() {
                AppEvent.onEvent("discovery_recommend_dub_show_click_9_0");
            }
        });
    }
}
