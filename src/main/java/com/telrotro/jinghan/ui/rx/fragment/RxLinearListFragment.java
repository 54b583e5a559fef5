/*
 * RxListFragment variant whose list uses an RxLinearLayoutManager built on the host activity, so
 * it must be called while attached.
 */
package com.telrotro.jinghan.ui.rx.fragment;

import com.telrotro.jinghan.ui.rx.layoutmanager.ILayoutManager;
import com.telrotro.jinghan.ui.rx.layoutmanager.RxLinearLayoutManager;

public class RxLinearListFragment extends RxListFragment {
    @Override
    ILayoutManager getLayoutManager() {
        return new RxLinearLayoutManager(getActivity());
    }
}
