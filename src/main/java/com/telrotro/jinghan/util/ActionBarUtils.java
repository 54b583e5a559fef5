package com.telrotro.jinghan.util;

import android.support.v7.app.ActionBar;

public class ActionBarUtils {

    /**
     * Makes the action bar show and hide at once, without its sliding animation.
     */
    public static void disableABCShowHideAnimation(ActionBar actionBar) {
        if (actionBar != null) {
            actionBar.setShowHideAnimationEnabled(false);
        }
    }
}
