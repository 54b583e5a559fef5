package com.telrotro.jinghan.ui.search;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items. add, addAll and clear change the list and redraw
 * it; subclasses create and bind the rows.
 */
public abstract class RecyclerArrayAdapter<M, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final List<M> mItems = new ArrayList<>();

    public void add(M item) {
        mItems.add(item);
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends M> items) {
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    public M getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
