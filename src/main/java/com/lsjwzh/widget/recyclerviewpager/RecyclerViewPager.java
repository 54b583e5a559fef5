package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.support.v7.widget.RecyclerViewEx;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal list of cards that settles with one card in its centre: when a scroll ends, the
 * card nearest to the centre is scrolled into it, as far as the list's ends allow. The display
 * padding is the room on each side in which the neighbouring cards show.
 */
public class RecyclerViewPager extends RecyclerViewEx {

    public RecyclerViewPager(Context context) {
        super(context);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDisplayPadding(int displayPadding) {
        setPadding(displayPadding, getPaddingTop(), displayPadding, getPaddingBottom());
        setClipToPadding(false);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            View center = getCenterXChild();
            if (center != null) {
                int offset = childCenterX(center) - getWidth() / 2;
                if (offset != 0 && canScrollHorizontally(offset)) {
                    smoothScrollBy(offset, 0);
                }
            }
        }
    }

    /**
     * The position of the card nearest to the centre as laid out (also while an adapter update is
     * pending), 0 while there is none.
     */
    public int getCenterXChildPosition() {
        View center = getCenterXChild();
        if (center != null) {
            int position = getChildLayoutPosition(center);
            if (position >= 0) {
                return position;
            }
        }
        return 0;
    }

    /**
     * Whether the view spans the list's horizontal centre.
     */
    public boolean isChildInCenterX(View view) {
        int centerX = getWidth() / 2;
        return view.getLeft() <= centerX && view.getRight() >= centerX;
    }

    private View getCenterXChild() {
        View nearest = null;
        int nearestDistance = Integer.MAX_VALUE;
        int centerX = getWidth() / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs(childCenterX(child) - centerX);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = child;
            }
        }
        return nearest;
    }

    private static int childCenterX(View child) {
        return (child.getLeft() + child.getRight()) / 2;
    }
}
