package com.telrotro.jinghan.ui.rx;

import com.telrotro.jinghan.ui.rx.fragment.RxListFragment;
import com.telrotro.jinghan.util.SubscriberBase;

import rx.Observable;

/**
 * Loads the pages of a RxListFragment: bindData gives the page at the fragment's cursor. For each
 * load, onStart runs first, then doOnNext with the page (after the fragment has added its rows),
 * and doOnCompleted or doOnError.
 */
public abstract class RxListBaseDataSubscriber<T> extends SubscriberBase<RxBaseData<T>> {

    /**
     * @param fragment the list that this subscriber loads, bound to it by RxListFragmentBind or
     *                 SRxListFragmentBind
     */
    public RxListBaseDataSubscriber(RxListFragment fragment) {
    }

    /**
     * The page at the fragment's cursor; null loads nothing.
     */
    public abstract Observable<RxBaseData<T>> bindData();
}
