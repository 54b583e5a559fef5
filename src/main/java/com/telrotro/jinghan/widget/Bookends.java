/*
 * Adapts any RecyclerView adapter to BookendsAdapter by forwarding view types, holder creation,
 * binding and count to it, with positions already shifted past the headers.
 */
package com.telrotro.jinghan.widget;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Puts header and footer views around the items of another adapter.
 */
public class Bookends<T extends RecyclerView.Adapter> extends BookendsAdapter {

    private final T mBase;

    public Bookends(T base) {
        mBase = base;
        // Every change in the base becomes a full refresh, since here the base's positions are
        // offset by the header count and range notices would point at the wrong rows.
        mBase.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemViewTypeEx(int position) {
        return mBase.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return mBase.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // holder was made by the base's own onCreateViewHolder for this view type.
        mBase.onBindViewHolder(holder, position);
    }

    @Override
    public int getDataCount() {
        return mBase.getItemCount();
    }
}
