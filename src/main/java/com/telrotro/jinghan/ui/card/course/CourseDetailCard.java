/*
 * Shows one StudyCourse as a detail card: a banner image, the name, a scaled read count, and up to
 * three optional text sections, each hidden when its text is empty. The lessons_recommend block
 * fills three lesson grids (free, newly updated and recommended), each with its own lazily created
 * LessonAdapter that is kept and refilled on later setData calls. Each adapter carries a
 * LessonItemClickListener that logs an analytics event when one of its lesson cards is tapped. The
 * "show more" row opens PreLessonListActivity for the bound course.
 */
package com.telrotro.jinghan.ui.card.course;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.study.StudyCourse;
import com.telrotro.jinghan.dto.study.StudyLession;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.ui.cardutil.BaseCardAdapter;
import com.telrotro.jinghan.ui.cardutil.BaseCardFrameCard;
import com.telrotro.jinghan.ui.study4course.activity.LessonDetailActivity;
import com.telrotro.jinghan.ui.study4course.activity.PreLessonListActivity;
import com.telrotro.jinghan.widget.NonScrollableGridView;

/**
 * The view fields are package-private so the companion ViewInjector class in the same package can
 * assign them directly.
 */
public class CourseDetailCard extends BaseCardFrameCard<StudyCourse> {

