/*
 * Connects a QuestionDetailsActivity to its inflated views. inject looks up thirteen required
 * views by id through the finder, casts each to its field's type and stores it, and attaches click
 * listeners that forward to back() and answer(). reset sets the same thirteen fields back to null.
 * inject has to run after the layout holding those ids is in place, so the activity's view fields
 * hold views only between inject and reset.
 */
package com.telrotro.jinghan.ui.microblog;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.AudioController;

import de.hdodenhof.circleimageview.CircleImageView;

public class QuestionDetailsActivity$$ViewInjector {
  /**
   * The finder resolves each id within source. The quoted text names the field, and the bound
   * method where there is one, for the finder's error report when a required view is absent.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.microblog.QuestionDetailsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper' and method 'back'");
    target.mCancelButtonWrapper = (LinearLayout) view;
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    // This is the same required lookup as the others, cast straight into the field without going
    // through the shared view variable.
    target.mTitle = (TextView) finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.title_panel, "field 'mTitlePanel'");
    target.mTitlePanel = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.original_sentence, "field 'mOriginalSentence'");
    target.mOriginalSentence = (TextView) view;
    view = finder.findRequiredView(source, R.id.question_content, "field 'mQuestionContent'");
    target.mQuestionContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.question_audio_player, "field 'mQuestionAudioPlayer'");
    target.mQuestionAudioPlayer = (AudioController) view;
    view = finder.findRequiredView(source, R.id.user_photo, "field 'mUserPhoto'");
    target.mUserPhoto = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.user_name, "field 'mUserName'");
    target.mUserName = (TextView) view;
    view = finder.findRequiredView(source, R.id.publish_time_inv, "field 'mPublishTimeInv'");
    target.mPublishTimeInv = (TextView) view;
    view = finder.findRequiredView(source, R.id.microbolog_listview, "field 'mMicrobologListview'");
    target.mMicrobologListview = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'mSwipeLayout'");
    target.mSwipeLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.answer_wrapper, "field 'mAnswerWrapper' and method 'answer'");
    target.mAnswerWrapper = (LinearLayout) view;
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.answer();
        }
      });
  }

  /**
   * Only the references that inject stored are dropped; no listener is removed, so the views still
   * call into target if clicked.
   */
  public static void reset(com.telrotro.jinghan.ui.microblog.QuestionDetailsActivity target) {
    target.mBack = null;
    target.mCancelButtonWrapper = null;
    target.mTitle = null;
    target.mTitlePanel = null;
    target.mOriginalSentence = null;
    target.mQuestionContent = null;
    target.mQuestionAudioPlayer = null;
    target.mUserPhoto = null;
    target.mUserName = null;
    target.mPublishTimeInv = null;
    target.mMicrobologListview = null;
    target.mSwipeLayout = null;
    target.mAnswerWrapper = null;
  }
}
