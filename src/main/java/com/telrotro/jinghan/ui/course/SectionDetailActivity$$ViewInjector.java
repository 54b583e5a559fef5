/*
 * Binds each view of the section detail layout to its field on a SectionDetailActivity, and clears
 * those fields again. inject looks up every id in source through the given Finder, casts the view
 * to the field's type and assigns it. The goto_play view also gets a debounced click listener that
 * calls the activity's mGotoPlay method. reset sets the same fields back to null, so inject has to
 * run first, after the layout exists.
 */
package com.telrotro.jinghan.ui.course;

import android.support.v4.view.ViewPager;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.CustomLoadingLayout;
import com.telrotro.jinghan.widget.VideoControllerView;

public class SectionDetailActivity$$ViewInjector {
  /**
   * Every lookup goes through findRequiredView, which throws when the id is not found in source;
   * the quoted text names the field in that error. A view of the wrong class fails at the cast
   * with a ClassCastException. No step here depends on an earlier one.
   */
  public static void inject(ButterKnife.Finder finder, final SectionDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mfs_video_surface, "field 'mfsVideoSurface'");
    target.mfsVideoSurface = (SurfaceView) view;
    view = finder.findRequiredView(source, R.id.mfs_video_mask, "field 'mfsVideoMask'");
    target.mfsVideoMask = (ImageView) view;
    view = finder.findRequiredView(source, R.id.float_return, "field 'floatReturn'");
    target.floatReturn = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.mfs_section_name, "field 'mfsSectionName'");
    target.mfsSectionName = (TextView) view;
    view = finder.findRequiredView(source, R.id.float_title_bar, "field 'floatTitleBar'");
    target.floatTitleBar = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.video_controller_view, "field 'videoControllerView'");
    target.videoControllerView = (VideoControllerView) view;
    view = finder.findRequiredView(source, R.id.item_video_play_btn, "field 'itemVideoPlayBtn'");
    target.itemVideoPlayBtn = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.mfs_video_surface_wrapper, "field 'mfsVideoSurfaceWrapper'");
    target.mfsVideoSurfaceWrapper = (CustomLoadingLayout) view;
    view = finder.findRequiredView(source, R.id.material_from, "field 'materialFrom'");
    target.materialFrom = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.view_count, "field 'viewCount'");
    target.viewCount = (TextView) view;
    // One view serves as both the mGotoPlay field and the click target, which is why the
    // description names both the field and the method.
    view = finder.findRequiredView(source, R.id.goto_play, "field 'mGotoPlay' and method 'mGotoPlay'");
    target.mGotoPlay = (TextView) view;
    // DebouncingOnClickListener ignores a second click that arrives before the main thread has
    // handled the first. A quick double tap therefore does not call mGotoPlay twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.mGotoPlay();
        }
      });
    // Assigned straight from the lookup without going through the shared view variable; the result
    // is the same.
    target.hasPublishTitle = (TextView) finder.findRequiredView(source, R.id.has_publish_title, "field 'hasPublishTitle'");
    view = finder.findRequiredView(source, R.id.has_publish_num, "field 'hasPublishNum'");
    target.hasPublishNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.has_publish_wrapper, "field 'hasPublishWrapper'");
    target.hasPublishWrapper = (RelativeLayout) view;
    // split is kept as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.split, "field 'split'");
    target.split = view;
    target.notPublishTitle = (TextView) finder.findRequiredView(source, R.id.not_publish_title, "field 'notPublishTitle'");
    view = finder.findRequiredView(source, R.id.not_publish_num, "field 'notPublishNum'");
    target.notPublishNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.not_publish_wrapper, "field 'notPublishWrapper'");
    target.notPublishWrapper = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.mofunshow_pager, "field 'mofunshowPager'");
    target.mofunshowPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.activity_main_root, "field 'activityMainRoot'");
    target.activityMainRoot = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.tips_wrapper, "field 'tipsWrapper'");
    target.tipsWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.upload_user_name, "field 'uploadUserName'");
    target.uploadUserName = (TextView) view;
    view = finder.findRequiredView(source, R.id.video_subtitle_en, "field 'videoSubtitleEn'");
    target.videoSubtitleEn = (TextView) view;
    view = finder.findRequiredView(source, R.id.video_subtitle_cn, "field 'videoSubtitleCn'");
    target.videoSubtitleCn = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_clip_more, "field 'btnClipMore'");
    target.btnClipMore = (ImageView) view;
    view = finder.findRequiredView(source, R.id.btn_clip_more_wrapper, "field 'btnClipMoreWrapper'");
    target.btnClipMoreWrapper = (LinearLayout) view;
  }

  /**
   * Nulls each field that inject set, in the same order, so the activity stops referencing those
   * views. The click listener set on goto_play is not removed here.
   */
  public static void reset(SectionDetailActivity target) {
    target.mfsVideoSurface = null;
    target.mfsVideoMask = null;
    target.floatReturn = null;
    target.mfsSectionName = null;
    target.floatTitleBar = null;
    target.videoControllerView = null;
    target.itemVideoPlayBtn = null;
    target.mfsVideoSurfaceWrapper = null;
    target.materialFrom = null;
    target.viewCount = null;
    target.mGotoPlay = null;
    target.hasPublishTitle = null;
    target.hasPublishNum = null;
    target.hasPublishWrapper = null;
    target.split = null;
    target.notPublishTitle = null;
    target.notPublishNum = null;
    target.notPublishWrapper = null;
    target.mofunshowPager = null;
    target.activityMainRoot = null;
    target.tipsWrapper = null;
    target.uploadUserName = null;
    target.videoSubtitleEn = null;
    target.videoSubtitleCn = null;
    target.btnClipMore = null;
    target.btnClipMoreWrapper = null;
  }
}
