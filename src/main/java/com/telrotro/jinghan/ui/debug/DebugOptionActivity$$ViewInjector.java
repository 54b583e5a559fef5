/*
 * Binds the debug option screen's views and click handlers for DebugOptionActivity using
 * ButterKnife's generated-injector pattern. inject looks up each required view in the source,
 * casts it into the matching activity field, and wraps the click handlers in debouncing listeners
 * that forward to the activity's methods. reset later clears those field references. inject must
 * run after the layout is set, because every lookup is required.
 */
package com.telrotro.jinghan.ui.debug;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

public class DebugOptionActivity$$ViewInjector  {

  /**
   * Each findRequiredView call takes the source, an id and a description of what needs the view.
   * The description is used in the error if the id is absent, so a layout missing any of these ids
   * fails here rather than leaving a null field. Every cast assumes the layout declares that id
   * with the matching widget type; otherwise a ClassCastException is thrown.
   */
  public static void inject(final ButterKnife.Finder finder, final DebugOptionActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.setting_return_view, "field 'mSettingReturnView' and method 'onClick'");
    target.mSettingReturnView = (FrameLayout) view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick. The view
    // parameter is passed on, so onClick(View) can dispatch on its id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.host_select, "field 'mHostSelect'");
    target.mHostSelect = (Spinner) view;
    view = finder.findRequiredView(source, R.id.user_select, "field 'mUserSelect'");
    target.mUserSelect = (Spinner) view;
    view = finder.findRequiredView(source, R.id.seek_test_page, "field 'seekTestPage'");
    target.seekTestPage = (Button) view;
    view = finder.findRequiredView(source, R.id.enable_section_id, "field 'enableSectionId'");
    target.enableSectionId = (TextView) view;
    view = finder.findRequiredView(source, R.id.enable_section_id_edit, "field 'enableSectionIdEdit'");
    target.enableSectionIdEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.use_section_check, "field 'useSectionCheck'");
    target.useSectionCheck = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.circle_msg, "field 'circleMsg' and method 'onClick'");
    target.circleMsg = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.start_audio_live, "field 'startAudioLive' and method 'onClick'");
    target.startAudioLive = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Calls the no-argument onClick() overload, not onClick(View), so the start-audio button
          // bypasses the id switch in the activity.
          target.onClick();
        }
      });
    // The pause, stop and open-stream buttons call handlers that take no arguments, so p0 is
    // dropped.
    view = finder.findRequiredView(source, R.id.pause_audio_live, "field 'pauseAudioLive' and method 'onPauseClick'");
    target.pauseAudioLive = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onPauseClick();
        }
      });
    view = finder.findRequiredView(source, R.id.stop_audio_live, "field 'stopAudioLive' and method 'onStopClick'");
    target.stopAudioLive = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onStopClick();
        }
      });
    view = finder.findRequiredView(source, R.id.open_audio_stream, "field 'openAudioStream' and method 'onOpenStream'");
    target.openAudioStream = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onOpenStream();
        }
      });
    view = finder.findRequiredView(source, R.id.open_room_num, "field 'openRoomNum'");
    target.openRoomNum = (EditText) view;
    // onRoomClick receives the view because it switches on the clicked id.
    view = finder.findRequiredView(source, R.id.open_room_stream, "field 'openRoomStream' and method 'onRoomClick'");
    target.openRoomStream = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onRoomClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.test_live_ppt_view, "field 'mTestLivePptView' and method 'onClick'");
    target.mTestLivePptView = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.test_pay_page, "field 'mTestPayPage' and method 'pay'");
    target.mTestPayPage = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.pay();
        }
      });
    // This button only gets a click handler and no field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.open_test_view, "method 'openTestView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.openTestView();
        }
      });
  }

  /**
   * Nulls every injected view field so the activity stops holding view references. It does not
   * remove the click listeners set in inject, and the open_test_view button has no field to clear.
   */
  public static void reset(DebugOptionActivity target) {
    target.mSettingReturnView = null;
    target.mHostSelect = null;
    target.mUserSelect = null;
    target.seekTestPage = null;
    target.enableSectionId = null;
    target.enableSectionIdEdit = null;
    target.useSectionCheck = null;
    target.circleMsg = null;
    target.startAudioLive = null;
    target.pauseAudioLive = null;
    target.stopAudioLive = null;
    target.openAudioStream = null;
    target.openRoomNum = null;
    target.openRoomStream = null;
    target.mTestLivePptView = null;
    target.mTestPayPage = null;
  }
}
