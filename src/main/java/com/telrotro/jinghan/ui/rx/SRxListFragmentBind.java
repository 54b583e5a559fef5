/*
 * Gives a RxListFragment an adapter built here from a row factory, plus the subscriber that loads
 * and fills its rows. bindView stores the factory in a static field. bindFragment moves it into a
 * new binder and clears the field. subscribe then hands the fragment an Adapter and that same
 * subscriber. The three calls must run in that order, once per list.
 */
package com.telrotro.jinghan.ui.rx;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.telrotro.jinghan.ui.rx.adapter.RxAdapterAble;
import com.telrotro.jinghan.ui.rx.adapter.RxAdapterBindView;
import com.telrotro.jinghan.ui.rx.fragment.RxListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds a list fragment to a row factory and a subscriber, with an adapter of its own:
 * SRxListFragmentBind.bindView(factory); SRxListFragmentBind.bindFragment(f).subscribe(s).
 * The factory makes a row for each view type it gives; s.onBindViewHolder fills it.
 */
public class SRxListFragmentBind {

    /**
     * Carries the factory from bindView to the next bindFragment. It is shared by every caller in
     * the process.
     */
    private static RxAdapterBindView sBindView;

    private final RxListFragment mFragment;
    private final RxAdapterBindView mBindView;

    private SRxListFragmentBind(RxListFragment fragment, RxAdapterBindView bindView) {
        mFragment = fragment;
        mBindView = bindView;
    }

    /**
     * Keeps the row factory for the next bindFragment.
     */
    public static void bindView(RxAdapterBindView bindView) {
        sBindView = bindView;
    }

    public static SRxListFragmentBind bindFragment(RxListFragment fragment) {
        SRxListFragmentBind bind = new SRxListFragmentBind(fragment, sBindView);
        // Cleared so a factory serves only one bindFragment. A bindFragment with no bindView
        // before it gets a null factory.
        sBindView = null;
        return bind;
    }

    public <T> void subscribe(SRxSubscriber<T> subscriber) {
        // The subscriber is passed twice: the adapter uses it to fill rows, and the fragment uses
        // it to load pages.
        mFragment.bind(new Adapter<T>(mBindView, subscriber), subscriber);
    }

    /**
     * The rows of the list, made by the row factory and filled by the subscriber.
     */
    static class Adapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RxAdapterAble<T> {

        /**
         * The rows. Only the fragment changes them, through clear and addAll; the adapter just
         * reads them.
         */
        private final List<T> mList = new ArrayList<T>();
        private final RxAdapterBindView<T> mBindView;
        private final SRxSubscriber<T> mSubscriber;

        Adapter(RxAdapterBindView<T> bindView, SRxSubscriber<T> subscriber) {
            mBindView = bindView;
            mSubscriber = subscriber;
        }

        @Override
        public int getItemViewType(int position) {
            // Each row's type comes from the factory, which gets the item and its position, so one
            // list can mix row layouts.
            return mBindView.getItemViewType(mList.get(position), position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return mBindView.bindView(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            mSubscriber.onBindViewHolder(holder, mList.get(position), position);
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public List<T> getList() {
            return mList;
        }

        @Override
        public void clear() {
            mList.clear();
        }

        @SuppressWarnings("unchecked")
        @Override
        public void addAll(Object list) {
            // The fragment passes a page's list here, so it must hold items of type T.
            mList.addAll((List<T>) list);
        }

        @Override
        public void notifyChanged() {
            notifyDataSetChanged();
        }

        @Override
        public int size() {
            return mList.size();
        }
    }
}
