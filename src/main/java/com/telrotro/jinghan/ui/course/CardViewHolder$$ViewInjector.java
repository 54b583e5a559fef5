/*
 * Binds the views of a dialog card layout onto a CardViewHolder's fields, and clears those fields
 * again. inject looks each view up by resource id through the ButterKnife finder and casts it to
 * the field's declared type. reset nulls the same sixteen fields. ButterKnife.inject, called in
 * CardViewHolder's constructor, reaches inject here by class name, so every field must also exist
 * there with at least package access.
 */
package com.telrotro.jinghan.ui.course;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.AudioPlayButton;

import de.hdodenhof.circleimageview.CircleImageView;

public class CardViewHolder$$ViewInjector {
    /**
     * Each findRequiredView call fails when source has no view with that id, and the quoted "field
     * '...'" text names the field in that failure. A view whose type differs from the cast target
     * throws ClassCastException. So the layout must contain all sixteen ids with matching widget
     * types. The order of the lookups does not matter, because each one writes a different field.
     */
    public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.course.CardViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.course_dialog_card_progress, "field 'mCourseDialogCardProgress'");
        target.mCourseDialogCardProgress = (TextView) view;
        view = finder.findRequiredView(source, R.id.course_dialog_card_en, "field 'mCourseDialogCardEn'");
        target.mCourseDialogCardEn = (TextView) view;
        view = finder.findRequiredView(source, R.id.course_dialog_card_zh, "field 'mCourseDialogCardZh'");
        target.mCourseDialogCardZh = (TextView) view;
        view = finder.findRequiredView(source, R.id.score_degree_perfect, "field 'mScoreDegreePerfect'");
        target.mScoreDegreePerfect = (ImageView) view;
        view = finder.findRequiredView(source, R.id.course_dialog_card_play_record, "field 'mCourseDialogCardPlayRecord'");
        target.mCourseDialogCardPlayRecord = (AudioPlayButton) view;
        view = finder.findRequiredView(source, R.id.course_dialog_card_ori_time, "field 'mCourseDialogCardOriTime'");
        target.mCourseDialogCardOriTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.course_dialog_card_replay, "field 'mCourseDialogCardReplay'");
        target.mCourseDialogCardReplay = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.course_dialog_card_slow_play, "field 'mCourseDialogCardSlowPlay'");
        target.mCourseDialogCardSlowPlay = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.card_ops_playing_role, "field 'mCardOpsPlayingRole'");
        target.mCardOpsPlayingRole = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.origin_video, "field 'mOriginVideo'");
        target.mOriginVideo = (TextView) view;
        view = finder.findRequiredView(source, R.id.role_photo, "field 'mRolePhoto'");
        target.mRolePhoto = (CircleImageView) view;
        view = finder.findRequiredView(source, R.id.card_ops_unplaying_role, "field 'mCardOpsUnplayingRole'");
        target.mCardOpsUnplayingRole = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.view_dialog_expr, "field 'mViewDialogExpr'");
        target.mViewDialogExpr = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.course_learn_dialog_card_root, "field 'mCourseLearnDialogCardRoot'");
        target.mCourseLearnDialogCardRoot = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.course_dialog_card_score, "field 'mCourseDialogCardScore'");
        // ScoreView is not imported because it lives in this same package.
        target.mCourseDialogCardScore = (ScoreView) view;
        view = finder.findRequiredView(source, R.id.tv_cur_expr, "field 'mTvCurExpr'");
        target.mTvCurExpr = (TextView) view;
    }

    /**
     * Drops every view reference the holder keeps. After this call, reading any of these fields
     * yields null until inject runs again.
     */
    public static void reset(com.telrotro.jinghan.ui.course.CardViewHolder target) {
        target.mCourseDialogCardProgress = null;
        target.mCourseDialogCardEn = null;
        target.mCourseDialogCardZh = null;
        target.mScoreDegreePerfect = null;
        target.mCourseDialogCardPlayRecord = null;
        target.mCourseDialogCardOriTime = null;
        target.mCourseDialogCardReplay = null;
        target.mCourseDialogCardSlowPlay = null;
        target.mCardOpsPlayingRole = null;
        target.mOriginVideo = null;
        target.mRolePhoto = null;
        target.mCardOpsUnplayingRole = null;
        target.mViewDialogExpr = null;
        target.mCourseLearnDialogCardRoot = null;
        target.mCourseDialogCardScore = null;
        target.mTvCurExpr = null;
    }
}
