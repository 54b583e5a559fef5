/*
 * A single icon-and-label cell that BarBtnCard creates and fills in before adding it to its bar.
 */
package com.telrotro.jinghan.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.cardutil.BaseCardFrameCard;

public class BarBtnItem extends BaseCardFrameCard {

    /**
     * Public so that BarBtnCard can set the icon and label directly after construction.
     */
    @InjectView(R.id.image)
    public ImageView mImage;
    @InjectView(R.id.text)
    public TextView mText;


    public BarBtnItem(Context context) {
        super(context);
    }

    public BarBtnItem(Context context, int type) {
        super(context, type);
    }

    public BarBtnItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int Rid() {
        return R.layout.bar_btn_item;
    }

    /**
     * Does nothing; the item's content comes from its owner setting mImage and mText.
     */
    @Override
    public void setData(Object data) {

    }
}
