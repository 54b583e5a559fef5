/*
 * Binds section cards and makes a tap log an analytics event, then open the section detail screen
 * for that section. The listener is replaced on each bind so it captures the section currently
 * shown on the card.
 */
package com.telrotro.jinghan.ui.dub.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.telrotro.jinghan.dto.common.Section;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.ui.card.SectionCard8;
import com.telrotro.jinghan.ui.cardutil.BaseCardAdapter;
import com.telrotro.jinghan.ui.course.SectionDetailActivity;

public class DSectionAdapter extends BaseCardAdapter<Section, SectionCard8>
{


    public DSectionAdapter(Context context)
    {
        super(context);
    }

    @Override
    public View setConvertView()
    {
        return new SectionCard8(mContext);
    }

    @Override
    public void setData(final Section section, int id)
    {
        mViewHolder.mCard.setData(section);
        mViewHolder.mCard.setOnCardOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AppEvent.onEvent("dub_show_page_recommended_section_8_0");
                Intent intent = new Intent(mContext, SectionDetailActivity.class);
                // Intent extras are typed, so the detail screen must read section_id with the
                // getter matching the type of section.id.
                intent.putExtra("section_id", section.id);
                mContext.startActivity(intent);
            }
        });
    }


}
