/*
 * Lets the user view and set a study goal next to a month calendar of past study records. onCreate
 * binds the views, hides the action bar, loads the saved goal into the target card, and shows the
 * current month while fetching that month's records. The paging buttons move actionCalendar one
 * month at a time, never past the month of curCalendar, and each move fetches again. Leaving
 * through back or the cancel button saves the card's goal to the server, and the activity finishes
 * only once that request completes or fails.
 */
package com.telrotro.jinghan.ui.study4course;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.study.StudyComplete;
import com.telrotro.jinghan.server.api3.StudyApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.card.course.StudyTargetCard;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.widget.calendarpager.CalendarPagerNewView;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StudyTargetActivity extends ActionBarBaseActivity {
    private final static String TAG = "StudyTargetActivity";
    @InjectView(R.id.calendar)
    CalendarPagerNewView mCalendar;
    @InjectView(R.id.target_card)
    StudyTargetCard mTargetCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_tagert_activity);
        ButterKnife.inject(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        initTimeLong();
        initMonth();
    }

    private void initTimeLong() {
        StudyApi.getLearningGoal().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<StudyComplete>() {
            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
            }

            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
            }

            @Override
            public void doOnNext(StudyComplete item) {
                super.doOnNext(item);
                // The server value is divided by 60 for the card, the inverse of the times 60
                // applied when saving. For example, 1200 gives 20, and by integer division 90
                // gives 1. Zero or less falls back to 10.
                if (item.learning_goals > 0) {
                    mTargetCard.setData(item.learning_goals / 60);
                } else {
                    mTargetCard.setData(10);
                }
            }
        });
    }

    /**
     * actionCalendar is the month on screen, pinned to day 1; curCalendar is the current time and
     * sets the forward limit for paging.
     */
    Calendar actionCalendar;
    Calendar curCalendar;

    private void initMonth() {
        curCalendar = Calendar.getInstance();
        Date date = new Date();
        curCalendar.setTimeInMillis(date.getTime());
        actionCalendar = Calendar.getInstance();
        // Pinning day 1 makes actionCalendar mark a month, so adding or subtracting months does
        // not depend on how long the current month is.
        actionCalendar.set(curCalendar.YEAR, curCalendar.get(Calendar.YEAR));
        actionCalendar.set(curCalendar.MONTH, curCalendar.get(Calendar.MONTH));
        actionCalendar.set(Calendar.DAY_OF_MONTH, 1);
        // Calendar months count from 0, so both the request and the title use month + 1; for
        // example, MONTH 2 becomes 3.
        fetchDay(actionCalendar.get(Calendar.YEAR), actionCalendar.get(Calendar.MONTH));
        mCalendar.mMonthView.setMonth(actionCalendar.get(Calendar.YEAR), actionCalendar.get(Calendar.MONTH));
        mCalendar.mCurrentMonth.setText(actionCalendar.get(Calendar.YEAR) + "年" + (actionCalendar.get(Calendar.MONTH) + 1) + "月");
        mCalendar.mNextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paging forward stops at the current month
                if ((actionCalendar.get(Calendar.YEAR) == curCalendar.get(Calendar.YEAR) && actionCalendar.get(Calendar.MONTH) < curCalendar.get(Calendar.MONTH))
                        || actionCalendar.get(Calendar.YEAR) < curCalendar.get(Calendar.YEAR)) {
                    // Example: if the current month is month 5 of a year, a shown month 4 of that
                    // year advances, a shown month 5 does nothing, and any month of an earlier
                    // year advances.
                    actionCalendar.add(Calendar.MONTH, 1);
                    mCalendar.mMonthView.setMonth(actionCalendar.get(Calendar.YEAR), actionCalendar.get(Calendar.MONTH));
                    fetchDay(actionCalendar.get(Calendar.YEAR), actionCalendar.get(Calendar.MONTH));
                    mCalendar.mCurrentMonth.setText(actionCalendar.get(Calendar.YEAR) + "年" + (actionCalendar.get(Calendar.MONTH) + 1) + "月");
                }
            }
        });
        mCalendar.mPreMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Backward paging has no lower limit.
                actionCalendar.add(Calendar.MONTH, -1);
                mCalendar.mMonthView.setMonth(actionCalendar.get(Calendar.YEAR), actionCalendar.get(Calendar.MONTH));
                fetchDay(actionCalendar.get(Calendar.YEAR), actionCalendar.get(Calendar.MONTH));
                mCalendar.mCurrentMonth.setText(actionCalendar.get(Calendar.YEAR) + "年" + (actionCalendar.get(Calendar.MONTH) + 1) + "月");
            }
        });
    }

    private void fetchDay(int year, int month) {
        // Takes the 0-based Calendar month and converts it for the request.
        StudyApi.getLearningGoalList(year, month + 1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<List<StudyComplete>>() {
            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
                mCalendar.mMonthView.notifyChanged();
            }

            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
            }

            @Override
            public void doOnNext(List<StudyComplete> item) {
                super.doOnNext(item);
                Log.e(TAG, "doOnNext: " + Api.apiGson().toJson(item));
                // setStudyCompletes runs only for a non-empty list. notifyChanged also runs on
                // completion, so the view is redrawn in either case.
                if (item != null && item.size() > 0) {
                    mCalendar.mMonthView.setStudyCompletes(item);
                    mCalendar.mMonthView.notifyChanged();
                }
            }
        });
    }

    @Override
    @OnClick(R.id.cancel_button_wrapper)
    public void onBackPressed() {

        // The card's minutes are sent back as seconds in a string; for example, 20 gives "1200".
        // super.onBackPressed runs from both completion and error, so the screen stays open until
        // the request ends, whatever its outcome.
        StudyApi.setLearningGoal("" + (mTargetCard.getTargetMin() * 60)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<HashMap>() {
            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
                StudyTargetActivity.super.onBackPressed();
            }

            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
                StudyTargetActivity.super.onBackPressed();
            }

            @Override
            public void doOnNext(HashMap item) {
                super.doOnNext(item);
            }
        });
        // The broadcast goes out at once, before the save request has finished.
        Intent intent = new Intent();
        intent.setAction("com.momery.learn.notifyaction");
        sendBroadcast(intent);
    }
}
