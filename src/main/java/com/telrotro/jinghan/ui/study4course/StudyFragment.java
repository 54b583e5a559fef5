package com.telrotro.jinghan.ui.study4course;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.ui.dub.DubFragment;
import com.telrotro.jinghan.ui.rxutil.RxListUtilFragment;
import com.telrotro.jinghan.widget.tab.ViewPagerTab;

/**
 * The study tab of the home screen: the study path (goal, sign-in, lessons, identity), the course
 * resources and the dub home, one page each under a row of tabs.
 */
public class StudyFragment extends BaseFragment {
    public static final int INDEX_PATH = 0;
    public static final int INDEX_RESOURCE = 1;
    public static final int INDEX_DUB = 2;

    private static final Class<?>[] PAGES = {SPathFragment.class, SResourceFragment.class, DubFragment.class};

    private ViewPagerTab mTab;
    private ViewPager mViewPager;
    /** The signed-in user that the pages loaded for. */
    private int mUserId = Personalization.get().getAuthInfo().getId();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setContentView(R.layout.study_fragment);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onFragmentLayoutInit() {
        mTab = (ViewPagerTab) getFragmentViewRoot().findViewById(R.id.tab);
        mViewPager = (ViewPager) getFragmentViewRoot().findViewById(R.id.view_pager);
        if (mViewPager.getAdapter() != null) {
            return;
        }
        mTab.addItem(getString(R.string.study_page_path), INDEX_PATH);
        mTab.addItem(getString(R.string.study_page_resource), INDEX_RESOURCE);
        mTab.addItem(getString(R.string.study_page_dub), INDEX_DUB);
        mTab.changeTab(INDEX_PATH);
        mTab.setEvent(new ViewPagerTab.Event() {
            @Override
            public void changeTab(int index) {
                mViewPager.setCurrentItem(index);
            }
        });
        mViewPager.setOffscreenPageLimit(PAGES.length);
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return Fragment.instantiate(getActivity(), PAGES[position].getName());
            }

            @Override
            public int getCount() {
                return PAGES.length;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTab.changeTab(position);
            }
        });
    }

    /**
     * A sign-in since the pages loaded (the welcome's login, or the login that the home screen
     * asks for with request 100, whose result comes just before this) loads them again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mUserId != Personalization.get().getAuthInfo().getId()) {
            mUserId = Personalization.get().getAuthInfo().getId();
            for (Fragment page : getChildFragmentManager().getFragments()) {
                if (page instanceof RxListUtilFragment && ((RxListUtilFragment) page).mFragment != null) {
                    ((RxListUtilFragment) page).noWebclick();
                }
            }
        }
    }

    /**
     * The cards of the pages start their screens from the home activity, which hands the results
     * to this tab; the pages take them from here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment page : getChildFragmentManager().getFragments()) {
            if (page != null) {
                page.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
