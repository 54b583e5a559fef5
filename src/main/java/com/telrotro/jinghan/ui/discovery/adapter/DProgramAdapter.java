/*
 * Turns Program items into ProgramCard views that have a picture and no menu, and lets an owner
 * register an Event that fires when a card's pre-click callback runs.
 */
package com.telrotro.jinghan.ui.discovery.adapter;

import android.content.Context;
import android.view.View;

import com.telrotro.jinghan.dto.card.Program;
import com.telrotro.jinghan.ui.card.ProgramCard;
import com.telrotro.jinghan.ui.cardutil.BaseCardAdapter;

public class DProgramAdapter extends BaseCardAdapter<Program, ProgramCard> {

    public interface Event {
        public void clickCallBack();
    }

    /**
     * Optional; while it is null, card clicks notify no one.
     */
    Event mEvent;

    public DProgramAdapter(Context context) {
        super(context);
    }

    public void setEvent(Event event) {
        mEvent = event;
    }

    @Override
    public View setConvertView() {
        return new ProgramCard(mContext, ProgramCard.HAS_PIC_NO_MENU_FLAT);
    }

    @Override
    public void setData(Program data, int position) {
        // The first row hides the card's top line so no divider shows above the list; every other
        // row shows it, which also resets recycled cards.
        if (position == 0) {
            mViewHolder.mCard.mTopLine.setVisibility(View.GONE);
        } else {
            mViewHolder.mCard.mTopLine.setVisibility(View.VISIBLE);
        }
        mViewHolder.mCard.setDataNoTag(data);
        mViewHolder.mCard.setPreEvent(new ProgramCard.PreEvent() {

            @Override
            public void preClickCallBack() {
                if (mEvent != null) {
                    mEvent.clickCallBack();
                }

            }
        });
    }

}
