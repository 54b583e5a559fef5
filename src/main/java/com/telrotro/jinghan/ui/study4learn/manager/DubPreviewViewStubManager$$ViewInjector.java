/*
 * Binds every view field of DubPreviewViewStubManager to its widget in an inflated layout, and
 * later clears those fields again. inject looks up each id through the ButterKnife Finder, casts
 * the result to the field's declared type and stores it on the target. It also wires the share
 * button's click to the target's handler. reset sets the same fields back to null. The manager
 * calls inject right after inflating its ViewStub, so its view fields stay null until then.
 */
package com.telrotro.jinghan.ui.study4learn.manager;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.telrotro.jinghan.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class DubPreviewViewStubManager$$ViewInjector {
  /**
   * source is the inflated root passed in by the caller. Each findRequiredView call throws if the
   * id is absent from that layout, and its description string names the field (and method) in that
   * error. A widget of the wrong type fails at the cast with a ClassCastException, so the layout
   * and the field types must match.
   */
  public static void inject(ButterKnife.Finder finder, final DubPreviewViewStubManager target, Object source) {
    View view;
    // The single view variable is reused for every lookup; only the assignment into the target
    // field keeps the result.
    view = finder.findRequiredView(source, R.id.agree_others_co_chb, "field 'mAgreeOthersCoChb'");
    target.mAgreeOthersCoChb = (CheckBox) view;
    // mAgreeOthersCoPanel is declared as a plain View, so it is stored without a cast.
    view = finder.findRequiredView(source, R.id.agree_others_co_panel, "field 'mAgreeOthersCoPanel'");
    target.mAgreeOthersCoPanel = view;
    view = finder.findRequiredView(source, R.id.btn_post_mfshow, "field 'mPostMfshow'");
    target.mPostMfshow = (Button) view;
    view = finder.findRequiredView(source, R.id.return_to_modify, "field 'mBottomText'");
    target.mBottomText = (Button) view;
    view = finder.findRequiredView(source, R.id.invite_teacher, "field 'mInviteTeacher'");
    target.mInviteTeacher = (Button) view;
    view = finder.findRequiredView(source, R.id.user_photo, "field 'mUserPhoto'");
    target.mUserPhoto = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.costar_photo, "field 'mCostarPhoto'");
    target.mCostarPhoto = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.sunshine_bg, "field 'mSunshineBg'");
    target.mSunshineBg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.fragment_wrapper, "field 'mFrameLayout'");
    target.mFrameLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.pitch_score, "field 'mPitchScoreImage'");
    target.mPitchScoreImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rhythm_score, "field 'mRhythmScoreImage'");
    target.mRhythmScoreImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tone_score, "field 'mToneScoreImage'");
    target.mToneScoreImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.percent_text, "field 'mPercentText'");
    target.mPercentText = (TextView) view;
    view = finder.findRequiredView(source, R.id.score_star_small_1, "field 'mScoreStar1'");
    target.mScoreStar1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.score_star_small_2, "field 'mScoreStar2'");
    target.mScoreStar2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.score_star_small_3, "field 'mScoreStar3'");
    target.mScoreStar3 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.score_star_small_4, "field 'mScoreStar4'");
    target.mScoreStar4 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.score_star_small_5, "field 'mScoreStar5'");
    target.mScoreStar5 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.success_view_panel, "field 'mSuccessPanel'");
    target.mSuccessPanel = (LinearLayout) view;
    // This one lookup fills mBtnShareMfs and also supplies the view for the click binding below,
    // which is why its description names the method as well as the field.
    view = finder.findRequiredView(source, R.id.btn_share_mfs, "field 'mBtnShareMfs' and method 'onBtnShareMfsClick'");
    target.mBtnShareMfs = (Button) view;
    // The debouncing listener ignores further clicks that arrive in quick succession. doClick
    // forwards the clicked view to onBtnShareMfsClick through the final target captured here.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBtnShareMfsClick(p0);
        }
      });
    // This is the same lookup as the others, written as one expression and cast straight into the
    // ArcProgress field.
    target.mRhythmCircle = (ArcProgress) finder.findRequiredView(source, R.id.rhythm_circle, "field 'mRhythmCircle'");
    view = finder.findRequiredView(source, R.id.pitch_circle, "field 'mPitchCircle'");
    target.mPitchCircle = (ArcProgress) view;
    view = finder.findRequiredView(source, R.id.tone_circle, "field 'mToneCircle'");
    target.mToneCircle = (ArcProgress) view;
    view = finder.findRequiredView(source, R.id.data_wrapper, "field 'mDataWrapper'");
    target.mDataWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.dubbing_time, "field 'mDubbingTime'");
    target.mDubbingTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.sentence_used, "field 'mSentenceUsed'");
    target.mSentenceUsed = (TextView) view;
    view = finder.findRequiredView(source, R.id.learned_words, "field 'mLearnedWords'");
    target.mLearnedWords = (TextView) view;
    view = finder.findRequiredView(source, R.id.private_dub, "field 'privateDub'");
    target.privateDub = (CheckBox) view;
  }

  /**
   * Clears the field references only, in the same set that inject fills. It does not remove the
   * click listener that inject put on the share button view.
   */
  public static void reset(DubPreviewViewStubManager target) {
    target.mAgreeOthersCoChb = null;
    target.mAgreeOthersCoPanel = null;
    target.mPostMfshow = null;
    target.mBottomText = null;
    target.mInviteTeacher = null;
    target.mUserPhoto = null;
    target.mCostarPhoto = null;
    target.mSunshineBg = null;
    target.mFrameLayout = null;
    target.mPitchScoreImage = null;
    target.mRhythmScoreImage = null;
    target.mToneScoreImage = null;
    target.mPercentText = null;
    target.mScoreStar1 = null;
    target.mScoreStar2 = null;
    target.mScoreStar3 = null;
    target.mScoreStar4 = null;
    target.mScoreStar5 = null;
    target.mSuccessPanel = null;
    target.mBtnShareMfs = null;
    target.mRhythmCircle = null;
    target.mPitchCircle = null;
    target.mToneCircle = null;
    target.mDataWrapper = null;
    target.mDubbingTime = null;
    target.mSentenceUsed = null;
    target.mLearnedWords = null;
    target.privateDub = null;
  }
}
