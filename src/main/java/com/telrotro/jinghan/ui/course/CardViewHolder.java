/*
 * Holds the views of one dialog card, plus the item and texts last bound to it. The constructor
 * binds every @InjectView field from the card's view tree. DialogCardsAdapter then fills data,
 * zhStr and enStr and sets view content on each bind.
 */
package com.telrotro.jinghan.ui.course;

import android.support.v7.widget.RecyclerViewEx;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.section.DialogItem;
import com.telrotro.jinghan.widget.AudioPlayButton;

import de.hdodenhof.circleimageview.CircleImageView;

public class CardViewHolder extends RecyclerViewEx.ViewHolder {
    private final static String TAG="CardViewHolder";
    @InjectView(R.id.course_dialog_card_progress)
    TextView mCourseDialogCardProgress;
    @InjectView(R.id.course_dialog_card_en)
    TextView mCourseDialogCardEn;
    @InjectView(R.id.course_dialog_card_zh)
    TextView mCourseDialogCardZh;
    @InjectView(R.id.score_degree_perfect)
    ImageView mScoreDegreePerfect;
    @InjectView(R.id.course_dialog_card_play_record)
    public
    AudioPlayButton mCourseDialogCardPlayRecord;
    @InjectView(R.id.course_dialog_card_ori_time)
    TextView mCourseDialogCardOriTime;
    @InjectView(R.id.course_dialog_card_replay)
    ImageButton mCourseDialogCardReplay;
    @InjectView(R.id.course_dialog_card_slow_play)
    ImageButton mCourseDialogCardSlowPlay;
    @InjectView(R.id.card_ops_playing_role)
    LinearLayout mCardOpsPlayingRole;
    @InjectView(R.id.origin_video)
    TextView mOriginVideo;
    @InjectView(R.id.role_photo)
    CircleImageView mRolePhoto;
    @InjectView(R.id.card_ops_unplaying_role)
    LinearLayout mCardOpsUnplayingRole;
    @InjectView(R.id.view_dialog_expr)
    FrameLayout mViewDialogExpr;
    @InjectView(R.id.course_learn_dialog_card_root)
    LinearLayout mCourseLearnDialogCardRoot;
    @InjectView(R.id.course_dialog_card_score)
    ScoreView mCourseDialogCardScore;
    @InjectView(R.id.tv_cur_expr)
    TextView mTvCurExpr;
    /**
     * Set by DialogCardsAdapter.onBindViewHolder to the item this card currently shows. It changes
     * whenever a recycled holder is bound again.
     */
    DialogItem data;

    /**
     * Copies of the bound item's content_cn and content_en, taken at bind time.
     */
    String zhStr;
    String enStr;

    /**
     * inject must run before any field is read; until then every view field is null. The
     * constructor is package-private, so holders are created from this package, as
     * DialogCardsAdapter does.
     */
    CardViewHolder(View view) {
        super(view);
        ButterKnife.inject(this, view);
    }

}
