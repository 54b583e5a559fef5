/*
 * Binds section data into the newer section card; this adapter attaches no click listener, unlike
 * the other section adapter.
 */
package com.telrotro.jinghan.ui.dub.adapter;

import android.content.Context;
import android.view.View;

import com.telrotro.jinghan.dto.common.Section;
import com.telrotro.jinghan.ui.card.SectionCard_9_0;
import com.telrotro.jinghan.ui.cardutil.BaseCardAdapter;

public class DSectionAdapter_9_0 extends BaseCardAdapter<Section, SectionCard_9_0>
{


    public DSectionAdapter_9_0(Context context)
    {
        super(context);
    }

    @Override
    public View setConvertView()
    {
        return new SectionCard_9_0(mContext);
    }

    @Override
    public void setData(final Section section, int id)
    {
        mViewHolder.mCard.setData(section);
    }


}
