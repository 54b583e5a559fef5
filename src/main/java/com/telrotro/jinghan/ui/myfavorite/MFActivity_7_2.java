/*
 * Hosts three favourites pages in a ViewPager under a tab strip: pages 0 and 2 are MFragment
 * instances told their position through setType, and page 1 is MFDubFragment. Tab taps and swipes
 * both go through changeTab, which highlights one tab and records currentPageNum. The edit button
 * flips isDeleteState and tells the current page's fragment to refresh. The inner adapter creates
 * the pages and caches them by position in fragmentWeakContainer.
 */
package com.telrotro.jinghan.ui.myfavorite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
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

public class MFActivity_7_2 extends ActionBarBaseActivity {

    @InjectView(R.id.edit)
    TextView mEdit;
    @InjectView(R.id.editbtn)
    RelativeLayout mEditbtn;
    @InjectView(R.id.myfavorities_main_viewPager)
    ViewPager mMyfavoritiesMainViewPager;
    @InjectView(R.id.section_text)
    TextView mSectionText;
    @InjectView(R.id.section_layout)
    FrameLayout mSectionLayout;
    @InjectView(R.id.dub_text)
    TextView mDubText;
    @InjectView(R.id.dub_layout)
    FrameLayout mDubLayout;
    @InjectView(R.id.program_text)
    TextView mProgramText;
    @InjectView(R.id.program_layout)
    FrameLayout mProgramLayout;

