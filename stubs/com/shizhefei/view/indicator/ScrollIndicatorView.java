// Stand-in for the shizhefei ViewPagerIndicator library (not served): a horizontally scrolling
// row of tabs; a tap selects a tab, and the selected one is scrolled into view.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {
    private final LinearLayout mTabs;
    private IndicatorAdapter mAdapter;
    private OnItemSelectedListener mOnItemSelectedListener;
    private OnTransitionListener mOnTransitionListener;
    private int mCurrentItem;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabs = new LinearLayout(context);
        mTabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        mAdapter = adapter;
        mTabs.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tab = adapter.getView(i, null, mTabs);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
            mTabs.addView(tab);
        }
        if (mCurrentItem >= adapter.getCount()) {
            mCurrentItem = 0;
        }
        onPageScrolled(mCurrentItem, 0);
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        mOnTransitionListener = listener;
        onPageScrolled(mCurrentItem, 0);
    }

    @Override
    public void setCurrentItem(int item) {
        if (mAdapter == null || item < 0 || item >= mAdapter.getCount()) {
            return;
        }
        mCurrentItem = item;
        onPageScrolled(item, 0);
        final View tab = mTabs.getChildAt(item);
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        });
    }

    private void select(int position) {
        int pre = mCurrentItem;
        setCurrentItem(position);
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(mTabs.getChildAt(position), position, pre);
        }
    }

    @Override
    public int getCurrentItem() {
        return mCurrentItem;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        if (mOnTransitionListener == null) {
            return;
        }
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            float percent = 0;
            if (i == position) {
                percent = 1 - positionOffset;
            } else if (i == position + 1) {
                percent = positionOffset;
            }
            mOnTransitionListener.onTransition(mTabs.getChildAt(i), i, percent);
        }
    }
}
