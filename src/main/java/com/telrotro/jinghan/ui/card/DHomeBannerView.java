package com.telrotro.jinghan.ui.card;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.AutoScrollViewPagerEx;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Banner row at the top of the discovery feed: a self-scrolling pager with page dots. The pages,
 * and what a tap on one opens, come from the adapter.
 */
public class DHomeBannerView extends FrameLayout {

    AutoScrollViewPagerEx mViewpager;

    CirclePageIndicator mVpindicator;

    public DHomeBannerView(Context context) {
        super(context);
        init(context);
    }

    public DHomeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.d_home_banner_view, this, true);
        mViewpager = (AutoScrollViewPagerEx) findViewById(R.id.viewpager);
        mVpindicator = (CirclePageIndicator) findViewById(R.id.vpindicator);
    }

    /**
     * Same scrolling and dots as RemmeddBannerCardFrameCard: a page every 6000 ms, and only when
     * there is more than one.
     */
    public void setAdapter(PagerAdapter adapter) {
        mViewpager.setAdapter(adapter);
        mViewpager.setInterval(6000);
        mVpindicator.setViewPager(mViewpager);
        mVpindicator.setFillColor(Color.parseColor("#ffffff"));
        mVpindicator.setPageColor(Color.parseColor("#77ffffff"));
        mVpindicator.setStrokeColor(Color.TRANSPARENT);
        mVpindicator.setSnap(true);
        if (adapter.getCount() > 1) {
            mViewpager.startAutoScroll();
        }
    }
}
