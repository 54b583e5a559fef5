/*
 * Binds StudyCollection items to LessonLockCard rows, stamping each item with the adapter's
 * is_free value before the card renders it and hiding the divider under the final row.
 */
package com.telrotro.jinghan.ui.study4course.adpter;

import android.content.Context;
import android.view.View;

import com.telrotro.jinghan.dto.study.StudyCollection;
import com.telrotro.jinghan.ui.card.course.LessonLockCard;
import com.telrotro.jinghan.ui.cardutil.BaseCardAdapter;

public class LessionLockCardAdapter extends BaseCardAdapter<StudyCollection,LessonLockCard> {

    /**
     * Set by the caller before binding and copied onto every item in setData, so a change reaches
     * an item only when that item is next bound.
     */
    public int is_free;
    public LessionLockCardAdapter(Context context) {
        super(context);
    }

    @Override
    public View setConvertView() {
        return new LessonLockCard(mContext);
    }

    @Override
    public void setData(StudyCollection t, int position) {
        t.is_free = is_free;
        mViewHolder.mCard.setData(t);
        // Both branches set visibility, so the line depends only on the position being bound; with
        // 5 items only position 4 hides it.
        if (position == getCount()-1){
            mViewHolder.mCard.mBottomLine.setVisibility(View.INVISIBLE);
        }else {
            mViewHolder.mCard.mBottomLine.setVisibility(View.VISIBLE);
        }
    }
}
