/*
 * Keeps one TabInfo per tab that ties its tag to a fragment class and arguments, and swaps
 * fragments when the selection changes. The old tab's fragment is detached, and the new one is
 * added on first use and attached on later uses. setup(context, manager, containerId) must run
 * before addTab, because addTab looks up fragments in the manager. The host registers itself as
 * the TabHost's change listener, while setOnTabChangedListener stores the caller's listener, which
 * is called after each swap.
 */
package com.telrotro.jinghan.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's tab host: each tab shows a fragment in the container given to setup(). Tab
 * switches commit with commitAllowingStateLoss, so a switch that comes after the activity saved
 * its state (a pushed message opening a tab) does not throw.
 */
public class StateLossFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
    private final List<TabInfo> mTabs = new ArrayList<>();
    private Context mContext;
    private FragmentManager mFragmentManager;
    private int mContainerId;
    private OnTabChangeListener mOnTabChangeListener;
    /**
     * The tab whose fragment is attached now; null before the first change.
     */
    private TabInfo mLastTab;

    static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        /**
         * Created on first selection, or found in the manager after a restore.
         */
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    public StateLossFragmentTabHost(Context context) {
        super(context);
    }

    public StateLossFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        setup();
        mContext = context;
        mFragmentManager = manager;
        mContainerId = containerId;
        // super is used here because this class overrides setOnTabChangedListener to keep the
        // caller's listener instead.
        super.setOnTabChangedListener(this);
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        mOnTabChangeListener = l;
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        // TabHost needs content for each tab, so an empty zero-size View is given; the fragments
        // live in the container.
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                View v = new View(mContext);
                v.setMinimumWidth(0);
                v.setMinimumHeight(0);
                return v;
            }
        });
        TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
        // A fragment restored with the activity is reused; it shows again when its tab is chosen.
        info.fragment = mFragmentManager.findFragmentByTag(info.tag);
        // Nothing is committed when the fragment is already detached.
        if (info.fragment != null && !info.fragment.isDetached()) {
            mFragmentManager.beginTransaction().detach(info.fragment).commitAllowingStateLoss();
        }
        mTabs.add(info);
        // TabHost.addTab may fire onTabChanged for the first tab, so the TabInfo has to be in
        // mTabs before this call.
        addTab(tabSpec);
    }

    @Override
    public void onTabChanged(String tabId) {
        TabInfo newTab = null;
        // The scan does not stop at the first match, so with duplicate tags the last match wins.
        for (TabInfo tab : mTabs) {
            if (tab.tag.equals(tabId)) {
                newTab = tab;
            }
        }
        // Reselecting the current tab commits nothing but still notifies the caller's listener.
        if (newTab != mLastTab) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            if (mLastTab != null && mLastTab.fragment != null) {
                ft.detach(mLastTab.fragment);
            }
            if (newTab != null) {
                // The fragment is built from the class name with the tab's args and added under
                // the tab tag, which is how addTab finds it again after a restore.
                if (newTab.fragment == null) {
                    newTab.fragment = Fragment.instantiate(mContext, newTab.clss.getName(), newTab.args);
                    ft.add(mContainerId, newTab.fragment, newTab.tag);
                } else {
                    ft.attach(newTab.fragment);
                }
            }
            mLastTab = newTab;
            ft.commitAllowingStateLoss();
        }
        if (mOnTabChangeListener != null) {
            mOnTabChangeListener.onTabChanged(tabId);
        }
    }
}
