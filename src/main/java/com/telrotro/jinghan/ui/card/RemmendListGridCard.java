package com.telrotro.jinghan.ui.card;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The titled card of RemmendGridCard with one card a row, for the feeds' lists of programs,
 * sections, lessons and users.
 */
public class RemmendListGridCard extends RemmendGridCard {

    public RemmendListGridCard(Context context) {
        super(context);
        mGrid.setNumColumns(1);
    }

    public RemmendListGridCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGrid.setNumColumns(1);
    }
}
