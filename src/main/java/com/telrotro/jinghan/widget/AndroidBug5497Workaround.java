package com.telrotro.jinghan.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Makes a screen shrink to the room that the soft keyboard leaves, where adjustResize does not
 * (a full-screen or translucent window): the content's height follows the visible part of the
 * window.
 */
public class AndroidBug5497Workaround {

    private final View mChild;
    private final FrameLayout.LayoutParams mParams;
    private final boolean mBelowStatusBar;
    private int mUsableHeightPrevious;

    /**
     * @param belowStatusBar whether the content starts below the status bar, whose height then
     *                       does not count as room
     */
    public static void assistActivity(Activity activity, boolean belowStatusBar) {
        new AndroidBug5497Workaround(activity, belowStatusBar);
    }

    private AndroidBug5497Workaround(Activity activity, boolean belowStatusBar) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChild = content.getChildAt(0);
        mBelowStatusBar = belowStatusBar;
        mParams = (FrameLayout.LayoutParams) mChild.getLayoutParams();
        mChild.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resize();
            }
        });
    }

    private void resize() {
        Rect r = new Rect();
        mChild.getWindowVisibleDisplayFrame(r);
        int usableHeight = mBelowStatusBar ? r.bottom - r.top : r.bottom;
        if (usableHeight == mUsableHeightPrevious) {
            return;
        }
        int fullHeight = mChild.getRootView().getHeight();
        if (fullHeight - usableHeight > fullHeight / 4) {
            // The keyboard is up.
            mParams.height = usableHeight;
        } else {
            mParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        mChild.requestLayout();
        mUsableHeightPrevious = usableHeight;
    }
}
