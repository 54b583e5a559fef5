package com.telrotro.jinghan.ui.myfavorite;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;

/**
 * Tints a tab's title between the unselected and the selected colour as the tab's select
 * percent goes from 0 to 1. Subclasses say where the title of a tab view is.
 */
public abstract class OnTransitionTextListener implements Indicator.OnTransitionListener {
    private final ArgbEvaluator mEvaluator = new ArgbEvaluator();
    private int mSelectColor;
    private int mUnSelectColor;

    public OnTransitionTextListener setColorId(Context context, int selectColorId, int unSelectColorId) {
        mSelectColor = context.getResources().getColor(selectColorId);
        mUnSelectColor = context.getResources().getColor(unSelectColorId);
        return this;
    }

    public abstract TextView getTextView(View tabItemView, int position);

    @Override
    public void onTransition(View view, int position, float selectPercent) {
        TextView textView = getTextView(view, position);
        if (textView != null) {
            textView.setTextColor((Integer) mEvaluator.evaluate(selectPercent, mUnSelectColor, mSelectColor));
        }
    }

    /**
     * Draws the selected tab again; subclasses that remember it override this.
     */
    public void computeScroll() {
    }
}
