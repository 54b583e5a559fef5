/*
 * Binds each view field of TestLivePPTViewActivity to the view with the matching resource id, and
 * clears those fields again. The activity calls ButterKnife.inject(this) right after
 * setContentView, and ButterKnife reaches inject here with a Finder and the source to search.
 * reset is the counterpart: it nulls every field that inject assigns. The two methods must name
 * the same fields, or a field will either stay bound after reset or never be set by inject.
 */
package com.telrotro.jinghan.ui.live.test;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class TestLivePPTViewActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which fails with an error that includes the given
   * field description when the id is absent from the source. The result is then cast to the
   * field's declared type, so a layout view of another type throws ClassCastException. Fields are
   * assigned one at a time in this order, so a failure part way leaves the earlier fields set and
   * the later ones null.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.live.test.TestLivePPTViewActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ppts_wrapper, "field 'mPptsWrapper'");
    target.mPptsWrapper = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.switch_fullscreen, "field 'mSwitchFullscreen'");
    target.mSwitchFullscreen = (android.widget.CheckedTextView) view;
    view = finder.findRequiredView(source, R.id.live_toolbar_wrapper, "field 'mLiveToolbarWrapper'");
    target.mLiveToolbarWrapper = (android.widget.RelativeLayout) view;
    // The GLRootView cast requires live_gl_root in the layout to be that exact view class or a
    // subclass of it.
    view = finder.findRequiredView(source, R.id.live_gl_root, "field 'mLiveGlRoot'");
    target.mLiveGlRoot = (com.tencent.av.opengl.ui.GLRootView) view;
    view = finder.findRequiredView(source, R.id.live_surface_wrapper, "field 'mLiveSurfaceWrapper'");
    target.mLiveSurfaceWrapper = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.back_btn_wrapper, "field 'mBackBtnWrapper'");
    target.mBackBtnWrapper = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.member_count, "field 'mMemberCount'");
    target.mMemberCount = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.toggle_video, "field 'mToggleVideo'");
    target.mToggleVideo = (android.widget.CheckedTextView) view;
    view = finder.findRequiredView(source, R.id.toggle_video_wrapper, "field 'mToggleVideoWrapper'");
    target.mToggleVideoWrapper = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.members, "field 'mMembers'");
    target.mMembers = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.members_wrapper, "field 'mMembersWrapper'");
    target.mMembersWrapper = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.top_control_wrapper, "field 'mTopControlWrapper'");
    target.mTopControlWrapper = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.im_wrapper, "field 'mImWrapper'");
    target.mImWrapper = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.outter_wrapper, "field 'mOutterWrapper'");
    target.mOutterWrapper = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.action_title, "field 'mActionTitle'");
    target.mActionTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.action_describe, "field 'mActionDescribe'");
    target.mActionDescribe = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.action_left, "field 'mActionLeft'");
    target.mActionLeft = (android.widget.TextView) view;
    // split_line is stored as a plain View with no cast, so any view type in the layout satisfies
    // it.
    view = finder.findRequiredView(source, R.id.split_line, "field 'mSplitLine'");
    target.mSplitLine = view;
    view = finder.findRequiredView(source, R.id.action_right, "field 'mActionRight'");
    target.mActionRight = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.horizontal_btn_wrapper, "field 'mHorizontalBtnWrapper'");
    target.mHorizontalBtnWrapper = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.action_0, "field 'mAction0'");
    target.mAction0 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.action_1, "field 'mAction1'");
    target.mAction1 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.action_2, "field 'mAction2'");
    target.mAction2 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.vertical_btn_wrapper, "field 'mVerticalBtnWrapper'");
    target.mVerticalBtnWrapper = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.picker_cancel, "field 'mPickerCancel'");
    target.mPickerCancel = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.picker_selected, "field 'mPickerSelected'");
    target.mPickerSelected = (android.widget.Button) view;
    // mLiveContainer is bound last; the activity adds its column of test buttons to it after
    // injection.
    view = finder.findRequiredView(source, R.id.live_container, "field 'mLiveContainer'");
    target.mLiveContainer = (android.widget.FrameLayout) view;
  }

  /**
   * Sets every field that inject assigns back to null. It touches only the target's references,
   * not the views themselves, so it also runs without error when inject stopped part way.
   */
  public static void reset(com.telrotro.jinghan.ui.live.test.TestLivePPTViewActivity target) {
    target.mPptsWrapper = null;
    target.mSwitchFullscreen = null;
    target.mLiveToolbarWrapper = null;
    target.mLiveGlRoot = null;
    target.mLiveSurfaceWrapper = null;
    target.mBackBtnWrapper = null;
    target.mTitle = null;
    target.mMemberCount = null;
    target.mToggleVideo = null;
    target.mToggleVideoWrapper = null;
    target.mMembers = null;
    target.mMembersWrapper = null;
    target.mTopControlWrapper = null;
    target.mImWrapper = null;
    target.mOutterWrapper = null;
    target.mActionTitle = null;
    target.mActionDescribe = null;
    target.mActionLeft = null;
    target.mSplitLine = null;
    target.mActionRight = null;
    target.mHorizontalBtnWrapper = null;
    target.mAction0 = null;
    target.mAction1 = null;
    target.mAction2 = null;
    target.mVerticalBtnWrapper = null;
    target.mPickerCancel = null;
    target.mPickerSelected = null;
    target.mLiveContainer = null;
  }
}
