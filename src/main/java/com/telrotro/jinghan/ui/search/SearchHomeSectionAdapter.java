/*
 * Shows sections as cards through BookendsAdapter's item hooks and exposes its list through
 * RxAdapterAble, so a caller can clear it, append to it and refresh the view. Each row is a
 * SectionCard built in code, and tapping one opens SectionDetailActivity with the section's id
 * under "section_id".
 */
package com.telrotro.jinghan.ui.search;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.telrotro.jinghan.dto.common.Section;
import com.telrotro.jinghan.ui.card.SectionCard;
import com.telrotro.jinghan.ui.course.SectionDetailActivity;
import com.telrotro.jinghan.ui.rx.adapter.RxAdapterAble;
import com.telrotro.jinghan.widget.BookendsAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SearchHomeSectionAdapter extends BookendsAdapter implements RxAdapterAble<Section> {

    public List<Section> mList = new ArrayList<>();
    private Context mContext;
    public SearchHomeSectionAdapter(Context context)
    {
        mContext  = context;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes by either side are seen by
     * both.
     */
    public SearchHomeSectionAdapter(Context context,List<Section> list)
    {
        mContext  = context;
        mList = list;
    }

    public List<Section> getmList() {
        return mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        SectionCard view = new SectionCard(mContext);
        return new SectionViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SectionViewHolder holder = (SectionViewHolder) viewHolder;
        final Section adapterSection = mList.get(position);
        // A null entry skips binding, so a reused card keeps whatever it showed last.
        if (adapterSection != null) {
            holder.mSectionCard.setData(adapterSection);
            holder.mSectionCard.setOnCardOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, SectionDetailActivity.class);
                    intent.putExtra("section_id", adapterSection.id);
                    mContext.startActivity(intent);
                }
            });

        }
    }

    /**
     * Unlike size(), this tolerates a null list, which the second constructor can store.
     */
    @Override
    public int getDataCount() {
        return mList != null ? mList.size() : 0;
    }


    @Override
    public void clear() {
        mList.clear();
    }

    /**
     * The argument is cast to a raw Collection; anything else throws ClassCastException, and its
     * elements are not checked to be sections.
     */
    @Override
    public void addAll(Object all) {
        mList.addAll((Collection)all);
    }

    @Override
    public int size() {
        return mList.size();
    }

    @Override
    public void notifyChanged() {
        notifyDataSetChanged();
    }

    @Override
    public List<Section> getList() {
        return mList;
    }

    public class SectionViewHolder extends RecyclerView.ViewHolder {
        SectionCard mSectionCard;
        SectionViewHolder(SectionCard itemView) {
            super(itemView);
            mSectionCard = itemView;
        }
    }
}
