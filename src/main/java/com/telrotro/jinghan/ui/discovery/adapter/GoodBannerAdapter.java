/*
 * Supplies a ViewPager with one ImageView per boutique and loads each thumbnail through PicassoEx.
 * The 16x9 picture is used both while loading and on error. Pages carry no click listener; callers
 * look up the boutique through getItem. The view itself is the page key.
 */
package com.telrotro.jinghan.ui.discovery.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.PicassoEx;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.home.Boutiques;

import java.util.List;

/**
 * Pages of the discovery feed's boutique row: one picture a boutique. RemmeddBannerCardFrameCard
 * opens the page's boutique on a tap (getItem of the current page).
 */
public class GoodBannerAdapter extends PagerAdapter {
    private Context mContext;
    private List<Boutiques> mList;

    public GoodBannerAdapter(Context context, List<Boutiques> list) {
        mContext = context;
        mList = list;
    }

    /**
     * The boutique of the page, or null past the end.
     */
    public Boutiques getItem(int position) {
        // The range checks let callers pass any page index: with 3 items, position 3 or -1 returns
        // null.
        return mList == null || position < 0 || position >= mList.size() ? null : mList.get(position);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.pic_16x9);
        // Unlike getItem, this indexes the list directly, since the pager only asks for positions
        // below getCount.
        PicassoEx.with(mContext).load(mList.get(position).thumbnail)
                .placeholder(R.drawable.pic_16x9)
                .error(R.drawable.pic_16x9)
                .into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
