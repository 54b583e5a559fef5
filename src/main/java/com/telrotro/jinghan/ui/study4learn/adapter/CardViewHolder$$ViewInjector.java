/*
 * Fills the nine view fields of a CardViewHolder from a card's item layout and clears them again.
 * inject resolves each id in source through the ButterKnife Finder and casts the view to the
 * field's type; reset nulls the same nine fields.
 */
package com.telrotro.jinghan.ui.study4learn.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.HProgress;

public class CardViewHolder$$ViewInjector {
    /**
     * ButterKnife.inject(this, itemView) in CardViewHolder's constructor reaches this method.
     * Every id is required, so a card layout that lacks one throws here, before the holder
     * attaches its checked-change listeners.
     */
    public static void inject(ButterKnife.Finder finder, CardViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.course_dialog_card_progress, "field 'mCourseDialogCardProgress'");
        target.mCourseDialogCardProgress = (TextView) view;
        view = finder.findRequiredView(source, R.id.course_dialog_card_en, "field 'mCourseDialogCardEn'");
        target.mCourseDialogCardEn = (TextView) view;
        view = finder.findRequiredView(source, R.id.course_dialog_card_ori_time, "field 'mCourseDialogCardOriTime'");
        target.mCourseDialogCardOriTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.course_dialog_card_replay, "field 'mCourseDialogCardReplay'");
        target.mCourseDialogCardReplay = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.course_dialog_card_slow_play, "field 'mCourseDialogCardSlowPlay'");
        target.mCourseDialogCardSlowPlay = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.course_dialog_card_time, "field 'mCourseDialogCardTime'");
        target.mCourseDialogCardTime = (TextView) view;
        // course_dialog_card_record_progress binds to mHProgress, which setDuration later shows,
        // hides and fills.
        view = finder.findRequiredView(source, R.id.course_dialog_card_record_progress, "field 'mHProgress'");
        target.mHProgress = (HProgress) view;
        view = finder.findRequiredView(source, R.id.show_en, "field 'mShowEn'");
        target.mShowEn = (TextView) view;
        view = finder.findRequiredView(source, R.id.notifi_text, "field 'mNotifiText'");
        target.mNotifiText = (TextView) view;
    }

    /**
     * Only the injected views are cleared; data, zhStr and enStr on the holder keep their values.
     */
    public static void reset(CardViewHolder target) {
        target.mCourseDialogCardProgress = null;
        target.mCourseDialogCardEn = null;
        target.mCourseDialogCardOriTime = null;
        target.mCourseDialogCardReplay = null;
        target.mCourseDialogCardSlowPlay = null;
        target.mCourseDialogCardTime = null;
        target.mHProgress = null;
        target.mShowEn = null;
        target.mNotifiText = null;
    }
}
