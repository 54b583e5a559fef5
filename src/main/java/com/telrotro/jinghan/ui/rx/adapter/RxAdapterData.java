/*
 * Bundles one item with its view holder and adapter position.
 */
package com.telrotro.jinghan.ui.rx.adapter;

import android.support.v7.widget.RecyclerView;

public class RxAdapterData<T> {
    public T data;
    public RecyclerView.ViewHolder holder;
    public int position;
}
