package com.telrotro.jinghan.ui.rx;

import com.telrotro.jinghan.ui.rx.adapter.RxAdapterAble;
import com.telrotro.jinghan.ui.rx.fragment.RxListFragment;

/**
 * Binds a list fragment to an adapter of the caller (a RecyclerView.Adapter that is an
 * RxAdapterAble) and the subscriber that loads its pages:
 * RxListFragmentBind.bindFragment(f).bindAdapter(a).subscribe(s).
 */
public class RxListFragmentBind {

    private final RxListFragment mFragment;
    private RxAdapterAble mAdapter;

    private RxListFragmentBind(RxListFragment fragment) {
        mFragment = fragment;
    }

    public static RxListFragmentBind bindFragment(RxListFragment fragment) {
        return new RxListFragmentBind(fragment);
    }

    public RxListFragmentBind bindAdapter(RxAdapterAble adapter) {
        mAdapter = adapter;
        return this;
    }

    public void subscribe(RxListBaseDataSubscriber subscriber) {
        mFragment.bind(mAdapter, subscriber);
    }
}
