/*
 * Holds its items in a list for a ListView-style adapter; count and item come from that list, the
 * position serves as the id, and subclasses supply getView.
 */
package com.mofun.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items that its subclass draws in getView.
 */
public abstract class MEBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    protected final List<T> items = new ArrayList<T>();

    public MEBaseAdapter(Context context) {
        this.context = context;
    }

    /**
     * add and clear do not call notifyDataSetChanged; callers do that after changing the items.
     */
    public synchronized void add(T item) {
        items.add(item);
    }

    public synchronized void clear() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
