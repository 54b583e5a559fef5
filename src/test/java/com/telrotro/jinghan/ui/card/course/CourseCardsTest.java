/*
 * Tests of the study-screen course cards. StudyTargetCard reads the reminder time and switch from
 * AppConfig and writes the switch back. Its target bar must redraw with the segment count and
 * colours set after it is shown. LessonLockCard locks or unlocks a step from its flags and opens
 * the audio screen on click. shownTargetCard makes the card a screen's content and runs the looper
 * so the bar has a size, and drawnBar then draws the bar into a bitmap of that size.
 */
package com.telrotro.jinghan.ui.card.course;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.dto.study.StudyCollection;
import com.telrotro.jinghan.testing.ScreenTesting;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.study4learn.activity.StudyAudioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        // These AppConfig values are set before the card is built, so the constructor reads them.
        AppConfig.setNotiHour(8);
        AppConfig.setNotiMin(5);
        AppConfig.setNoti(true);

        StudyTargetCard card = new StudyTargetCard(activity(), Robolectric.buildAttributeSet().build());
        // Hour and minute are padded to two digits: 8 and 5 give "08:05".
        assertEquals("08:05", card.mTime.getText().toString());
        assertTrue(card.mSwitchView.isOn());

        // Clicking the switch turns the reminder off in AppConfig, not only on screen.
        card.mSwitchView.performClick();
        assertFalse(AppConfig.getNoti());
    }

    /** The study target card shown as a screen's content, and laid out. */
    private StudyTargetCard shownTargetCard() {
        ActionBarBaseActivity activity = activity();
        StudyTargetCard card = new StudyTargetCard(activity, Robolectric.buildAttributeSet().build());
        // Without being content and laid out the bar has zero width and height, and
        // Bitmap.createBitmap throws on a zero size.
        activity.setContentView(card);
        ScreenTesting.idle();
        return card;
    }

    /** The target bar as the next frame draws it, after the main looper has run. */
    private static Bitmap drawnBar(StudyTargetCard card) {
        ScreenTesting.idle();
        // ARGB_8888 keeps full colour, so getPixel can be compared exactly with Color.GREEN and
        // Color.RED.
        Bitmap bar = Bitmap.createBitmap(card.mMProgress.getWidth(), card.mMProgress.getHeight(), Bitmap.Config.ARGB_8888);
        card.mMProgress.draw(new Canvas(bar));
        return bar;
    }

    @Test
    public void theTargetBarDrawsTheSegmentsSetAfterItIsShown() {
        StudyTargetCard card = shownTargetCard();
        // The count is changed after layout, so the check is that the bar picks it up on the next
        // draw rather than only at construction.
        card.mMProgress.setHm_count(12);
        drawnBar(card);
        // a tap at the middle of twelve five-minute segments picks 30 minutes
        card.mMProgress.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, card.mMProgress.getWidth() / 2f, 1, 0));
        assertEquals("30", card.mTargetNum.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTargetBarDrawsInTheColoursSetAfterItIsShown() {
        StudyTargetCard card = shownTargetCard();
        card.mMProgress.setHm_finish_color(Color.GREEN);
        card.mMProgress.setHm_unfinish_color(Color.RED);
        Bitmap bar = drawnBar(card);
        // the bar runs five dp above the bottom; four of its six segments lie before the target
        int y = bar.getHeight() - card.mMProgress.dp2px(5);
        // With six segments and four before the target, x at one tenth of the width falls in the
        // first segment (finished colour) and x at nine tenths in the sixth (unfinished colour).
        assertEquals(Color.GREEN, bar.getPixel(bar.getWidth() / 10, y));
        assertEquals(Color.RED, bar.getPixel(bar.getWidth() * 9 / 10, y));
    }

    /**
     * sn is set equal to id, and title and mapper both take the step type string.
     */
    private static StudyCollection step(int id, String mapper, boolean first, int isFree, int isPaid) {
        StudyCollection s = new StudyCollection();
        s.id = id;
        s.sn = id;
        s.title = mapper;
        s.mapper = mapper;
        s.isFirst = first;
        s.is_free = isFree;
        s.is_paid = isPaid;
        return s;
    }

    @Test
    public void aLessonStepIsLockedUnlessItIsTheFirstReadingFreeOrPaid() {
        ActionBarBaseActivity activity = activity();
        LessonLockCard locked = new LessonLockCard(activity);
        // A step that is not first, not free and not paid is disabled and shows the lock icon.
        locked.setData(step(3, StudyCollection.TYPE_WORD_TEST, false, 0, 0));
        assertFalse(locked.getChildAt(0).isEnabled());
        assertEquals(View.VISIBLE, locked.mIcon.getVisibility());

        LessonLockCard paid = new LessonLockCard(activity);
        // is_paid 1 alone is enough to hide the lock icon.
        paid.setData(step(4, StudyCollection.TYPE_WORD_TEST, false, 0, 1));
        assertEquals(View.GONE, paid.mIcon.getVisibility());

        // A first step of the reading type with both flags 0 is still enabled, and setData writes
        // STATE_UNLOCK into the step itself.
        StudyCollection reading = step(5, StudyCollection.TYPE_CLIP_MIMIC, true, 0, 0);
        LessonLockCard first = new LessonLockCard(activity);
        first.setData(reading);
        assertTrue(first.getChildAt(0).isEnabled());
        assertEquals(StudyCollection.STATE_UNLOCK, reading.state);

        first.getChildAt(0).performClick();
        // The click starts StudyAudioActivity for a result, and section_id carries the step id as
        // a long: 5 becomes 5L.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(StudyAudioActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(5L, started.getLongExtra("section_id", 0));
    }
}
