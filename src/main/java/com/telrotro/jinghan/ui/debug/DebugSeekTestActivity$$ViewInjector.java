/*
 * Binds views from the inflated layout onto the fields of DebugSeekTestActivity and clears them
 * again. inject resolves each resource ID through the Butter Knife finder, casts the result to the
 * field's declared type and stores it. reset sets the same fields back to null. Both methods must
 * stay in step with the activity's @InjectView fields: a field added there needs a lookup here and
 * a null assignment in reset.
 */
package com.telrotro.jinghan.ui.debug;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.VideoControllerView;

// Generated code from Butter Knife. Do not modify!
public class DebugSeekTestActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which in Butter Knife throws an exception naming
   * the description string (for example field 'mVideoSurface') when the ID is absent from source.
   * Every view listed here must therefore exist in the layout set before inject is called. A view
   * whose class does not match the cast raises ClassCastException at the assignment. The single
   * view local is reused for every lookup.
   */
  public static void inject(ButterKnife.Finder finder, final DebugSeekTestActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_surface, "field 'mVideoSurface'");
    target.mVideoSurface = (SurfaceView) view;
    view = finder.findRequiredView(source, R.id.course_a_sectin_name, "field 'mSectionName'");
    target.mSectionName = (TextView) view;
    view = finder.findRequiredView(source, R.id.video_surface_wrapper, "field 'mVideoSurfaceWrapper'");
    target.mVideoSurfaceWrapper = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.video_mask, "field 'mVideoMask'");
    target.mVideoMask = (ImageView) view;
    view = finder.findRequiredView(source, R.id.course_a_video_subtitle_cn, "field 'mVideoSubtitleCn'");
    target.mVideoSubtitleCn = (TextView) view;
    view = finder.findRequiredView(source, R.id.course_a_video_subtitle_en, "field 'mVideoSubtitleEn'");
    target.mVideoSubtitleEn = (TextView) view;
    view = finder.findRequiredView(source, R.id.course_gradient_mask_container, "field 'mCourseGradientMaskContainer'");
    target.mCourseGradientMaskContainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.video_controller_view, "field 'mVideoControllerView'");
    target.mVideoControllerView = (VideoControllerView) view;
    view = finder.findRequiredView(source, R.id.float_return, "field 'mFloatReturn'");
    // mFloatReturn is declared as a plain View, so no cast is applied and any view type under
    // float_return is accepted.
    target.mFloatReturn = view;
    view = finder.findRequiredView(source, R.id.float_title_bar, "field 'mFloatTitleBar'");
    target.mFloatTitleBar = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.no_card_description, "field 'no_card_description'");
    target.no_card_description = (TextView) view;
    view = finder.findRequiredView(source, R.id.section_share_btn, "field 'mSectionShareBtn'");
    target.mSectionShareBtn = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_speed, "field 'mTvSpeed'");
    target.mTvSpeed = (TextView) view;
    view = finder.findRequiredView(source, R.id.course_a_root, "field 'mCourseARoot'");
    target.mCourseARoot = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.button_wrapper, "field 'buttonWrapper'");
    target.buttonWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.option_wrapper, "field 'optionWrapper'");
    target.optionWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.no_card_panel_viewstub, "field 'noCardPanelViewstub'");
    target.noCardPanelViewstub = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.star_support_btn_text, "field 'starSupportBtnText'");
    target.starSupportBtnText = (TextView) view;
    view = finder.findRequiredView(source, R.id.time_change_text, "field 'timeChangeText'");
    target.timeChangeText = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_refresh_time, "field 'btnRefreshTime'");
    target.btnRefreshTime = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_refresh_video, "field 'btnRefreshVideo'");
    target.btnRefreshVideo = (Button) view;
    view = finder.findRequiredView(source, R.id.loading_mask, "field 'loadingMask'");
    target.loadingMask = (RelativeLayout) view;
  }

  /**
   * Drops every reference that inject set, so the activity no longer holds the views. Afterwards
   * the fields are null, and code that touches them throws NullPointerException until inject runs
   * again.
   */
  public static void reset(DebugSeekTestActivity target) {
    target.mVideoSurface = null;
    target.mSectionName = null;
    target.mVideoSurfaceWrapper = null;
    target.mVideoMask = null;
    target.mVideoSubtitleCn = null;
    target.mVideoSubtitleEn = null;
    target.mCourseGradientMaskContainer = null;
    target.mVideoControllerView = null;
    target.mFloatReturn = null;
    target.mFloatTitleBar = null;
    target.no_card_description = null;
    target.mSectionShareBtn = null;
    target.mTvSpeed = null;
    target.mCourseARoot = null;
    target.buttonWrapper = null;
    target.optionWrapper = null;
    target.noCardPanelViewstub = null;
    target.starSupportBtnText = null;
    target.timeChangeText = null;
    target.btnRefreshTime = null;
    target.btnRefreshVideo = null;
    target.loadingMask = null;
  }
}
