/*
 * Supplies a ViewPager with one ImageView per banner, built on demand in instantiateItem and
 * removed in destroyItem. Each view loads the banner's 720x405 thumbnail through PicassoEx and,
 * when tapped, hands the banner's target to the dispatcher. The view itself serves as the page
 * key, which isViewFromObject matches by identity.
 */
package com.telrotro.jinghan.ui.discovery.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.PicassoEx;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.home.BannerItem;
import com.telrotro.jinghan.ui.dispatcher.DispatcherActivityUtils;

import java.util.List;

/**
 * Pages of the discovery feed's banner row: one picture a banner; a tap opens the banner's target
 * through the dispatcher, as the square's banner does.
 */
public class BannerAdapter extends PagerAdapter {
    private Context mContext;
    private List<BannerItem> mList;

    public BannerAdapter(Context context, List<BannerItem> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of a crash.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final BannerItem item = mList.get(position);
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The placeholder is set directly too, so the page has a picture before PicassoEx delivers
        // anything.
        imageView.setImageResource(R.drawable.pic_16x9);
        PicassoEx.with(mContext).load(item.getThumbnail_720x405())
                .placeholder(R.drawable.pic_16x9)
                .error(R.drawable.pic_16x9)
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Banners without a target ignore taps.
                if (item.getTarget() != null) {
                    DispatcherActivityUtils.startActivityForData(mContext, item.getTarget().toString());
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
