/*
 * Binds the calendar and target-card fields of StudyTargetActivity to views found in source, and
 * makes the cancel button call the activity's onBackPressed.
 */
package com.telrotro.jinghan.ui.study4course;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.card.course.StudyTargetCard;
import com.telrotro.jinghan.widget.calendarpager.CalendarPagerNewView;

public class StudyTargetActivity$$ViewInjector {
    /**
     * Each lookup throws if its id is missing from source. The cancel button is wired through a
     * DebouncingOnClickListener, which drops a click that follows too closely on an earlier one,
     * so a quick double tap triggers onBackPressed, and its save request, only once.
     */
    public static void inject(ButterKnife.Finder finder, final StudyTargetActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.calendar, "field 'mCalendar'");
        target.mCalendar = (CalendarPagerNewView) view;
        view = finder.findRequiredView(source, R.id.target_card, "field 'mTargetCard'");
        target.mTargetCard = (StudyTargetCard) view;
        view = finder.findRequiredView(source, R.id.cancel_button_wrapper, "method 'onBackPressed'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onBackPressed();
                    }
                });
    }

    /**
     * Clears only the two fields; the click listener stays on the cancel button view.
     */
    public static void reset(StudyTargetActivity target) {
        target.mCalendar = null;
        target.mTargetCard = null;
    }
}
