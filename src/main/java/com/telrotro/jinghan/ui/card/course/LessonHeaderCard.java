/*
 * Shows the header of a course page: the course thumbnail and name from a StudyCourse, with a tap
 * on the image opening the course detail screen. The sort text, sort wrapper and root view are
 * public so code outside the card can reach them; setData itself never touches them.
 */
package com.telrotro.jinghan.ui.card.course;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.study.StudyCourse;
import com.telrotro.jinghan.ui.cardutil.BaseCardFrameCard;
import com.telrotro.jinghan.ui.study4course.activity.CourseDetailActivity;

public class LessonHeaderCard extends BaseCardFrameCard<StudyCourse> {
    @InjectView(R.id.course_image)
    SimpleDraweeView mCourseImage;
    @InjectView(R.id.course_name)
    TextView mCourseName;
    @InjectView(R.id.content_wrapper)
    RelativeLayout mContentWrapper;
    @InjectView(R.id.sort_text)
    public TextView mSortText;
    @InjectView(R.id.sort_wrapper)
    public LinearLayout mSortWrapper;
    @InjectView(R.id.root_view)
    public LinearLayout mRootView;

    /**
     * Only a Context constructor exists, so unlike the other cards this one cannot be inflated
     * from XML, which needs a Context and AttributeSet constructor.
     */
    public LessonHeaderCard(Context context) {
        super(context);
    }

    @Override
    public int Rid() {
        return R.layout.lesson_header_card;
    }

    @Override
    public void setData(final StudyCourse studyCourse) {
        // A null course leaves image, name and click listener as an earlier bind set them.
        if (studyCourse == null)
            return;
        mCourseImage.setLayoutParams(getScaleParasRelativeLayout(16.0f, 9.0f, 0));
        mCourseImage.setImageURI(Uri.parse(studyCourse.getThumbnail_720x405()));
        mCourseName.setText(studyCourse.name);
        // The listener captures this call's studyCourse, so rebinding replaces it and a tap always
        // opens the most recently bound course.
        mCourseImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseDetailActivity.startActivity(context, studyCourse);

            }
        });
    }
}
