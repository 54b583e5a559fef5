package com.telrotro.jinghan.ui.card.course;

import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The course cards of the study screens.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseCardsTest {

    private ActionBarBaseActivity activity() {
        return Robolectric.buildActivity(ActionBarBaseActivity.class).setup().get();
    }

    @Test
    public void studyTargetCardShowsAndKeepsTheReminderSetting() {
        AppConfig.setNotiHour(8);
        AppConfig.setNotiMin(5);
        AppConfig.setNoti(true);

        StudyTargetCard card = new StudyTargetCard(activity(), Robolectric.buildAttributeSet().build());
        assertEquals("08:05", card.mTime.getText().toString());
        assertTrue(card.mSwitchView.isOn());

        card.mSwitchView.performClick();
        assertFalse(AppConfig.getNoti());
    }
}
