/*
 * Shows a StudyLession as a card that takes one of two forms, chosen by is_paid. When is_paid is 0
 * it shows only the lesson's parent course, which opens course details. Any other value shows the
 * lesson itself, with expiry or days-left text, a free tag, and click targets that open lesson
 * details or the lesson list. Both branches set visibility and listeners explicitly, so a card
 * bound again with the other form does not keep views or handlers from its earlier form.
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
import com.telrotro.jinghan.ui.cardutil.BaseCardFrameCard;
import com.telrotro.jinghan.ui.study4course.activity.CourseDetailActivity;
import com.telrotro.jinghan.ui.study4course.activity.LessonDetailActivity;
import com.telrotro.jinghan.ui.study4course.activity.LessonListActivity;

/**
 * 无进度条展示
 */
public class LessionCardNoProgressCard extends BaseCardFrameCard<StudyLession> {


    @InjectView(R.id.line)
    View mLine;
    @InjectView(R.id.course_name)
    TextView mCourseName;
    @InjectView(R.id.action_wrapper)
    LinearLayout mActionWrapper;
    @InjectView(R.id.ad_image)
    SimpleDraweeView mAdImage;
    @InjectView(R.id.expire_time)
    TextView mExpireTime;
    @InjectView(R.id.limit_time)
    TextView mLimitTime;
    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.lesson_name_wrapper)
    LinearLayout mLessonNameWrapper;
    @InjectView(R.id.root_view)
    LinearLayout mRootView;
    @InjectView(R.id.free_tg)
    TextView mFreeTg;
    @InjectView(R.id.buy_info_wrapper)
    LinearLayout mBuyInfoWrapper;
    @InjectView(R.id.course_click_wrapper)
    LinearLayout courseClickWrapper;

    public LessionCardNoProgressCard(Context context) {
        super(context);
    }

    public LessionCardNoProgressCard(Context context, int type) {
        super(context, type);
    }

    public LessionCardNoProgressCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int Rid() {
        return R.layout.lesson_card_no_progress;
    }

    @Override
    public void setData(StudyLession lession) {
        // Runs before the null check, so the banner gets its layout params even when lession is
        // null.
        mAdImage.setLayoutParams(getScaleParasFrameLayoutLayout(16, 9, 20));
        if (lession != null) {
            // Only the value 0 takes the course branch; any other value, including unexpected
            // ones, shows the lesson form.
            if (lession.is_paid == 0) {
                showCourse(lession.course);
            } else {
                showLession(lession);
            }

        }
    }

    private void showCourse(final StudyCourse course) {

        if (course != null) {
            mBuyInfoWrapper.setVisibility(View.GONE);
            mLessonNameWrapper.setVisibility(View.GONE);
            mActionWrapper.setVisibility(View.GONE);
            mCourseName.setText(course.name);
            mExpireTime.setVisibility(View.GONE);
            mLimitTime.setVisibility(View.GONE);
            mFreeTg.setVisibility(View.GONE);
            // The listener is cleared and clicks are turned off, because an earlier lesson-form
            // binding may have set a handler here that would otherwise still open the old lesson
            // list.
            courseClickWrapper.setOnClickListener(null);
            courseClickWrapper.setClickable(false);
            mAdImage.setImageURI(Uri.parse(course.getThumbnail_720x405()));
            mAdImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppEvent.onEvent("learning_course_clicks_9_0");
                    CourseDetailActivity.startActivity(context, course);
                }
            });
            // view is the base card's view field; tapping anywhere outside the banner opens the
            // same course detail as the banner, but without logging the analytics event.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CourseDetailActivity.startActivity(context, course);
                }
            });
        }
    }

    private void showLession(final StudyLession lession) {
        mLessonNameWrapper.setVisibility(View.VISIBLE);
        mActionWrapper.setVisibility(View.VISIBLE);
        mCourseName.setText(lession.course_name);
        mTitle.setText(lession.name);

        if (!TextUtils.isEmpty(lession.expire_time)) {
            mBuyInfoWrapper.setVisibility(View.VISIBLE);
            mExpireTime.setVisibility(View.VISIBLE);
            // Only the text before the first space of expire_time is formatted into the
            // expire_time string.
            mExpireTime.setText(String.format(getResources().getString(R.string.expire_time), lession.expire_time.split(" ")[0]));
            // For limit_day in 0..10 the days-left line replaces the expiry line: 0 shows the
            // expired_time text, 3 formats 3 into limit_time, while 11 or -1 leave the expiry line
            // showing instead.
            if (lession.limit_day >= 0 && lession.limit_day <= 10) {
                mLimitTime.setVisibility(View.VISIBLE);
                if (lession.limit_day == 0) {
                    mLimitTime.setText(getResources().getString(R.string.expired_time));
                } else
                    mLimitTime.setText(String.format(getResources().getString(R.string.limit_time), lession.limit_day));
                mExpireTime.setVisibility(View.GONE);

                // Only in the days-left case does the buy-info row open the course detail screen;
                // in the other case the listener is set to null so an earlier handler is removed.
                mBuyInfoWrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CourseDetailActivity.startActivity(context, lession.course);
                    }
                });
            } else {
                mLimitTime.setVisibility(View.GONE);
                mBuyInfoWrapper.setOnClickListener(null);
            }
        } else {
            mBuyInfoWrapper.setVisibility(View.GONE);
            mExpireTime.setVisibility(View.GONE);
            mLimitTime.setVisibility(View.GONE);
        }
        // Only the value 1 shows the free tag.
        if (lession.is_free == 1) {
            mFreeTg.setVisibility(View.VISIBLE);
        } else {
            mFreeTg.setVisibility(View.GONE);
        }
        mAdImage.setImageURI(Uri.parse(lession.getThumbnail_720x405()));
        mAdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LessonDetailActivity.startActivity(context, lession);
            }
        });
        // The action row and the course-name area both open the lesson list, while the banner and
        // the rest of the card open lesson detail.
        mActionWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LessonListActivity.startActivity(context, lession);
            }
        });
        courseClickWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LessonListActivity.startActivity(context, lession);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LessonDetailActivity.startActivity(context, lession);
            }
        });
    }


}
