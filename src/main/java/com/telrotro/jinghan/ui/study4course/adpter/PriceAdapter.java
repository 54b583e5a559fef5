/*
 * Shows course price packages as StudyPriceCard cells with single selection. A click marks its
 * package checked, unchecks the older one tracked in check_array, tells an optional listener and
 * redraws the list. The hosting card seeds check_array and the first item's isCheck before any
 * click, so the two agree from the start.
 */
package com.telrotro.jinghan.ui.study4course.adpter;

import android.content.Context;
import android.view.View;

import com.telrotro.jinghan.dto.study.StudyCourse;
import com.telrotro.jinghan.ui.card.course.StudyPriceCard;
import com.telrotro.jinghan.ui.cardutil.BaseCardAdapter;

import java.util.ArrayList;
import java.util.List;

public class PriceAdapter extends BaseCardAdapter<StudyCourse.PackagesBean,StudyPriceCard> {

    /**
     * Positions of checked packages, oldest first; after each click it holds one position, the one
     * whose isCheck is true.
     */
    public List<Integer> check_array = new ArrayList<>();
    ItemCardEvent mItemCardEvent;
    public PriceAdapter(Context context) {
        super(context);
    }

    @Override
    public View setConvertView() {
        return new StudyPriceCard(mContext);
    }

    @Override
    public void setData(StudyCourse.PackagesBean buyInfo, final int position) {
        mViewHolder.mCard.setData(buyInfo);
        mViewHolder.mCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!check_array.contains(position)){
                    check_array.add(position);
                }
                mList.get(position).isCheck = true;
                // keep only the most recently clicked package checked
                if (check_array.size() > 1){
                    // Example: with [0] and a click on 2 the list becomes [0, 2], item 0 is
                    // unchecked and removed, leaving [2]; clicking 2 again adds nothing, so it
                    // stays checked.
                    mList.get(check_array.get(0)).isCheck = false;
                    check_array.remove(0);
                }
                // The listener runs before the redraw, so the host can refresh its prices for the
                // newly chosen package.
                if (mItemCardEvent != null)mItemCardEvent.click(position);
                notifyDataSetChanged();
            }
        });
    }


    public void setItemCardEvent(ItemCardEvent itemCardEvent){
        this.mItemCardEvent = itemCardEvent;
    }
    public interface ItemCardEvent{
        void click(int position);
    }
}
