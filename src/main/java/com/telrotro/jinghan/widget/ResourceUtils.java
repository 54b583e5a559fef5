/*
 * Maps numbers to drawables for display: a user level to one of fourteen level badges, and a
 * difficulty score to a row of five indicator icons. Both helpers are static and share no state.
 */
package com.telrotro.jinghan.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;

import java.util.ArrayList;
import java.util.List;

public class ResourceUtils {

    /**
     * After level 0 the bands are six levels wide and are tested from low to high. Any value that
     * matches no band falls through to lv73, which covers 73 and above and also every negative
     * level. For example, 14 fails the first three tests and gets lv13_18.
     */
    public static int getLevelResourceId(int lv){
        int resId;
        if(lv == 0)
            resId = R.drawable.lv0;
        else if(lv >= 1 && lv <= 6)
            resId = R.drawable.lv1_6;
        else if(lv >= 7 && lv <= 12)
            resId = R.drawable.lv7_12;
        else if(lv >= 13 && lv <= 18)
            resId = R.drawable.lv13_18;
        else if(lv >= 19 && lv <= 24)
            resId = R.drawable.lv19_24;
        else if(lv >= 25 && lv <= 30)
            resId = R.drawable.lv25_30;
        else if(lv >= 31 && lv <= 36)
            resId = R.drawable.lv31_36;
        else if(lv >= 37 && lv <= 42)
            resId = R.drawable.lv37_42;
        else if(lv >= 43 && lv <= 48)
            resId = R.drawable.lv43_48;
        else if(lv >= 49 && lv <= 54)
            resId = R.drawable.lv49_54;
        else if(lv >= 55 && lv <= 60)
            resId = R.drawable.lv55_60;
        else if(lv >= 61 && lv <= 66)
            resId = R.drawable.lv61_66;
        else if(lv >= 67 && lv <= 72)
            resId = R.drawable.lv67_72;
        else
            resId = R.drawable.lv73;

        return resId;
    }

    public static List<ImageView> getDifficultyIndicator(Context ctx,int mDifficulty){
        // The row always holds five icons, with hardness_2 icons first and hardness_1 icons after
        // them. With mDifficulty 3 the loop yields 2, 2, 2, 1, 1. A value of 0 or less gives five
        // hardness_1 icons, and 5 or more gives five hardness_2 icons.
        final int total = 5;
        //子IconView配置
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayAdapter.dip2px(ctx, 10), DisplayAdapter.dip2px(ctx, 10));
        // One 10 dp square LayoutParams with a 2 dp left margin is shared by every icon in the
        // list, so changing it on one icon changes them all. The params type means the icons are
        // meant to be added to a LinearLayout.
        lp.setMargins(DisplayAdapter.dip2px(ctx, 2), DisplayAdapter.dip2px(ctx, 0), DisplayAdapter.dip2px(ctx, 0), DisplayAdapter.dip2px(ctx, 0));
        List<ImageView> mImages = new ArrayList<>();
        for (int cursor = 0;cursor<total;cursor++){
            if(cursor<mDifficulty)
            {
                ImageView mIv2 = new ImageView(ctx);
                mIv2.setImageResource(R.drawable.btn_sectionlist_hardness_2);
                mIv2.setLayoutParams(lp);
                mImages.add(mIv2);
            }
            else
            {
                ImageView mIv1 = new ImageView(ctx);
                mIv1.setImageResource(R.drawable.btn_sectionlist_hardness_1);
                mIv1.setLayoutParams(lp);
                mImages.add(mIv1);
            }
        }

        return mImages;
    }

}
