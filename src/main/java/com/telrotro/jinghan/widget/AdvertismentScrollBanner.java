/*
 * Builds a self-turning image pager for a list of activities and adds it to a given container. The
 * constructor fixes the pager's height once, from the screen width and the image aspect. Each
 * updateBanner call replaces every page with a fresh adapter: one image view per activity, loaded
 * at imageWidth by imageHeight. Auto-scroll runs only while there are at least two pages.
 */
package com.telrotro.jinghan.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mofun.widget.BaseViewPagerAdapter;
import com.squareup.picasso.PicassoEx;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.activity.Activity;
import com.telrotro.jinghan.ui.dispatcher.DispatcherActivityUtils;

import java.util.List;

/**
 * The banner of activities in a placeholder: a page per activity, turning by itself, as tall as
 * the width makes the given aspect (imageWidth by imageHeight); a tap opens the activity's target.
 */
public class AdvertismentScrollBanner {

    public static final long INTERVAL = 4000;

    private final Context mContext;
    private final AutoScrollViewPagerEx mPager;
    private final int mImageWidth;
    private final int mImageHeight;

    public AdvertismentScrollBanner(Context context, ViewGroup place, int imageWidth, int imageHeight) {
        mContext = context;
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
        mPager = new AutoScrollViewPagerEx(context);
        mPager.setInterval(INTERVAL);
        int width = DisplayAdapter.getWidthPixels();
        // The height keeps the image aspect at full screen width: a 1080-pixel screen with 16 by 9
        // images gives 1080*9/16 = 607 in integer division.
        place.addView(mPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width * imageHeight / imageWidth));
    }

    public void updateBanner(List<Activity> activities) {
        BaseViewPagerAdapter adapter = new BaseViewPagerAdapter();
        // A null list gives an empty adapter, which then also stops any scrolling.
        if (activities != null) {
            for (final Activity activity : activities) {
                ImageView image = new ImageView(mContext);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The thumbnail is requested at the banner's own size, with the same placeholder
                // shown while it loads and if it fails.
                PicassoEx.with(mContext)
                        .load(DisplayAdapter.getThumbnailBySize(activity.thumbnail, mImageWidth + "x" + mImageHeight))
                        .placeholder(R.drawable.pic_16x9)
                        .error(R.drawable.pic_16x9)
                        .into(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An activity without a target ignores taps.
                        if (activity.getTarget() != null) {
                            DispatcherActivityUtils.startActivityForData(mContext, activity.getTarget().toString());
                        }
                    }
                });
                adapter.add(image);
            }
        }
        mPager.setAdapter(adapter);
        // One page or none leaves nothing to scroll through, so scrolling is stopped, including
        // scrolling left running by an earlier call.
        if (adapter.getCount() > 1) {
            mPager.startAutoScroll();
        } else {
            mPager.stopAutoScroll();
        }
    }
}
