/*
 * Lets a caller run a layout listener on a view's next layout pass only, by wrapping it in a
 * listener that unregisters itself first.
 */
package com.mofun.widget;

import android.view.View;
import android.view.ViewTreeObserver;

public class ViewUtil {

    /**
     * Runs listener on the next layout of view only.
     */
    public static void onGlobalLayoutOnce(final View view, final ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing before calling means a listener that triggers another layout is not run
                // again.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                listener.onGlobalLayout();
            }
        });
    }
}
