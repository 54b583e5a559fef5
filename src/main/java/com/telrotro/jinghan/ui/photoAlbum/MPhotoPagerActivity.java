/*
 * Shows the images named in the PHOTOS extra full screen on a black ViewPager built in code, with
 * every page created up front. Each page is an ImageView loaded through PicassoEx with a
 * placeholder. Tapping an image closes the activity.
 */
package com.telrotro.jinghan.ui.photoAlbum;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mofun.widget.BaseViewPagerAdapter;
import com.squareup.picasso.PicassoEx;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * The photos of the "photos" extra (urls or file paths) full screen, one a page, starting at the
 * "current_item" extra; a tap closes it.
 */
public class MPhotoPagerActivity extends ActionBarBaseActivity {

    public static final String PHOTOS = "photos";
    public static final String CURRENT_ITEM = "current_item";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        ViewPager pager = new ViewPager(this);
        // Gives the pager an id, which Android needs to save and restore the view's state.
        pager.setId(R.id.photo_pager);
        pager.setBackgroundColor(Color.BLACK);
        setContentView(pager);
        ArrayList<String> photos = getIntent().getStringArrayListExtra(PHOTOS);
        BaseViewPagerAdapter adapter = new BaseViewPagerAdapter();
        // Without the extra the pager has no pages.
        if (photos != null) {
            for (String photo : photos) {
                ImageView image = new ImageView(this);
                image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // A value starting with "/" is read as a local file path and loaded as a File;
                // anything else is passed on as a string.
                if (photo != null && photo.startsWith("/")) {
                    PicassoEx.with(this).load(new File(photo)).placeholder(R.drawable.pic_16x9).into(image);
                } else {
                    PicassoEx.with(this).load(photo).placeholder(R.drawable.pic_16x9).into(image);
                }
                adapter.add(image);
            }
        }
        pager.setAdapter(adapter);
        // Starts at the CURRENT_ITEM extra, or page 0 when it is absent; ViewPager clamps an index
        // outside the pages into range.
        pager.setCurrentItem(getIntent().getIntExtra(CURRENT_ITEM, 0));
    }
}
