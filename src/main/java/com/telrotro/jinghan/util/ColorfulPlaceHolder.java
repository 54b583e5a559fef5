/*
 * Chooses one of four placeholder drawables, either cycling by list position or picked at random.
 */
package com.telrotro.jinghan.util;

import com.telrotro.jinghan.R;

public class ColorfulPlaceHolder {

    public static int getPlaceHolderRIDByPosition(int position){
        int resId;
        // Position 5 gives 5 % 4 = 1, the second drawable. A negative position gives a negative
        // remainder, such as -1 % 4 = -1, which falls to the default first drawable.
        int flag = position % 4;
        switch (flag){
            case 1:
                resId = R.drawable.home_list_item_place_holder2;
                break;
            case 2:
                resId = R.drawable.home_list_item_place_holder3;
                break;
            case 3:
                resId = R.drawable.home_list_item_place_holder4;
                break;
            case 0:
            default:
                resId = R.drawable.home_list_item_place_holder1;
        }
        return resId;
    }
    public static int randomPlaceHolderRID(){
        // Math.random() is below 1, so the product truncates to 0 through 3, and each value hits a
        // different case.
        return getPlaceHolderRIDByPosition((int)(Math.random() * 4));
    }
}
