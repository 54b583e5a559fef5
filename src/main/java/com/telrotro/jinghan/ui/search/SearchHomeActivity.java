/*
 * Hosts three search pages (section, program and user) in a ViewPager with a matching row of tab
 * buttons. Tab clicks move the pager, and each page change runs change, which marks the matching
 * tab, records the page as type and refreshes that page's fragment if one is cached. Fragments are
 * kept in a map keyed by position, filled when the pager instantiates a page and emptied when it
 * destroys one. The search keyword arrives as an intent extra and is never left null.
 */
package com.telrotro.jinghan.ui.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchHomeActivity extends ActionBarBaseActivity {
    /**
     * These values equal the page indices that change maps to them.
     */
    public static final int SECTION_TYPE = 0;
    public static final int PROGRAM_TYPE = 1;
    public static final int USER_TYPE = 2;

    public static final String KEYWORD = "keyword";

    @InjectView(R.id.btnBackHistory)
    ImageButton mBtnBackHistory;

    @InjectView(R.id.search_left_button)
    TextView mSearchLeftButton;

    @InjectView(R.id.search_center_button)
    TextView mSearchCenterButton;

    @InjectView(R.id.search_right_button)
    TextView mSearchRightButton;

    @InjectView(R.id.view_pager)
    ViewPager mViewPager;

    private List<PagerInfo> fragmentList;
    private FragmentViewPagerAdapter myViewPagerAdapter;
    private int type = SECTION_TYPE;
    /**
     * Keyed by boxed Integer positions; get with an int position boxes the same way, so lookups
     * match the stored entries.
     */
    private HashMap<Object, BaseFragment> fragmentWeakContainer = new HashMap<>();
    public String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_home);
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        // The adapter constructor attaches itself to mViewPager, so view injection has to come
        // first.
        initViewPager();

        // getStringExtra returns null when the extra is absent; the check below turns null or
        // empty into "".
        keyword = getIntent().getStringExtra(KEYWORD);

        if(TextUtils.isEmpty(keyword)) {
            keyword = "";
        }
    }

    @OnClick(R.id.btnBackHistory)
    public void back(View v) {
        finish();
    }

    @OnClick({R.id.search_left_button, R.id.search_center_button, R.id.search_right_button})
    public void switchClick(View view) {
        int id = view.getId();

        switch (id) {
            case R.id.search_left_button:
                // setCurrentItem fires onPageSelected only when the page actually changes, so
                // tapping the current tab does not refresh it.
                mViewPager.setCurrentItem(0);
                break;

            case R.id.search_center_button:
                mViewPager.setCurrentItem(1);
                break;

            case R.id.search_right_button:
                mViewPager.setCurrentItem(2);
                break;

        }
    }

    /**
     * An index outside 0–2 leaves every tab deselected and type unchanged.
     */
    private void change(int i) {
        mSearchLeftButton.setSelected(false);
        mSearchCenterButton.setSelected(false);
        mSearchRightButton.setSelected(false);

        switch (i) {
            case 0:
                mSearchLeftButton.setSelected(true);
                type = SECTION_TYPE;
                break;
            case 1:
                mSearchCenterButton.setSelected(true);
                type = PROGRAM_TYPE;
                break;
            case 2:
                mSearchRightButton.setSelected(true);
                type = USER_TYPE;
                break;
        }

        // Refreshes the fragment already live for the new page; nothing happens if the pager has
        // not instantiated it yet.
        BaseFragment mWeakFragment = fragmentWeakContainer.get(i);

        if (mWeakFragment != null) {
            mWeakFragment.refresh();
        }
    }

    private void initViewPager() {
        // fragmentList must exist before the adapter is built, since addItem appends to it.
        fragmentList = new ArrayList<>();
        myViewPagerAdapter = new FragmentViewPagerAdapter();
        PagerInfo info = new PagerInfo(SearchHomeSectionFragment.class);
        myViewPagerAdapter.addItem(info);

        info = new PagerInfo(SearchHomeProgramFragment.class);
        myViewPagerAdapter.addItem(info);

        info = new PagerInfo(SearchHomeUserFragment.class);
        myViewPagerAdapter.addItem(info);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                change(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A limit of 2 keeps both other pages alive next to the current one, so all three
        // fragments stay instantiated.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(0);
        // Called directly because setting the item that is already current fires no page-selected
        // callback, so the first tab would otherwise start unselected.
        change(0);
    }

    public class FragmentViewPagerAdapter extends FragmentStatePagerAdapter {
        public FragmentViewPagerAdapter() {
            super(getSupportFragmentManager());
            mViewPager.setAdapter(this);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged, such as the one in addItem, drop and
            // rebuild all pages.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // Reuses the cached fragment for this position, or else creates the registered class
            // with an empty argument bundle.
            Fragment mWeakFragment = fragmentWeakContainer.get(position);

            if (mWeakFragment == null) {
                Bundle bd = new Bundle();
                mWeakFragment = Fragment.instantiate(getApplicationContext(),
                        fragmentList.get(position).aClass.getName(), bd);
            }

            return mWeakFragment;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BaseFragment mWeakFragment = fragmentWeakContainer.get(position);

            // The pager's own instantiateItem runs when nothing is cached for this position or
            // fewer than three pages are cached, and its result replaces the cache entry. Once all
            // three are cached, the stored instance is returned directly.
            if (mWeakFragment == null || fragmentWeakContainer.size() < 3) {
                mWeakFragment = (BaseFragment) super.instantiateItem(container, position);
                fragmentWeakContainer.put(position, mWeakFragment);
            }

            return mWeakFragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            Fragment mWeakFragment = fragmentWeakContainer.get(position);

            if (mWeakFragment != null) {
                // Drops the cache entry so that a later instantiateItem at this position goes back
                // to the pager.
                fragmentWeakContainer.remove(position);
            }
        }

        public void addItem(PagerInfo info) {
            fragmentList.add(info);
            notifyDataSetChanged();
        }
    }

    class PagerInfo {
        public final Class<?> aClass;

        public PagerInfo(Class<?> aClass) {
            this.aClass = aClass;
        }
    }
}
