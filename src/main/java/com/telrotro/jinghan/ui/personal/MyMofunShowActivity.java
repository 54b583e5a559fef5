/*
 * Shows a two-page ViewPager whose pages are PublishShowFragment and UnpublishShowFragment, with
 * two tappable headers that mirror the current page. onCreate inflates the layout, hides the
 * action bar, injects views and calls initPager. initPager builds the adapter, whose constructor
 * attaches itself to the pager, then registers the two page classes in order. Swipes and header
 * taps both recolor the headers through onSwitchTab. The pages report their counts back through
 * setPublishNum and setUnPublishNum.
 */
package com.telrotro.jinghan.ui.personal;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyMofunShowActivity extends ActionBarBaseActivity {

    @InjectView(R.id.has_publish_title)
    TextView hasPublishTitle;
    @InjectView(R.id.has_publish_num)
    TextView hasPublishNum;
    @InjectView(R.id.has_publish_wrapper)
    RelativeLayout hasPublishWrapper;
    @InjectView(R.id.split)
    View split;
    @InjectView(R.id.not_publish_title)
    TextView notPublishTitle;
    @InjectView(R.id.not_publish_num)
    TextView notPublishNum;
    @InjectView(R.id.not_publish_wrapper)
    RelativeLayout notPublishWrapper;
    @InjectView(R.id.mofunshow_pager)
    ViewPager mofunshowPager;
    @InjectView(R.id.back_btn_wrapper)
    ImageButton backBtnWrapper;
    @InjectView(R.id.title)
    TextView title;

    /**
     * Page positions; they must match the order of the addItem calls in initPager, with publish
     * added first.
     */
    private static final int PUBLISH_SHOW_INDEX = 0;

    private static final int UNPUBLISH_SHOW_INDEX = 1;


    FragmentViewPagerAdapter fragmentViewPagerAdapter;

    /**
     * Page descriptors in pager order. The adapter's getCount and getItem read this list directly,
     * so the activity and its adapter share it.
     */
    private List<PagerInfo> fragmentList = new ArrayList<PagerInfo>();


    /**
     * Holds only the fragment class. getItem instantiates it by class name, so the class needs a
     * public no-argument constructor.
     */
    class PagerInfo {

        public final Class<?> aClass;

        public PagerInfo(Class<?> aClass) {
            this.aClass = aClass;
        }
    }

    // Fragments currently instantiated by the pager, keyed by position
    private HashMap<Object, Fragment> fragmentWeakContainer = new HashMap<Object, Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_my_mofunshow);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Must run before initPager, because the adapter constructor uses mofunshowPager.
        ButterKnife.inject(this);
        setTitle("我的配音秀");
        initPager();
    }

    private void initPager() {
        fragmentViewPagerAdapter = new FragmentViewPagerAdapter();
        PagerInfo pagerInfo = new PagerInfo(PublishShowFragment.class);
        fragmentViewPagerAdapter.addItem(pagerInfo);
        PagerInfo unpublishPagerInfo = new PagerInfo(UnpublishShowFragment.class);
        fragmentViewPagerAdapter.addItem(unpublishPagerInfo);
        // Only onPageSelected does anything, recoloring the headers on a swipe. The pager does not
        // report the first page shown, so onSwitchTab does not run for it.
        mofunshowPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            public void onPageSelected(int position) {
                onSwitchTab(position);
            }

            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    public void setPublishNum(int num) {
        // Wraps the count in parentheses, e.g. 12 becomes "(12)". The publish page calls this when
        // its load completes.
        hasPublishNum.setText("(" + num + ")");
    }

    public void setUnPublishNum(int num) {
        // Same format for the unpublished count.
        notPublishNum.setText("(" + num + ")");
    }

    @OnClick({R.id.has_publish_wrapper, R.id.not_publish_wrapper})
    public void onClick(View view) {
        // Recolors first, then moves the pager. If the pager is already on that page,
        // setCurrentItem fires no onPageSelected, so the direct call keeps the colors right.
        // Otherwise onSwitchTab runs twice, which only sets the same colors again.
        switch (view.getId()) {
            case R.id.has_publish_wrapper:
                AppEvent.onEvent("ucenter_myshow_to_public_7_1_4");
                onSwitchTab(PUBLISH_SHOW_INDEX);
                mofunshowPager.setCurrentItem(PUBLISH_SHOW_INDEX);
                break;
            case R.id.not_publish_wrapper:
                AppEvent.onEvent("ucenter_myshow_in_private_7_1_4");
                onSwitchTab(UNPUBLISH_SHOW_INDEX);
                mofunshowPager.setCurrentItem(UNPUBLISH_SHOW_INDEX);
                break;
        }
    }

    @OnClick(R.id.back_btn_wrapper)
    public void onClick() {
        finish();
    }

    /**
     * The selected tab's count and title get #0fa2f8 and the other tab's get #393939. Any index
     * other than the two constants leaves all colors unchanged.
     */
    private void onSwitchTab(int index) {
        switch (index) {
            case PUBLISH_SHOW_INDEX:
                hasPublishNum.setTextColor(Color.parseColor("#0fa2f8"));
                hasPublishTitle.setTextColor(Color.parseColor("#0fa2f8"));
                notPublishNum.setTextColor(Color.parseColor("#393939"));
                notPublishTitle.setTextColor(Color.parseColor("#393939"));
                break;
            case UNPUBLISH_SHOW_INDEX:
                notPublishNum.setTextColor(Color.parseColor("#0fa2f8"));
                notPublishTitle.setTextColor(Color.parseColor("#0fa2f8"));
                hasPublishNum.setTextColor(Color.parseColor("#393939"));
                hasPublishTitle.setTextColor(Color.parseColor("#393939"));
                break;
        }
    }

    public class FragmentViewPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Resolved once when the adapter is built; it holds titles only for positions 0 and 1.
         */
        private final String[] TITLES = {getString(R.string.mofunshow_has_publish),
                getString(R.string.mofunshow_not_publish)};


        public FragmentViewPagerAdapter() {
            // Uses the activity's fragment manager and binds to the pager at once, so the
            // notifyDataSetChanged in addItem reaches a pager that already has this adapter.
            super(getSupportFragmentManager());
            mofunshowPager.setAdapter(this);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged
            // and re-create it. This keeps the pages in step as addItem appends entries.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // Reuses a fragment already recorded for this position, or else creates one from the
            // registered class. The key is the boxed Integer position, matching the puts in
            // instantiateItem.
            Fragment mWeakFragment = fragmentWeakContainer.get(position);
            if (mWeakFragment == null)
                mWeakFragment = Fragment.instantiate(getApplicationContext(), fragmentList.get(position).aClass.getName());
            return mWeakFragment;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // With two pages the map never holds more than two entries, so the size test is always
            // true. Every call therefore goes to the superclass, and its result replaces the map
            // entry for the position.
            Fragment mWeakFragment = fragmentWeakContainer.get(position);
            if (mWeakFragment == null || fragmentWeakContainer.size() < 3) {
                Fragment mFragment = (Fragment) super.instantiateItem(container, position);
                fragmentWeakContainer.put(position, mFragment);
                mWeakFragment = mFragment;
            }
            return mWeakFragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The superclass removes the fragment and saves its state first; then the position is
            // forgotten, so a later getItem builds a new instance.
            super.destroyItem(container, position, object);
            Fragment mWeakFragment = fragmentWeakContainer.get(position);
            if (mWeakFragment != null)
                fragmentWeakContainer.remove(position);
        }

        public void addItem(PagerInfo pagerInfo) {
            // Appends the page and refreshes the pager. Pages appear in call order, which is what
            // the position constants rely on.
            fragmentList.add(pagerInfo);
            notifyDataSetChanged();
        }
    }
}
