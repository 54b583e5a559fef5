/*
 * Binds ExerciseActivity's view fields to the views with matching ids and attaches click handlers
 * that forward to five of its methods, while reset clears those fields again. inject looks each
 * view up through the finder in source, casts it to the field's type and stores it on target, so a
 * missing id or a view of the wrong type fails here instead of later. The five click handlers are
 * DebouncingOnClickListener instances, which drop repeated taps that arrive before the previous
 * one has been handled. reset only nulls the fields; the listeners stay attached to the views.
 */
package com.telrotro.jinghan.ui.study4learn.activity;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.study4learn.widget.VideoControllerViewNoPlayButton;

public class ExerciseActivity$$ViewInjector {
  /**
   * ButterKnife.inject in ExerciseActivity.onCreate reaches this right after setContentView. Each
   * findRequiredView call throws with the quoted field description when the id is absent from
   * source, so every view here must be in the layout. The lookups run in a fixed order and stop at
   * the first failure, which leaves the later fields null.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.study4learn.activity.ExerciseActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_surface, "field 'mVideoSurface'");
    target.mVideoSurface = (SurfaceView) view;
    view = finder.findRequiredView(source, R.id.tv_speed, "field 'mTvSpeed'");
    target.mTvSpeed = (TextView) view;
    view = finder.findRequiredView(source, R.id.video_controller_view, "field 'mVideoControllerView'");
    target.mVideoControllerView = (VideoControllerViewNoPlayButton) view;
    view = finder.findRequiredView(source, R.id.section_name, "field 'mSectionName'");
    target.mSectionName = (TextView) view;
    view = finder.findRequiredView(source, R.id.section_src, "field 'mSectionSrc'");
    target.mSectionSrc = (TextView) view;
    view = finder.findRequiredView(source, R.id.video_surface_wrapper, "field 'mVideoSurfaceWrapper'");
    target.mVideoSurfaceWrapper = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.video_mask, "field 'mVideoMask'");
    target.mVideoMask = (ImageView) view;
    view = finder.findRequiredView(source, R.id.dialog_cards, "field 'mDialogCardsView'");
    target.mDialogCardsView = (RecyclerViewPager) view;
    view = finder.findRequiredView(source, R.id.float_return, "field 'mFloatReturn'");
    // mFloatReturn is declared as a plain View, so no cast is applied and any view type at that id
    // is accepted.
    target.mFloatReturn = view;
    view = finder.findRequiredView(source, R.id.fav_section, "field 'mFavSection'");
    target.mFavSection = (ImageView) view;
    view = finder.findRequiredView(source, R.id.course_preview_dub_viewStub, "field 'mDubPreviewStub'");
    target.mDubPreviewStub = (ViewStub) view;
    view = finder.findRequiredView(source, R.id.controller_area, "field 'mControllerArea'");
    target.mControllerArea = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.float_title_bar, "field 'mFloatTitleBar'");
    target.mFloatTitleBar = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mRoot = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.pre_word, "field 'mPreWord' and method 'preWord'");
    target.mPreWord = (RadioButton) view;
    // target is final so the anonymous listener can call preWord on the same activity; the clicked
    // view passed to doClick is ignored.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.preWord();
        }
      });
    view = finder.findRequiredView(source, R.id.next_word, "field 'mNextWord' and method 'nextWord'");
    target.mNextWord = (RadioButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.nextWord();
        }
      });
    view = finder.findRequiredView(source, R.id.play_mp3, "field 'play_mp3'");
    target.play_mp3 = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.publish_complete, "field 'mPublishComplete'");
    target.mPublishComplete = (TextView) view;
    view = finder.findRequiredView(source, R.id.complet_audio, "field 'mCompletAudio'");
    target.mCompletAudio = (TextView) view;
    view = finder.findRequiredView(source, R.id.complet_wrapper, "field 'mCompletWrapper'");
    target.mCompletWrapper = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.page_num, "field 'mPageNum'");
    target.mPageNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.see_solution, "field 'mSeeSolution' and method 'showSolution'");
    target.mSeeSolution = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.showSolution();
        }
      });
    view = finder.findRequiredView(source, R.id.next_step, "field 'mNextStep' and method 'recordStep'");
    target.mNextStep = (TextView) view;
    // next_step is a TextView but still takes clicks; a tap calls recordStep, which reports study
    // time and progress.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.recordStep();
        }
      });
    view = finder.findRequiredView(source, R.id.main_root, "field 'mMainRoot'");
    target.mMainRoot = (FrameLayout) view;
    // A tap on the record_wrapper background calls clickWhitePace, which either hides the keyboard
    // or taps the current card.
    view = finder.findRequiredView(source, R.id.record_wrapper, "field 'mRecordWrapper' and method 'clickWhitePace'");
    target.mRecordWrapper = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickWhitePace();
        }
      });
  }

  /**
   * Sets every field that inject filled back to null, in the same order they were bound, so the
   * activity no longer holds the views. The click listeners set in inject remain on the views
   * themselves.
   */
  public static void reset(com.telrotro.jinghan.ui.study4learn.activity.ExerciseActivity target) {
    target.mVideoSurface = null;
    target.mTvSpeed = null;
    target.mVideoControllerView = null;
    target.mSectionName = null;
    target.mSectionSrc = null;
    target.mVideoSurfaceWrapper = null;
    target.mVideoMask = null;
    target.mDialogCardsView = null;
    target.mFloatReturn = null;
    target.mFavSection = null;
    target.mDubPreviewStub = null;
    target.mControllerArea = null;
    target.mFloatTitleBar = null;
    target.mRoot = null;
    target.mPreWord = null;
    target.mNextWord = null;
    target.play_mp3 = null;
    target.mPublishComplete = null;
    target.mCompletAudio = null;
    target.mCompletWrapper = null;
    target.mPageNum = null;
    target.mSeeSolution = null;
    target.mNextStep = null;
    target.mMainRoot = null;
    target.mRecordWrapper = null;
  }
}
