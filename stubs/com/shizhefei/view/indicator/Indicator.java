// Stand-in for the shizhefei ViewPagerIndicator library (not served): a row of tabs that an
// IndicatorViewPager keeps in step with its ViewPager.
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

public interface Indicator {

    void setAdapter(IndicatorAdapter adapter);

    void setOnItemSelectListener(OnItemSelectedListener listener);

    void setOnTransitionListener(OnTransitionListener listener);

    void setCurrentItem(int item);

    int getCurrentItem();

    /** Moves the selection marks while a page is dragged: position is the page on the left. */
    void onPageScrolled(int position, float positionOffset);

    interface IndicatorAdapter {
        int getCount();

        View getView(int position, View convertView, ViewGroup parent);
    }

    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    /** selectPercent is 1 for the selected tab, 0 for the others, in between while swiping. */
    interface OnTransitionListener {
        void onTransition(View view, int position, float selectPercent);
    }
}
