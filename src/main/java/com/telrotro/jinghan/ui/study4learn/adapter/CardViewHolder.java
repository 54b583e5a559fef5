/*
 * Holds one dialog card in a RecyclerViewEx list. The constructor injects the card's views and
 * makes the replay and slow-play buttons exclude each other. setDuration shows or hides the timing
 * text and progress bar based on a duration value. data, zhStr and enStr are plain fields that
 * nothing in this class sets.
 */
package com.telrotro.jinghan.ui.study4learn.adapter;

import android.support.v7.widget.RecyclerViewEx;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.section.DialogItem;
import com.telrotro.jinghan.widget.HProgress;

public class CardViewHolder extends RecyclerViewEx.ViewHolder {
    private static final String TAG = "CardViewHolder";
    @InjectView(R.id.course_dialog_card_progress)
    public TextView mCourseDialogCardProgress;

    @InjectView(R.id.course_dialog_card_en)
    public TextView mCourseDialogCardEn;
    @InjectView(R.id.course_dialog_card_ori_time)
    TextView mCourseDialogCardOriTime;
    @InjectView(R.id.course_dialog_card_replay)
    public RadioButton mCourseDialogCardReplay;
    @InjectView(R.id.course_dialog_card_slow_play)
    public RadioButton mCourseDialogCardSlowPlay;
    @InjectView(R.id.course_dialog_card_time)
    public TextView mCourseDialogCardTime;
    @InjectView(R.id.course_dialog_card_record_progress)
    public HProgress mHProgress;
    @InjectView(R.id.show_en)
    public TextView mShowEn;
    @InjectView(R.id.notifi_text)
    public TextView mNotifiText;
    public DialogItem data;
    String zhStr;
    String enStr;

    /**
     * The constructor is package-private, so holders can only be created from within the adapter
     * package. inject must run first, because the listeners below dereference the injected
     * buttons.
     */
    CardViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        // Checking one button unchecks the other. The resulting false callback on the other button
        // does nothing, so the two listeners never loop. Unchecking does not check the partner, so
        // both buttons can be off.
        mCourseDialogCardReplay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) mCourseDialogCardSlowPlay.setChecked(false);
            }
        });
        mCourseDialogCardSlowPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) mCourseDialogCardReplay.setChecked(false);
            }
        });
    }

    /**
     * Any value above zero is displayed; zero or a negative value hides both the text and the bar.
     */
    public void setDuration(long video_duration) {
        Log.e(TAG, "setDuration: " + video_duration);
        if (video_duration > 0) {
            mCourseDialogCardTime.setVisibility(View.VISIBLE);
            mHProgress.setVisibility(View.VISIBLE);
            // Integer division by 100 drops the remainder before the division by 10.0f, so the
            // value is read as milliseconds truncated to tenths of a second. For example, 2345
            // becomes 23, then 2.3, and is shown as 用时2.3s.
            mCourseDialogCardTime.setText("用时" + video_duration / 100L / 10.0f + "s");
            // The target is the seconds value divided by the bar's maximum; with 2345 and a
            // maximum of 10 it is 2.3 / 10 = 0.23.
            mHProgress.setH_target_progress((video_duration / 100L / 10.0f) / mHProgress.getH_max());
        } else {
            mCourseDialogCardTime.setVisibility(View.GONE);
            mHProgress.setVisibility(View.GONE);
        }
    }
}
