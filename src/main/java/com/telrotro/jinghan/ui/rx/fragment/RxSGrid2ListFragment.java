/*
 * RxListFragment variant that uses an RxGridLayoutManager with a span count of 2, built on the
 * host activity.
 */
package com.telrotro.jinghan.ui.rx.fragment;

import com.telrotro.jinghan.ui.rx.layoutmanager.ILayoutManager;
import com.telrotro.jinghan.ui.rx.layoutmanager.RxGridLayoutManager;

public class RxSGrid2ListFragment extends RxListFragment {
    @Override
    ILayoutManager getLayoutManager() {
        return new RxGridLayoutManager(getActivity(), 2);
    }
}
