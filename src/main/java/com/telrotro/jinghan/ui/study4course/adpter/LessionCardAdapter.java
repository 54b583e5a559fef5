/*
 * Adapts a list of StudyLession items to LessionCardView cards: each row gets a new
 * LessionCardView from setConvertView, and setData hands the item to the card held by the current
 * view holder.
 */
package com.telrotro.jinghan.ui.study4course.adpter;

import android.content.Context;
import android.view.View;

import com.telrotro.jinghan.dto.study.StudyLession;
import com.telrotro.jinghan.ui.card.course.LessionCardView;
import com.telrotro.jinghan.ui.cardutil.BaseCardAdapter;

public class LessionCardAdapter extends BaseCardAdapter<StudyLession,LessionCardView> {


    public LessionCardAdapter(Context context) {
        super(context);
    }

    @Override
    public View setConvertView() {
        return new LessionCardView(mContext);
    }

    @Override
    public void setData(StudyLession t, int position) {
        mViewHolder.mCard.setData(t);
    }
}
