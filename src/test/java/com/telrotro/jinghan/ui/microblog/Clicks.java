package com.telrotro.jinghan.ui.microblog;

import android.view.View;

import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Clicks on views that ButterKnife's @OnClick binds. Its click listeners share one static switch
 * that each click turns off until a post to the main looper turns it on again; a test that ends
 * after a click drops that post, and every later click would be ignored.
 */
public class Clicks {
    public static void click(View view) {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        view.performClick();
    }
}
