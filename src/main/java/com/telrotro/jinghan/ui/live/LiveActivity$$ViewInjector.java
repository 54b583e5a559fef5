/*
 * Binds LiveActivity's views and event handlers by id. inject looks each id up in source through
 * the finder, casts the result to the field's declared type and stores it on target. It then
 * attaches listeners that forward events to target's methods: six views get debounced click
 * listeners and the follow wrapper gets a plain touch listener. inject has to run before the
 * activity reads any of these fields, and reset clears the same 33 fields afterwards.
 */
package com.telrotro.jinghan.ui.live;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;
import com.tencent.av.opengl.ui.GLRootView;

public class LiveActivity$$ViewInjector {
  /**
   * target is declared final because each anonymous listener below captures it and calls back into
   * it later, long after inject has returned. source is handed unchanged to the finder on every
   * lookup.
   */
  public static void inject(ButterKnife.Finder finder, final LiveActivity target, Object source) {
    // One local is reused for every lookup; each value matters only until the next
    // findRequiredView call overwrites it.
    View view;
    // findRequiredView fails instead of returning null when the id is absent from source, and the
    // quoted text names the field so the error says which binding broke. Each cast that follows
    // throws ClassCastException if the layout puts a different widget type at that id.
    view = finder.findRequiredView(source, R.id.ppts_wrapper, "field 'mPptsWrapper'");
    target.mPptsWrapper = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.switch_fullscreen, "field 'mSwitchFullscreen' and method 'switchFullScreen'");
    target.mSwitchFullscreen = (CheckedTextView) view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click on any debounced
    // view is still pending, so a quick double tap calls switchFullScreen only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.switchFullScreen();
        }
      });
    view = finder.findRequiredView(source, R.id.live_toolbar_wrapper, "field 'mLiveToolbarWrapper'");
    target.mLiveToolbarWrapper = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.live_gl_root, "field 'mLiveGlRoot'");
    target.mLiveGlRoot = (GLRootView) view;
    view = finder.findRequiredView(source, R.id.live_surface_wrapper, "field 'mLiveSurfaceWrapper'");
    target.mLiveSurfaceWrapper = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.switch_device, "field 'mLiveSwitchDevice' and method 'onSwitchDevice'");
    target.mLiveSwitchDevice = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSwitchDevice();
        }
      });
    view = finder.findRequiredView(source, R.id.back_btn_wrapper, "field 'mBackBtnWrapper' and method 'back'");
    target.mBackBtnWrapper = (ImageButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.member_count, "field 'mMemberCount'");
    target.mMemberCount = (TextView) view;
    // This view gets no listener of its own; taps reach onToogleClick only through the wrapper's
    // listener bound just below.
    view = finder.findRequiredView(source, R.id.toggle_video, "field 'mToggleVideo'");
    target.mToggleVideo = (CheckedTextView) view;
    view = finder.findRequiredView(source, R.id.toggle_video_wrapper, "field 'mToggleVideoWrapper' and method 'onToogleClick'");
    target.mToggleVideoWrapper = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onToogleClick();
        }
      });
    // As with the video toggle, the inner button gets no listener, and members is reached only
    // through the wrapper's click listener below.
    view = finder.findRequiredView(source, R.id.members, "field 'mMembers'");
    target.mMembers = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.members_wrapper, "field 'mMembersWrapper' and method 'members'");
    target.mMembersWrapper = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.members();
        }
      });
    view = finder.findRequiredView(source, R.id.top_control_wrapper, "field 'mTopControlWrapper'");
    target.mTopControlWrapper = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.outter_wrapper, "field 'mOutterWrapper'");
    target.mOutterWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.action_title, "field 'mActionTitle'");
    target.mActionTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.action_describe, "field 'mActionDescribe'");
    target.mActionDescribe = (TextView) view;
    view = finder.findRequiredView(source, R.id.action_left, "field 'mActionLeft'");
    target.mActionLeft = (TextView) view;
    // The split line is stored as a plain View, so unlike its neighbours it needs no cast and
    // accepts any widget type at that id.
    view = finder.findRequiredView(source, R.id.split_line, "field 'mSplitLine'");
    target.mSplitLine = view;
    view = finder.findRequiredView(source, R.id.action_right, "field 'mActionRight'");
    target.mActionRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.horizontal_btn_wrapper, "field 'mHorizontalBtnWrapper'");
    target.mHorizontalBtnWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.action_0, "field 'mAction0'");
    target.mAction0 = (TextView) view;
    view = finder.findRequiredView(source, R.id.action_1, "field 'mAction1'");
    target.mAction1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.action_2, "field 'mAction2'");
    target.mAction2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.vertical_btn_wrapper, "field 'mVerticalBtnWrapper'");
    target.mVerticalBtnWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.picker_cancel, "field 'mPickerCancel' and method 'onPickerCancel'");
    target.mPickerCancel = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onPickerCancel();
        }
      });
    view = finder.findRequiredView(source, R.id.picker_selected, "field 'mPickerSelected' and method 'onPickerSelected'");
    target.mPickerSelected = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onPickerSelected();
        }
      });
    view = finder.findRequiredView(source, R.id.live_container, "field 'mLiveContainer'");
    target.mLiveContainer = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.title_wrapper, "field 'mTitleWrapper'");
    target.mTitleWrapper = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.dialog_wrapper, "field 'mDialogWrapper'");
    target.mDialogWrapper = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.follow_wrapper, "field 'mFollowWrapper' and method 'closeFollowDialog'");
    target.mFollowWrapper = (RelativeLayout) view;
    // The follow wrapper is the one binding with a touch listener instead of a click listener, so
    // it is not debounced and receives every MotionEvent, down, move and up alike.
    view.setOnTouchListener(
      new View.OnTouchListener() {
        @Override
        public boolean onTouch(
          View p0,
          MotionEvent p1
        ) {
          // Whatever closeFollowDialog returns goes straight back to Android: true consumes the
          // event so nothing else handles it, and false lets it continue to other handlers.
          return target.closeFollowDialog(p0, p1
          );
        }
      });
    view = finder.findRequiredView(source, R.id.picker_container, "field 'mPickerContainer'");
    target.mPickerContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.im_wrapper, "field 'mImWrapper'");
    target.mImWrapper = (LinearLayout) view;
  }

  /**
   * Nulls every field that inject assigned, so the activity stops referencing its views once it is
   * torn down. The listeners stay attached to the views and still hold target. Using a field after
   * reset, or before inject, finds it null.
   */
  public static void reset(LiveActivity target) {
    target.mPptsWrapper = null;
    target.mSwitchFullscreen = null;
    target.mLiveToolbarWrapper = null;
    target.mLiveGlRoot = null;
    target.mLiveSurfaceWrapper = null;
    target.mLiveSwitchDevice = null;
    target.mBackBtnWrapper = null;
    target.mTitle = null;
    target.mMemberCount = null;
    target.mToggleVideo = null;
    target.mToggleVideoWrapper = null;
    target.mMembers = null;
    target.mMembersWrapper = null;
    target.mTopControlWrapper = null;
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
    target.mTitleWrapper = null;
    target.mDialogWrapper = null;
    target.mFollowWrapper = null;
    target.mPickerContainer = null;
    target.mImWrapper = null;
  }
}
