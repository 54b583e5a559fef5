package com.telrotro.jinghan.ui.rx;

import android.support.v7.widget.RecyclerView;

import com.telrotro.jinghan.ui.rx.fragment.RxListFragment;

/**
 * The subscriber of a list bound by SRxListFragmentBind, whose adapter makes the rows with the
 * bound RxAdapterBindView and fills each with onBindViewHolder.
 */
public abstract class SRxSubscriber<T> extends RxListBaseDataSubscriber<T> {

    public SRxSubscriber(RxListFragment fragment) {
        super(fragment);
    }

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, T item, int position);
}
