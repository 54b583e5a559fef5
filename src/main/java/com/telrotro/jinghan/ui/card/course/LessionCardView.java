/*
 * Shows one StudyLession as a list card with a thumbnail, a progress bar, the title and a free
 * tag; tapping the image opens the lesson detail screen. Rid names the lesson_card layout, and
 * setData fills the injected view fields from the lesson, so those fields must be bound before
 * setData runs.
 */
package com.telrotro.jinghan.ui.card.course;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.study.StudyLession;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.ui.cardutil.BaseCardFrameCard;
import com.telrotro.jinghan.ui.study4course.activity.LessonDetailActivity;
import com.telrotro.jinghan.widget.HProgress;

public class LessionCardView extends BaseCardFrameCard<StudyLession>{
    @InjectView(R.id.ad_image)
    SimpleDraweeView mAdImage;
    @InjectView(R.id.progress)
    HProgress mProgress;
    @InjectView(R.id.title)
    TextView  mTitle;
    @InjectView(R.id.image_wrapper)
    FrameLayout mImageWrapper;
    @InjectView(R.id.progress_wrapper)
    LinearLayout mProgressWrapper;
    @InjectView(R.id.free_tg)
    TextView mFreeTg;
    @InjectView(R.id.root_view)
    LinearLayout mRootView;

    int type;
    public LessionCardView(Context context) {
        super(context);
    }

    public LessionCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int Rid() {
        return R.layout.lesson_card;
    }

    @Override
    public void setData(final StudyLession course) {
        // A null lesson leaves the card exactly as it was, including any click listener set by an
        // earlier call.
        if(course==null)
            return;
        mImageWrapper.setLayoutParams(getScaleParasLinearLayout(16, 9, 15));
        mAdImage.setLayoutParams(getScaleParasFrameLayoutLayout(16, 9, 15));
        int itemWidth = getFullWidh() - dp2px(10) * 4;
        mAdImage.setImageURI(Uri.parse(course.getThumbnail_720x405()));
        // The listener captures this call's course, so each rebind replaces it and a tap opens the
        // lesson set last; it logs an analytics event before starting the activity.
        mAdImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppEvent.onEvent("learning_course_details_lesson_list_lesson_clicks_9_0");
                LessonDetailActivity.startActivity(context,course);
            }
        });
        // complete is handed straight to the progress widget as its target value.
        mProgress.setH_target_progress(course.complete);
        mTitle.setText(course.name);
        // Only is_free equal to 1 shows the tag; any other value, such as 0 or 2, hides it, which
        // also clears a tag left by an earlier bind of a reused card.
        if(course.is_free==1){
            mFreeTg.setVisibility(VISIBLE);
        }else {
            mFreeTg.setVisibility(GONE);
        }
    }
}
