/*
 * Keeps the pages as ready-made views in a list and hands each one to the ViewPager on demand, so
 * each page is built once by the caller and reused instead of being inflated per position.
 */
package com.mofun.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager adapter over a list of views, one page each.
 */
public class BaseViewPagerAdapter extends PagerAdapter {

    private final List<View> mViews = new ArrayList<View>();

    public void add(View view) {
        mViews.add(view);
        notifyDataSetChanged();
    }

    public View getItem(int position) {
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page objects are the views themselves, so identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // A view can have only one parent; detaching it first avoids the IllegalStateException
        // addView throws for a view still attached elsewhere.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
