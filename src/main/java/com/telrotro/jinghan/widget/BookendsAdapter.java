/*
 * Lays out positions as headers, then items, then footers. Each header and footer gets its own
 * view type, counted up from a base near Integer.MIN_VALUE, so onCreateViewHolder can tell from
 * the type alone which fixed view to wrap. Item positions and types pass on to the subclass hooks.
 */
package com.telrotro.jinghan.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter with header views above its items and footer views below them. Subclasses give
 * the items through getDataCount, onCreateItemViewHolder and onBindItemViewHolder, whose
 * positions count the items only.
 */
public abstract class BookendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    /**
     * Header types run upward from TYPE_HEADER and footer types upward from TYPE_FOOTER; item
     * types from getItemViewTypeEx have to stay outside both ranges, since onCreateViewHolder
     * checks those ranges first.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1000;

    private final List<View> mHeaders = new ArrayList<View>();
    private final List<View> mFooters = new ArrayList<View>();

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract int getDataCount();

    /**
     * The view type of the item at position (among the items); 0 unless overridden.
     */
    public int getItemViewTypeEx(int position) {
        return 0;
    }

    public void addHeader(View view) {
        mHeaders.add(view);
    }

    public void addFooter(View view) {
        mFooters.add(view);
    }

    public void clearHeader() {
        mHeaders.clear();
    }

    public View getFooter(int index) {
        return mFooters.get(index);
    }

    public List<View> getHeaders() {
        // Returns the live list, so changes made through it change the headers.
        return mHeaders;
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + getDataCount() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaders.size()) {
            return TYPE_HEADER + position;
        }
        // With 2 headers, 5 items and 1 footer there are 8 rows: position 1 is TYPE_HEADER + 1,
        // position 4 is item 2, and position 7 gives item 5, which is footer 0, TYPE_FOOTER.
        int item = position - mHeaders.size();
        if (item < getDataCount()) {
            return getItemViewTypeEx(item);
        }
        return TYPE_FOOTER + item - getDataCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaders.size()) {
            return new FixedViewHolder(mHeaders.get(viewType - TYPE_HEADER));
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + mFooters.size()) {
            return new FixedViewHolder(mFooters.get(viewType - TYPE_FOOTER));
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int item = position - mHeaders.size();
        // Header and footer rows are skipped; their views are fixed and have nothing to bind.
        if (item >= 0 && item < getDataCount()) {
            onBindItemViewHolder(holder, item);
        }
    }

    static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View view) {
            super(view);
        }
    }
}
