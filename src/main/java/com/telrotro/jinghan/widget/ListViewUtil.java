/*
 * Helpers that locate and scroll a ListView's visible rows. Row positions come either from screen
 * coordinates or from the first visible position. scroll2PosFromTop smooth-scrolls a row to the
 * top, then snaps to it with setSelection once scrolling stops.
 */
package com.telrotro.jinghan.widget;

import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

public class ListViewUtil {

    /**
     * return the top offset of v relative to its parent listView
     */
    public static int getOffsetFromTop(ListView listView, View v) {

        int[] location_lv = new int[2];
        int[] location_v = new int[2];

        listView.getLocationOnScreen(location_lv);
        v.getLocationOnScreen(location_v);

        // Positive when v sits below the list's top edge, negative when it is partly scrolled
        // above it.
        return location_v[1] - location_lv[1];
    }

    public static View getCenterViewOfList(ListView listView) {
        int childCount = listView.getChildCount();

        float lv_height = listView.getHeight();

        int[] lv_location = new int[2];
        int[] v_location = new int[2];

        listView.getLocationOnScreen(lv_location);

        // Midpoint in screen coordinates, e.g. list top at 200 and height 800 gives 600.
        int y_center = lv_location[1] + listView.getHeight() / 2;

        if (childCount > 0) {


            for (int idx = 0; idx < childCount; idx++) {

                View v = listView.getChildAt(idx);

                v.getLocationOnScreen(v_location);

                // The first child whose top-to-bottom span contains the midpoint wins; a midpoint
                // that falls in a gap such as a divider matches no child and gives null.
                if (v_location[1] <= y_center && v_location[1] + v.getHeight() >= y_center)
                    return v;
            }
        }

        return null;

    }

    public static int getPositionOfCenterView(ListView listView) {
        View v = getCenterViewOfList(listView);
        if (null == v)
            return -1;

        return listView.getPositionForView(v);
    }

    public static View getChildAtPosition(final AdapterView view, final int position) {
        // Children are counted from the first visible row, e.g. first visible 10 and position 12
        // gives child 2; rows off screen give null.
        final int index = position - view.getFirstVisiblePosition();
        if ((index < 0) || (index >= view.getChildCount())) {
            return null;
        }
        return view.getChildAt(index);
    }

    /**
     * 滚动到选定位置从顶部
     */
    public static void scroll2PosFromTop(final int position, final ListView list_view) {
        final View child = ListViewUtil.getChildAtPosition(list_view, position);
        // Nothing is done when the row is already flush with the top, or lies below it but the
        // list cannot scroll further down.
        if (child != null && (child.getTop() == 0 || (child.getTop() > 0 && !list_view.canScrollVertically(1)))) {

        } else {
            // Replaces the list's scroll listener; when scrolling goes idle it removes itself and
            // posts setSelection so the list lands exactly on the row.
            list_view.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(final AbsListView view, int scrollState) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        view.setOnScrollListener(null);
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                view.setSelection(position);
                            }
                        });
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
            // Handler() uses the calling thread's looper, so this must be called on a thread that
            // has one, normally the UI thread.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    list_view.smoothScrollToPositionFromTop(position, 0);
                }
            });
        }
    }
}
