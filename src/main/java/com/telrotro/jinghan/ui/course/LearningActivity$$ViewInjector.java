/*
 * Looks up each view field of LearningActivity in source through the finder, casts it to the
 * field's type, and wires the preview button's click to previewDub. reset nulls the same fields,
 * so the activity holds no views afterwards. inject and reset must stay in step: a field added to
 * one belongs in the other. A missing id fails at findRequiredView, with the description naming
 * the field, and a view of the wrong type fails at its cast.
 */
package com.telrotro.jinghan.ui.course;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.VideoControllerView2;

/**
 * The injector that ButterKnife 6 looks up by name for LearningActivity (the sources are compiled
 * without the annotation processor). Every view of section_detail is required; btn_preview also
 * gets the previewDub click.
 */
public class LearningActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.course.LearningActivity target, Object source) {
    View view;
    // Each description names the field, and the method where there is one, so a failed lookup says
    // which binding broke.
    view = finder.findRequiredView(source, R.id.float_title_bar, "field 'mFloatTitleBar'");
    target.mFloatTitleBar = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mRoot = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.video_surface_wrapper, "field 'mVideoSurfaceWrapper'");
    target.mVideoSurfaceWrapper = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.download_section_wrapper, "field 'mDownloadSectionWrapper'");
    target.mDownloadSectionWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.download_section, "field 'mDownloadSection'");
    target.mDownloadSection = (ImageView) view;
    view = finder.findRequiredView(source, R.id.fav_section_wrapper, "field 'mFavSectionWrapper'");
    target.mFavSectionWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.fav_section, "field 'mFavSection'");
    target.mFavSection = (ImageView) view;
    // The cast requires the layout to use the RecyclerViewPager class for dialog_cards.
    view = finder.findRequiredView(source, R.id.dialog_cards, "field 'mDialogCardsView'");
    target.mDialogCardsView = (RecyclerViewPager) view;
    view = finder.findRequiredView(source, R.id.btn_voice_record, "field 'mBtnVoiceRecord'");
    target.mBtnVoiceRecord = (ImageButton) view;
    // One view serves both the mBtnPreview field and the previewDub click, so its description
    // names both.
    view = finder.findRequiredView(source, R.id.btn_preview, "field 'mBtnPreview' and method 'previewDub'");
    target.mBtnPreview = (LinearLayout) view;
    // The listener debounces, so rapid repeated taps don't each call previewDub.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.previewDub();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_preview_uncomplete_count, "field 'mBtnPreviewUncompleteCount'");
    target.mBtnPreviewUncompleteCount = (TextView) view;
    // Cast to VideoControllerView2, so the layout must use that class for this id.
    view = finder.findRequiredView(source, R.id.video_controller_view, "field 'mVideoControllerView'");
    target.mVideoControllerView = (VideoControllerView2) view;
    view = finder.findRequiredView(source, R.id.video_surface, "field 'mVideoSurface'");
    target.mVideoSurface = (SurfaceView) view;
    view = finder.findRequiredView(source, R.id.video_subtitle_en, "field 'mVideoSubtitleEn'");
    target.mVideoSubtitleEn = (TextView) view;
    view = finder.findRequiredView(source, R.id.video_subtitle_cn, "field 'mVideoSubtitleCn'");
    target.mVideoSubtitleCn = (TextView) view;
    view = finder.findRequiredView(source, R.id.controller_area, "field 'mControllerArea'");
    target.mControllerArea = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.main_root, "field 'mMainRoot'");
    target.mMainRoot = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.section_name, "field 'mSectionName'");
    target.mSectionName = (TextView) view;
    view = finder.findRequiredView(source, R.id.section_src, "field 'mSectionSrc'");
    target.mSectionSrc = (TextView) view;
    view = finder.findRequiredView(source, R.id.video_mask, "field 'mVideoMask'");
    target.mVideoMask = (ImageView) view;
    // Kept as the stub itself; inflating it is up to the activity.
    view = finder.findRequiredView(source, R.id.course_preview_dub_viewStub, "field 'mDubPreviewStub'");
    target.mDubPreviewStub = (ViewStub) view;
    view = finder.findRequiredView(source, R.id.tv_speed, "field 'mTvSpeed'");
    target.mTvSpeed = (TextView) view;
    // Stored as a plain View with no cast, so any view type at float_return satisfies it.
    view = finder.findRequiredView(source, R.id.float_return, "field 'mFloatReturn'");
    target.mFloatReturn = view;
    view = finder.findRequiredView(source, R.id.language_switcher, "field 'languageSwitcher'");
    target.languageSwitcher = (ImageView) view;
  }

  /**
   * Runs through ButterKnife.reset; it drops references only and leaves the preview click listener
   * on the view.
   */
  public static void reset(com.telrotro.jinghan.ui.course.LearningActivity target) {
    target.mFloatTitleBar = null;
    target.mRoot = null;
    target.mVideoSurfaceWrapper = null;
    target.mDownloadSectionWrapper = null;
    target.mDownloadSection = null;
    target.mFavSectionWrapper = null;
    target.mFavSection = null;
    target.mDialogCardsView = null;
    target.mBtnVoiceRecord = null;
    target.mBtnPreview = null;
    target.mBtnPreviewUncompleteCount = null;
    target.mVideoControllerView = null;
    target.mVideoSurface = null;
    target.mVideoSubtitleEn = null;
    target.mVideoSubtitleCn = null;
    target.mControllerArea = null;
    target.mMainRoot = null;
    target.mSectionName = null;
    target.mSectionSrc = null;
    target.mVideoMask = null;
    target.mDubPreviewStub = null;
    target.mTvSpeed = null;
    target.mFloatReturn = null;
    target.languageSwitcher = null;
  }
}
