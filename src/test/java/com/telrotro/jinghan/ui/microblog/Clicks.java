package com.telrotro.jinghan.ui.microblog;

import android.view.View;

import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Clicks on views that ButterKnife's @OnClick binds. Its click listeners share one static switch
 * that each click turns off until a post to the main looper turns it on again; a test that ends
 * after a click drops that post, and every later click would be ignored (in later test classes too,
 * as the sandbox is shared). Tests that click such views take the {@link Reset} rule as well.
 */
public class Clicks {
    public static void click(View view) {
        enable();
        view.performClick();
    }

    static void enable() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Turns ButterKnife's click switch back on after each test. */
    public static class Reset extends ExternalResource {
        @Override
        protected void after() {
            enable();
        }
    }
}
