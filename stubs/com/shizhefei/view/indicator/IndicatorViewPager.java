// Stand-in for the shizhefei ViewPagerIndicator library (not served): joins an Indicator to a
// ViewPager, so that one adapter gives both the tabs and the pages and each follows the other.
package com.shizhefei.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public class IndicatorViewPager {
    private final Indicator mIndicator;
    private final ViewPager mViewPager;
    private OnIndicatorPageChangeListener mOnIndicatorPageChangeListener;

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        mIndicator = indicator;
        mViewPager = viewPager;
        mIndicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                mViewPager.setCurrentItem(select, true);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mIndicator.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                int pre = mIndicator.getCurrentItem();
                mIndicator.setCurrentItem(position);
                if (mOnIndicatorPageChangeListener != null) {
                    mOnIndicatorPageChangeListener.onIndicatorPageChange(pre, position);
                }
            }
        });
    }

    public void setAdapter(final IndicatorPagerAdapter adapter) {
        mViewPager.setAdapter(adapter.getPagerAdapter());
        mIndicator.setAdapter(adapter.getIndicatorAdapter());
        mIndicator.setCurrentItem(mViewPager.getCurrentItem());
    }

    public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
        mOnIndicatorPageChangeListener = listener;
    }

    public interface OnIndicatorPageChangeListener {
        void onIndicatorPageChange(int preItem, int currentItem);
    }

    public interface IndicatorPagerAdapter {
        android.support.v4.view.PagerAdapter getPagerAdapter();

        Indicator.IndicatorAdapter getIndicatorAdapter();
    }

    /** One adapter for both sides: a tab view and a fragment per position. */
    public static abstract class IndicatorFragmentPagerAdapter implements IndicatorPagerAdapter {
        /**
         * Unlike the library's adapter, this stub has no notifyDataSetChanged, so it offers no
         * call that refreshes the tabs and the pages together after the count changes.
         */
        private final FragmentPagerAdapter mPagerAdapter;
        private final Indicator.IndicatorAdapter mIndicatorAdapter = new Indicator.IndicatorAdapter() {
            @Override
            public int getCount() {
                return IndicatorFragmentPagerAdapter.this.getCount();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return getViewForTab(position, convertView, parent);
            }
        };

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            mPagerAdapter = new FragmentPagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }
            };
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);

        @Override
        public android.support.v4.view.PagerAdapter getPagerAdapter() {
            return mPagerAdapter;
        }

        @Override
        public Indicator.IndicatorAdapter getIndicatorAdapter() {
            return mIndicatorAdapter;
        }
    }
}