    private List<PagerInfo> fragmentList;
    private FragmentViewPagerAdapter myViewPagerAdapter;
    /**
     * Keys are autoboxed Integer positions, so int lookups such as get(currentPageNum) or get(1)
     * match what instantiateItem put; destroyItem removes entries.
     */
    private HashMap<Object, BaseFragment> fragmentWeakContainer = new HashMap<>();
    boolean isDeleteState = false;
    int currentPageNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myfavorities_main_7_2);
        // Views must be injected before initViewPager, because the adapter attaches itself to
        // mMyfavoritiesMainViewPager while it is being built.
        ButterKnife.inject(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        initViewPager();

        mEditbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDeleteState = !isDeleteState;
                if (isDeleteState) {
                    mEdit.setText(getResources().getString(R.string.fav_done));
                } else {
                    mEdit.setText(getResources().getString(R.string.fav_edit));
                }
                // Only the fragment on the current page is told; other cached pages are left as
                // they are.
                BaseFragment weakReference = fragmentWeakContainer.get(currentPageNum);
                if (weakReference != null) {
                    if (weakReference != null && weakReference instanceof MFragment) {
                        ((MFragment) weakReference).notifyChange();
                    }
                    // The dub page stops playback before it redraws.
                    if (weakReference != null && weakReference instanceof MFDubFragment) {
                        ((MFDubFragment) weakReference).stopVideo();
                        ((MFDubFragment) weakReference).notifyDataSetChanged();
                    }
                }

            }
        });
    }

    private void initViewPager() {
        // fragmentList has to exist before the adapter is built, because its initializer calls
        // setAdapter, which asks getCount for fragmentList.size().
        fragmentList = new ArrayList<>();
        myViewPagerAdapter = new FragmentViewPagerAdapter();//初始化Fragment

        // List order sets the page index: 0 is section, 1 is dub and 2 is program, matching the
        // cases in changeTab and click.
        PagerInfo sectionpg = new MFActivity_7_2.PagerInfo(MFragment.class);
        myViewPagerAdapter.addItem(sectionpg);
        PagerInfo dubpg = new MFActivity_7_2.PagerInfo(MFDubFragment.class);
        myViewPagerAdapter.addItem(dubpg);
        PagerInfo programpg = new MFActivity_7_2.PagerInfo(MFragment.class);
        myViewPagerAdapter.addItem(programpg);

        mMyfavoritiesMainViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // changeTab sets currentPageNum to position first, so the lookup below finds the
                // page just shown.
                changeTab(position);
                BaseFragment mWeakFragment = fragmentWeakContainer.get(currentPageNum);
                if (mWeakFragment != null && mWeakFragment instanceof MFragment) {
                    ((MFragment) mWeakFragment).notifyChange();
                }
                if (mWeakFragment != null && mWeakFragment instanceof MFDubFragment) {
                    ((MFDubFragment) mWeakFragment).stopVideo();
                    ((MFDubFragment) mWeakFragment).notifyDataSetChanged();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        changeTab(0);
        // With three pages, a limit of 2 keeps every page alive from any current page, for example
        // pages 0 to 2 while on page 0.
        mMyfavoritiesMainViewPager.setOffscreenPageLimit(2);
        mMyfavoritiesMainViewPager.setCurrentItem(0);
    }

    @OnClick({R.id.tab_section_wrapper,R.id.tab_dub_wrapper, R.id.tab_program_wrapper,R.id.myfavorities_return_view})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tab_section_wrapper:
                changeTab(0);
                break;
            case R.id.tab_dub_wrapper:
                changeTab(1);
                break;
            case R.id.tab_program_wrapper:
                changeTab(2);
                break;
            case R.id.myfavorities_return_view:
                finish();
                break;
        }
    }

    public void changeTab(int index) {
        chaneNormal();
        currentPageNum = index;
        // If the page changes, ViewPager calls onPageSelected, which calls changeTab again with
        // the same index. That second setCurrentItem targets the current item and fires nothing,
        // so the loop ends. Tapping the dub tab on page 0 thus runs changeTab(1) twice.
        mMyfavoritiesMainViewPager.setCurrentItem(index);
        // An index outside 0 to 2 leaves every tab unselected after chaneNormal.
        switch (index) {
            case 0:
                mSectionLayout.setSelected(true);
                mSectionText.setSelected(true);
                break;
            case 1:
                mDubLayout.setSelected(true);
                mDubText.setSelected(true);
                break;
            case 2:
                mProgramLayout.setSelected(true);
                mProgramText.setSelected(true);
                break;
        }
    }

    /**
     * Clears both layout and text of all three tabs so that changeTab can mark exactly one.
     */
    public void chaneNormal() {
        mProgramLayout.setSelected(false);
        mProgramText.setSelected(false);

        mSectionLayout.setSelected(false);
        mSectionText.setSelected(false);

        mDubLayout.setSelected(false);
        mDubText.setSelected(false);
    }


    public class FragmentViewPagerAdapter extends FragmentPagerAdapter {

        {
            // Runs right after super and before the constructor body, so every new adapter becomes
            // the pager's adapter.
            mMyfavoritiesMainViewPager.setAdapter(this);
        }

        @Override
        public int getItemPosition(Object object) {

            // Marks every page stale on each notifyDataSetChanged, such as after each addItem, so
            // the pager destroys and re-instantiates its pages.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Fragment getItem(int i) {
            // Reuses a cached fragment if there is one. Otherwise Fragment.instantiate creates the
            // class from fragmentList by reflection with an empty Bundle, which needs a public
            // no-argument constructor.
            Fragment mWeakFragment = fragmentWeakContainer.get(i);
            if (mWeakFragment == null) {
                Bundle bundle = new Bundle();
                Class<?> aClass = fragmentList.get(i).aClass;
                mWeakFragment = Fragment.instantiate(getApplicationContext(), aClass.getName(), bundle);
            }
            return mWeakFragment;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        public FragmentViewPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BaseFragment mWeakFragment = fragmentWeakContainer.get(position);
            if (mWeakFragment == null) {
                // super.instantiateItem reuses a fragment the FragmentManager already holds or
                // asks getItem for one. Positions 0 and 2 then also get setType with their index,
                // which is what tells the two MFragment pages apart.
                if (position == 0 || position == 2) {
                    mWeakFragment = ((BaseFragment) super.instantiateItem(container, position));
                    if (mWeakFragment instanceof MFragment) {
                        ((MFragment) mWeakFragment).setType(position);
                    }
                    fragmentWeakContainer.put(position, mWeakFragment);
                } else {
                    mWeakFragment = ((BaseFragment) super.instantiateItem(container, position));
                    fragmentWeakContainer.put(position, mWeakFragment);
                }

            }
            return mWeakFragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cache entry goes with the page, so a later instantiateItem for that position
            // fetches or builds the fragment again.
            super.destroyItem(container, position, object);
            BaseFragment mWeakFragment = fragmentWeakContainer.get(position);
            if (mWeakFragment != null) {
                fragmentWeakContainer.remove(position);
            }
        }

        public void addItem(PagerInfo pagerInfo) {
            fragmentList.add(pagerInfo);
            notifyDataSetChanged();
        }
    }

    class PagerInfo {
        /**
         * The fragment class created for one page; the same class may appear on several pages.
         */
        public final Class<?> aClass;

        public PagerInfo(Class<?> aClass) {
            this.aClass = aClass;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to the fragment at position 1, the dub page, and are dropped if it is
        // not cached.
        Fragment mWeakFragment = fragmentWeakContainer.get(1);
        if (mWeakFragment != null) {
            mWeakFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
