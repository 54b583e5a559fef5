/*
 * Hosts a single-column RxLinearListFragment inside a layout that the subclass supplies, and
 * switches between a content view and a no-network view. On data bind it creates the list once,
 * lets bindFragment bind it, adds it to the container named by getRxFragmentId, then picks a view
 * by the current network state. noWebclick reloads the first page once the network is back.
 */
package com.telrotro.jinghan.ui.rxutil;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.ui.rx.fragment.RxLinearListFragment;
import com.telrotro.jinghan.util.NetworkUtil;

/**
 * 通用的单列列表展示
 */

public abstract  class RxListUtilFragment extends BaseFragment{
    public RxLinearListFragment mFragment;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setContentView(getContentView());
        ButterKnife.inject(this, getFragmentViewRoot());
        return getFragmentViewRoot();
    }

    @Override
    protected void onFragmentLayoutInit() {
        ButterKnife.inject(this, getFragmentViewRoot());
    }

    @Override
    protected void onFragmentDataBind() {
        // The list is made only once, so a view made again keeps the same child list and its rows.
        if (mFragment == null) {
            mFragment = new RxLinearListFragment();
            mFragment.setPadding(0, -2, 0, 0);
            mFragment.setBackgroundColor(Color.parseColor("#ffffff"));

            // bindFragment runs before the add, so the adapter and subscriber are already set when
            // the list first binds and starts its first load.
            bindFragment();

            getChildFragmentManager()
                    .beginTransaction()
                    .add(getRxFragmentId(), mFragment)
                    .commitAllowingStateLoss();
        }

        // The choice is made again on every data bind.
        if (NetworkUtil.isNetConnecting()) changeWeb();
        else changeNoWeb();
    }
    public View mNoWebWrapper;
    public View mContentWrapper;
    public void changeNoWeb(){
        // With either wrapper null, neither view changes.
        if(mNoWebWrapper != null && mContentWrapper != null){
            mNoWebWrapper.setVisibility(View.VISIBLE);
            mContentWrapper.setVisibility(View.GONE);
        }
    }
    public void changeWeb(){
        if(mNoWebWrapper != null && mContentWrapper != null){
            mNoWebWrapper.setVisibility(View.GONE);
            mContentWrapper.setVisibility(View.VISIBLE);
        }
    }
    public void noWebclick() {
        if (NetworkUtil.isNetConnecting()) {
            changeWeb();
            // Cursor 0 makes the refresh load the first page, which replaces the rows; refresh
            // loads only while the list has a view, and offline nothing happens.
            mFragment.cursor = 0;
            mFragment.refresh(new Bundle());
        }
    }

    public abstract void bindFragment();


    public abstract int getContentView();


    public abstract int getRxFragmentId();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
