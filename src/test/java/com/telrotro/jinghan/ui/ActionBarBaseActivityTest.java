/*
 * Starts a bare ActionBarBaseActivity, records its loading-listener callbacks in order, shows the
 * mask with a given cancelability and then presses back, checking whether the activity finishes
 * and which callbacks came.
 */
package com.telrotro.jinghan.ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The loading mask of the activities: the back key cancels a cancelable mask (and goes no
 * further), while with a mask that is not cancelable it leaves the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionBarBaseActivityTest {

    /**
     * JUnit makes a new instance for each test, so the list starts empty every time.
     */
    private final List<String> events = new ArrayList<String>();

    private ActionBarBaseActivity startWithMask(boolean cancelable) {
        ActionBarBaseActivity activity = Robolectric.buildActivity(ActionBarBaseActivity.class).setup().get();
        activity.setLoadingStateListener(new ActionBarBaseActivity.LoadingStateInterface() {
            @Override
            public void onLoadingStart() {
                events.add("start");
            }

            @Override
            public void onLoadingComplete() {
                events.add("complete");
            }

            @Override
            public void onLoadingCancel() {
                events.add("cancel");
            }
        });
        activity.showLoadingAnim("mixing");
        // The cancelability is set after the mask is shown, which is the order both tests depend
        // on.
        activity.setLoadingCancelable(cancelable);
        return activity;
    }

    @Test
    public void backCancelsACancelableLoadingMaskAndStaysOnTheScreen() {
        ActionBarBaseActivity activity = startWithMask(true);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // Cancelling with back also turns the cancelable flag off.
        assertFalse(activity.getLoadingCancelable());
        // The mask is gone: hiding it again reports nothing.
        activity.hideLoadingAnim();
        // Only one "cancel" and no "complete": the second hide found no mask to report.
        assertEquals("[start, cancel]", events.toString());
    }

    @Test
    public void backLeavesTheScreenWhenTheMaskIsNotCancelable() {
        ActionBarBaseActivity activity = startWithMask(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Back finished the activity without a cancel or complete callback.
        assertEquals("[start]", events.toString());
    }
}
