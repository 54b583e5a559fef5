/*
 * Supplies meet_more_user as the layout of a BaseCardFrameCard through Rid.
 */
package com.telrotro.jinghan.ui.card;

import android.content.Context;
import android.view.View;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.cardutil.BaseCardFrameCard;

public class MoreUserCardFrameCard extends BaseCardFrameCard {


    public MoreUserCardFrameCard(Context context) {
        super(context);
    }



    @Override
    public int Rid() {
        return R.layout.meet_more_user;
    }

    /**
     * Ignores obj. The empty listener still makes view clickable, so a tap on it does nothing.
     */
    @Override
    public void setData(Object obj) {
        this.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
