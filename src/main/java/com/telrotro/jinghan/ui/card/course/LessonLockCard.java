/*
 * Draws one section of a lesson as a row whose look and clickability follow its lock state, and
 * opens the matching study screen when an open row is tapped. setData decides whether the section
 * is locked from isFirst, mapper, is_free and is_paid, then maps state 0, 1 or 2 to lock, unlock
 * or readed. The row click switches on mapper to build an Intent for MicroblogContentActivity,
 * StudyAudioActivity, ExerciseActivity or StudyPPTActivity and starts it for a result from the
 * hosting activity.
 */
package com.telrotro.jinghan.ui.card.course;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.study.StudyCollection;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.server.api3.StudyApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.cardutil.BaseCardFrameCard;
import com.telrotro.jinghan.ui.expl.MicroblogContentActivity;
import com.telrotro.jinghan.ui.study4learn.activity.ExerciseActivity;
import com.telrotro.jinghan.ui.study4learn.activity.StudyAudioActivity;
import com.telrotro.jinghan.ui.study4learn.activity.StudyPPTActivity;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LessonLockCard extends BaseCardFrameCard<StudyCollection> {
    @InjectView(R.id.lesson_index)
    TextView mLessonIndex;
    @InjectView(R.id.icon)
    ImageView mIcon;
    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.title_wrapper)
    LinearLayout mTitleWrapper;
    @InjectView(R.id.bottom_line)
    public View mBottomLine;
    @InjectView(R.id.complet_image)
    ImageView mCompletImage;

    public LessonLockCard(Context context) {
        super(context);
    }

    public LessonLockCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int Rid() {
        return R.layout.lesson_lock_card;
    }

    @Override
    public void init() {
        super.init();
        mCompletImage.setColorFilter(Color.parseColor("#ffffff"));
    }

    @Override
    public void setData(final StudyCollection s) {
        // Concatenating with "" turns the number into text; for title, a null value shows as the
        // word null.
        mLessonIndex.setText("" + s.sn);
        mTitle.setText("" + s.title);
        // A section is locked outright, without looking at state, unless it is the first
        // clip_mimic section, free with is_free 1, or paid with is_paid 1 or 2. For example
        // isFirst false, is_free 0, is_paid 0 gives lock(0, 0), which shows the lock icon; isFirst
        // false also skips the mapper check.
        if (!(s.isFirst && s.mapper.equals("clip_mimic")) && s.is_free != 1&&s.is_paid!=1 && s.is_paid!=2) {
            lock(s.is_paid, s.is_free);
        } else {
            // Free sections and the first clip_mimic section are never left at state 0: state is
            // set to 1 on the passed object itself, so the change persists for later binds.
            // Example: isFirst true, mapper clip_mimic, state 0 becomes 1 and unlock() runs, while
            // a paid section at state 0 still reaches lock.
            if (((s.isFirst && s.mapper.equals("clip_mimic")) || s.is_free == 1) && s.state == 0) {
                s.state = 1;
            }
            // A state other than 0, 1 or 2 matches no case and leaves the row styled as its
            // previous bind left it.
            switch (s.state) {
                case 0:
                    lock(s.is_paid, s.is_free);
                    break;

                case 1:
                    unlock();
                    break;

                case 2:
                    readed();
                    break;
            }
        }
        // lock() disables the row and makes it non-clickable, so this handler fires only for rows
        // that unlock or readed set up.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // A mapper outside these four cases leaves intent null, and the check below then
                // returns without starting anything.
                switch (s.mapper) {
                    case "homework":
                        intent = new Intent(context, MicroblogContentActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putLong("msg_id", s.bind_id);
                        intent.putExtras(bundle);
                        // Progress is recorded on the io scheduler without waiting for it; the
                        // screen opens whether or not that call succeeds.
                        StudyApi.recordProgress(s.id).subscribeOn(Schedulers.io()).subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object o) {
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        });

                        break;

                    case "clip_mimic":
                        AppEvent.onEvent("learning_lesson_details_read_after_button_clicks_9_0");
                        intent = new Intent(context, StudyAudioActivity.class);
                        Bundle clipMimicBundle = new Bundle();
                        clipMimicBundle.putLong("KEY_ROLE_ID", -1L);
                        clipMimicBundle.putLong("section_id", s.id);
                        intent.putExtras(clipMimicBundle);
                        break;

                    case "word_test":
                        AppEvent.onEvent("learning_lesson_details_practice_button_clicks_9_0");
                        intent = new Intent(context, ExerciseActivity.class);
                        Bundle wordTestBundle = new Bundle();
                        wordTestBundle.putLong("KEY_ROLE_ID", -1L);
                        wordTestBundle.putLong("section_id", s.id);
                        wordTestBundle.putLong("section_id", s.id);
                        intent.putExtras(wordTestBundle);
                        break;

                    case "explanation":
                        AppEvent.onEvent("learning_lesson_details_lecture_button_clicks_9_0");
                        intent = new Intent(context, StudyPPTActivity.class);
                        Bundle explanationBundle = new Bundle();
                        explanationBundle.putLong("courseware_id", s.bind_id);
                        explanationBundle.putInt("collection_id", s.id);
                        intent.putExtras(explanationBundle);
                        break;
                }
                // The card's context must be an ActionBarBaseActivity because the launch casts it,
                // and that activity gets request code 1 back in onActivityResult.
                if (intent == null) {
                    return;
                }
                ((ActionBarBaseActivity) context).startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Disables the row, index and title so taps are ignored, and shows the lock icon only when the
     * section is neither paid (1) nor free (1); lock(2, 0) shows it, lock(1, 0) hides it.
     */
    public void lock(int is_paid, int is_free) {
        mCompletImage.setVisibility(GONE);
        mLessonIndex.setEnabled(false);
        mTitleWrapper.setBackgroundResource(R.drawable.title_lock_bg);
        mTitle.setEnabled(false);
        view.setClickable(false);
        view.setEnabled(false);
        if (is_paid == 1 || is_free == 1) {
            mIcon.setVisibility(GONE);
        } else {
            mIcon.setVisibility(VISIBLE);
        }

    }

    /**
     * Re-enables the row and index and clears the selected state that readed sets, so a row reused
     * after being read looks unlocked again.
     */
    public void unlock() {
        mCompletImage.setVisibility(GONE);
        mLessonIndex.setEnabled(true);
        mTitleWrapper.setBackgroundResource(R.drawable.title_unlock_bg);
        mLessonIndex.setSelected(false);
        mTitleWrapper.setSelected(false);
        mTitle.setSelected(false);
        view.setClickable(true);
        mIcon.setVisibility(GONE);
        view.setEnabled(true);
    }

    /**
     * Sets the read styling and makes the row enabled and clickable.
     */
    public void readed() {
        // Selected state on index, wrapper and title separates read rows from unlocked ones, and
        // the completion image is visible only in this state.
        mCompletImage.setVisibility(VISIBLE);
        mTitleWrapper.setBackgroundResource(R.drawable.title_read_bg);
        mLessonIndex.setSelected(true);
        mTitleWrapper.setSelected(true);
        mTitle.setSelected(true);
        mIcon.setVisibility(GONE);
        view.setClickable(true);
        view.setEnabled(true);
    }
}
