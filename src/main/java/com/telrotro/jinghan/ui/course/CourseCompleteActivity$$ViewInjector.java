/*
 * Binds the views of CourseCompleteActivity to its fields and wires its click handlers. inject
 * looks up each required view by id in source, casts it to the field's type and stores it in the
 * target. For clickable views it also attaches a DebouncingOnClickListener that calls the matching
 * target method. reset sets every field that inject assigned back to null. inject has to run after
 * the activity's layout is set, which is why onCreate calls ButterKnife.inject only after
 * setContentView.
 */
package com.telrotro.jinghan.ui.course;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.telrotro.jinghan.R;

/**
 * Static helper class with no state of its own; everything it touches lives on the target activity
 * passed in.
 */
public class CourseCompleteActivity$$ViewInjector {
  /**
   * The view variable is reused so the same looked-up view can be cast into a field and then given
   * a listener. If any id is missing from the inflated layout, findRequiredView fails with the
   * quoted field description, so none of the views after it get bound.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.course.CourseCompleteActivity target, Object source) {
    View view;
    // The back button's field and handler are bound together, and its click calls
    // onBtnShareMfsClick, which finishes the activity.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onBtnShareMfsClick'");
    target.backBtn = (ImageView) view;
    // The debouncing listener briefly ignores repeated clicks, so a fast double tap does not run
    // the handler twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBtnShareMfsClick();
        }
      });
    // This view needs no listener, so the lookup result is cast and stored directly. The cast
    // throws if the layout uses a different widget type for this id.
    target.dubbingTime = (TextView) finder.findRequiredView(source, R.id.dubbing_time, "field 'dubbingTime'");
    view = finder.findRequiredView(source, R.id.sentence_used, "field 'sentenceUsed'");
    target.sentenceUsed = (TextView) view;
    view = finder.findRequiredView(source, R.id.learned_words, "field 'learnedWords'");
    target.learnedWords = (TextView) view;
    view = finder.findRequiredView(source, R.id.data_wrapper, "field 'dataWrapper'");
    target.dataWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.percent_text, "field 'percentText'");
    target.percentText = (TextView) view;
    view = finder.findRequiredView(source, R.id.fragment_wrapper, "field 'fragmentWrapper'");
    target.fragmentWrapper = (FrameLayout) view;
    // The five star images are stored separately because setStarAnimation shows and animates each
    // one on its own.
    view = finder.findRequiredView(source, R.id.score_star_small_5, "field 'mScoreStar5'");
    target.mScoreStar5 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.score_star_small_4, "field 'mScoreStar4'");
    target.mScoreStar4 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.score_star_small_3, "field 'mScoreStar3'");
    target.mScoreStar3 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.score_star_small_2, "field 'mScoreStar2'");
    target.mScoreStar2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.score_star_small_1, "field 'mScoreStar1'");
    target.mScoreStar1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.score_wrapper, "field 'scoreWrapper'");
    target.scoreWrapper = (LinearLayout) view;
    // These three arc views are the circles that doCircleAnimation fills from zero up to the
    // rhythm, pitch and tone values.
    view = finder.findRequiredView(source, R.id.rhythm_circle, "field 'rhythmCircle'");
    target.rhythmCircle = (ArcProgress) view;
    view = finder.findRequiredView(source, R.id.pitch_circle, "field 'pitchCircle'");
    target.pitchCircle = (ArcProgress) view;
    view = finder.findRequiredView(source, R.id.tone_circle, "field 'toneCircle'");
    target.toneCircle = (ArcProgress) view;
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.result_text, "field 'resultText'");
    target.resultText = (TextView) view;
    view = finder.findRequiredView(source, R.id.result_text_wrapper, "field 'resultTextWrapper'");
    target.resultTextWrapper = (RelativeLayout) view;
    // Each share button gets a field and a click handler that starts the matching share flow in
    // the activity.
    view = finder.findRequiredView(source, R.id.share_btn_qq, "field 'shareBtnQq' and method 'shareQQ'");
    target.shareBtnQq = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.shareQQ();
        }
      });
    view = finder.findRequiredView(source, R.id.share_btn_qqzone, "field 'shareBtnQqzone' and method 'shareQQZone'");
    target.shareBtnQqzone = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.shareQQZone();
        }
      });
    view = finder.findRequiredView(source, R.id.share_btn_wechat, "field 'shareBtnWechat' and method 'shareWechat'");
    target.shareBtnWechat = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.shareWechat();
        }
      });
    view = finder.findRequiredView(source, R.id.share_btn_time_line, "field 'shareBtnTimeLine' and method 'shareTimeline'");
    target.shareBtnTimeLine = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.shareTimeline();
        }
      });
    view = finder.findRequiredView(source, R.id.share_btn_weibo, "field 'shareBtnWeibo' and method 'shareWeibo'");
    target.shareBtnWeibo = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.shareWeibo();
        }
      });
    // The three tab icons are only stored here; none of them gets a click handler.
    target.tabIconTeacher = (ImageView) finder.findRequiredView(source, R.id.tab_icon_teacher, "field 'tabIconTeacher'");
    view = finder.findRequiredView(source, R.id.tab_icon_comment, "field 'tabIconComment'");
    target.tabIconComment = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tab_icon_detail, "field 'tabIconDetail'");
    target.tabIconDetail = (ImageView) view;
    // The three wrapper rows each call an activity method on click. Those methods do nothing while
    // the activity's mfsID is 0.
    view = finder.findRequiredView(source, R.id.invite_friend_wrapper, "field 'inviteFriendWrapper' and method 'inviteFriend'");
    target.inviteFriendWrapper = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.inviteFriend();
        }
      });
    view = finder.findRequiredView(source, R.id.invite_teacher_wrapper, "field 'inviteTeacherWrapper' and method 'inviteTeacher'");
    target.inviteTeacherWrapper = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.inviteTeacher();
        }
      });
    view = finder.findRequiredView(source, R.id.to_show_detail_wrapper, "field 'toShowDetailWrapper' and method 'toShowDetail'");
    target.toShowDetailWrapper = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toShowDetail();
        }
      });
    // Bound last; no listener is attached.
    target.activityMainRoot = (FrameLayout) finder.findRequiredView(source, R.id.activity_main_root, "field 'activityMainRoot'");
  }

  /**
   * Nulls every field inject set, but the click listeners stay attached to the views, and each one
   * still holds a reference to the target.
   */
  public static void reset(com.telrotro.jinghan.ui.course.CourseCompleteActivity target) {
    target.backBtn = null;
    target.dubbingTime = null;
    target.sentenceUsed = null;
    target.learnedWords = null;
    target.dataWrapper = null;
    target.percentText = null;
    target.fragmentWrapper = null;
    target.mScoreStar5 = null;
    target.mScoreStar4 = null;
    target.mScoreStar3 = null;
    target.mScoreStar2 = null;
    target.mScoreStar1 = null;
    target.scoreWrapper = null;
    target.rhythmCircle = null;
    target.pitchCircle = null;
    target.toneCircle = null;
    target.root = null;
    target.resultText = null;
    target.resultTextWrapper = null;
    target.shareBtnQq = null;
    target.shareBtnQqzone = null;
    target.shareBtnWechat = null;
    target.shareBtnTimeLine = null;
    target.shareBtnWeibo = null;
    target.tabIconTeacher = null;
    target.tabIconComment = null;
    target.tabIconDetail = null;
    target.inviteFriendWrapper = null;
    target.inviteTeacherWrapper = null;
    target.toShowDetailWrapper = null;
    target.activityMainRoot = null;
  }
}