    @InjectView(R.id.ad_image)
    SimpleDraweeView mAdImage;
    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.count)
    TextView mCount;
    @InjectView(R.id.desc)
    TextView mDesc;
    @InjectView(R.id.desc_wrapper)
    LinearLayout mDescWrapper;
    @InjectView(R.id.udk)
    TextView mUdk;
    @InjectView(R.id.udk_wrapper)
    LinearLayout mUdkWrapper;
    @InjectView(R.id.necessary)
    TextView mNecessary;
    @InjectView(R.id.necessary_wrapper)
    LinearLayout mNecessaryWrapper;
    @InjectView(R.id.recommend_lessons_grid)
    NonScrollableGridView mRecommendLessonsGrid;
    @InjectView(R.id.recommend_lessons_wrapper)
    LinearLayout mRecommendLessonsWrapper;
    @InjectView(R.id.free_lessons_grid)
    NonScrollableGridView mFreeLessonsGrid;
    @InjectView(R.id.free_lessons_wrapper)
    LinearLayout mFreeLessonsWrapper;
    @InjectView(R.id.new_lessons_grid)
    NonScrollableGridView mNewLessonsGrid;
    @InjectView(R.id.new_lessons_wrapper)
    LinearLayout mNewLessonsWrapper;
    /**
     * Created on first use in setData and then kept, so a later call for another course reuses the
     * same adapter and only swaps its list contents.
     */
    LessonAdapter mRecommendLessonsAdapter;
    LessonAdapter mFreeLessonsAdapter;
    LessonAdapter mNewLessonsAdapter;
    @InjectView(R.id.show_more_text)
    TextView mShowMoreText;
    @InjectView(R.id.show_more)
    LinearLayout mShowMore;
    private boolean isSingleLine = true;

    public CourseDetailCard(Context context) {
        super(context);
    }

    public CourseDetailCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Layout resource the base card inflates; the injected ids above must exist in it.
     */
    @Override
    public int Rid() {
        return R.layout.course_detail_card;
    }

    /**
     * Does nothing for a null course, so the views keep whatever the previous call showed.
     */
    @Override
    public void setData(final StudyCourse course) {
        if (course != null) {
            mTitle.setText(course.name);
            // The click count is divided by 10000 before it is formatted into the read_count
            // string, so the string shows the count in units of ten thousand.
            mCount.setText(String.format(getResources().getString(R.string.read_count), course.click_count / 10000));
            // The banner's layout params come from the base-class helper with 16, 9 and 0; the
            // lesson card passes 20 as the last value.
            mAdImage.setLayoutParams(getScaleParasFrameLayoutLayout(16, 9, 0));
            // The image URI is set only for a non-empty thumbnail, so an empty one leaves the
            // previous image in place.
            if (!TextUtils.isEmpty(course.getThumbnail_720x405()))
                mAdImage.setImageURI(Uri.parse(course.getThumbnail_720x405()));
            if (!TextUtils.isEmpty(course.intro)) {
                mDescWrapper.setVisibility(View.VISIBLE);
                mDesc.setText(course.intro);
            } else {
                mDescWrapper.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(course.udk)) {
                mUdkWrapper.setVisibility(View.VISIBLE);
                mUdk.setText(course.udk);
            } else {
                mUdkWrapper.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(course.necessary)) {
                mNecessaryWrapper.setVisibility(View.VISIBLE);
                mNecessary.setText(course.necessary);
            } else {
                mNecessaryWrapper.setVisibility(View.GONE);
            }

            // When lessons_recommend is null, the three grid sections are hidden.
            if (course.lessons_recommend != null) {
                if (course.lessons_recommend.free_lessons != null
                        && course.lessons_recommend.free_lessons.size() > 0) {
                    mFreeLessonsWrapper.setVisibility(View.VISIBLE);
                    // The listener is attached only once, when the adapter is created, and each
                    // analytics event is tied to its section.
                    if (mFreeLessonsAdapter == null) {
                        mFreeLessonsAdapter = new LessonAdapter(context);
                        mFreeLessonsAdapter.setItemClickListener(new LessonItemClickListener() {
                            @Override
                            public void clickItem() {
                                AppEvent.onEvent("learning_course_introduction_free_trial_lesson_clicks_9_0");
                            }
                        });
                    }
                    // Clearing before addAll keeps lessons from an earlier course out of the grid;
                    // without it, reused adapters would append to the old list.
                    mFreeLessonsAdapter.mList.clear();
                    mFreeLessonsAdapter.mList.addAll(course.lessons_recommend.free_lessons);
                    // The adapter is set again on every call so the grid reads the refilled list.
                    mFreeLessonsGrid.setAdapter(mFreeLessonsAdapter);
                } else {
                    mFreeLessonsWrapper.setVisibility(View.GONE);
                }

                if (course.lessons_recommend.new_lessons != null
                        && course.lessons_recommend.new_lessons.size() > 0) {
                    mNewLessonsWrapper.setVisibility(View.VISIBLE);
                    if (mNewLessonsAdapter == null) {
                        mNewLessonsAdapter = new LessonAdapter(context);
                        mNewLessonsAdapter.setItemClickListener(new LessonItemClickListener() {
                            @Override
                            public void clickItem() {
                                // from_start_type is a static field on LessonDetailActivity, so
                                // the value persists app-wide until some other code assigns it.
                                LessonDetailActivity.from_start_type = LessonDetailActivity.UPDATE_START_TYPE;
                                AppEvent.onEvent("learning_course_introduction_last_update_lesson_clicks_9_0");
                            }
                        });
                    }
                    mNewLessonsAdapter.mList.clear();
                    mNewLessonsAdapter.mList.addAll(course.lessons_recommend.new_lessons);
                    mNewLessonsGrid.setAdapter(mNewLessonsAdapter);
                } else {
                    mNewLessonsWrapper.setVisibility(View.GONE);
                }

                if (course.lessons_recommend.recommend_lessons != null
                        && course.lessons_recommend.recommend_lessons.size() > 0) {
                    mRecommendLessonsWrapper.setVisibility(View.VISIBLE);
                    if (mRecommendLessonsAdapter == null) {
                        mRecommendLessonsAdapter = new LessonAdapter(context);
                        mRecommendLessonsAdapter.setItemClickListener(new LessonItemClickListener() {
                            @Override
                            public void clickItem() {
                                LessonDetailActivity.from_start_type = LessonDetailActivity.UPDATE_START_TYPE;
                                AppEvent.onEvent("learning_course_introduction_last_update_lesson_clicks_9_0");
                            }
                        });
                    }
                    mRecommendLessonsAdapter.mList.clear();
                    mRecommendLessonsAdapter.mList.addAll(course.lessons_recommend.recommend_lessons);
                    mRecommendLessonsGrid.setAdapter(mRecommendLessonsAdapter);
                } else {
                    mRecommendLessonsWrapper.setVisibility(View.GONE);
                }
            } else {
                mFreeLessonsWrapper.setVisibility(View.GONE);
                mNewLessonsWrapper.setVisibility(View.GONE);
                mRecommendLessonsWrapper.setVisibility(View.GONE);
            }

            // A new listener replaces the old one on each call, so the button always opens the
            // list for the course most recently bound.
            mShowMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppEvent.onEvent("learning_course_introduction_last_update_lesson_more_button_clicks_9_0");
                    PreLessonListActivity.startActivity(context, course);
                }
            });
        }

    }

    /**
     * Binds StudyLession items to LessonItemCard cells for the three grids, forwarding each cell
     * tap to the section's click callback.
     */
    class LessonAdapter extends BaseCardAdapter<StudyLession, LessonItemCard> {

        LessonItemClickListener mItemClickListener;

        public LessonAdapter(Context context) {
            super(context);
        }

        @Override
        public View setConvertView() {
            // Uses the outer card's context, so every cell card belongs to the same context as the
            // detail card.
            return new LessonItemCard(CourseDetailCard.this.context);
        }

        @Override
        public void setData(StudyLession studyLession, int position) {
            // mViewHolder comes from BaseCardAdapter and holds the cell card for the position
            // being bound.
            mViewHolder.mCard.setData(studyLession);
            mViewHolder.mCard.setItemClickListener(new LessonItemCard.ItemClickListener() {
                @Override
                public void click() {
                    // The callback is read when the tap happens, not when the cell is bound, so a
                    // listener set after binding still receives later taps.
                    if (mItemClickListener != null) {
                        mItemClickListener.clickItem();
                    }
                }
            });
        }

        /**
         * Private, but the enclosing card can still call it because Java lets outer and nested
         * classes share private members.
         */
        private void setItemClickListener(LessonItemClickListener itemClickListener) {
            mItemClickListener = itemClickListener;
        }
    }

    /**
     * Callback with no arguments; the implementations only log analytics or set static state and
     * do not receive the tapped lesson.
     */
    public interface LessonItemClickListener {
        void clickItem();
    }
}
