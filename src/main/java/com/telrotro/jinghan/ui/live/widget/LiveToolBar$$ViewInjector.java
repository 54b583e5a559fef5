/*
 * Looks up each required view of the LiveToolBar layout inside source, casts it to the field's
 * declared widget type and stores it on the target. It then attaches click listeners to three
 * wrappers, which forward to target.mic(), target.handup() and target.closeMic(). inject needs the
 * layout already inflated into source, because every lookup is required. reset drops the same
 * fifteen view references so the target no longer holds them.
 */
package com.telrotro.jinghan.ui.live.widget;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.HorizontalRecycerView;

import de.hdodenhof.circleimageview.CircleImageView;

public class LiveToolBar$$ViewInjector {
  /**
   * The quoted text given to findRequiredView names the field, and the bound method where there is
   * one, for the error ButterKnife reports when an id is absent. Each cast assumes the layout
   * declares that exact widget class; otherwise a ClassCastException stops the injection part way
   * through.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.live.widget.LiveToolBar target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mic, "field 'mMic'");
    target.mMic = (CheckedTextView) view;
    view = finder.findRequiredView(source, R.id.mic_desc, "field 'mMicDesc'");
    target.mMicDesc = (TextView) view;
    view = finder.findRequiredView(source, R.id.mic_wrapper, "field 'mMicWrapper' and method 'mic'");
    target.mMicWrapper = (LinearLayout) view;
    // The listener sits on the wrapper, not on the CheckedTextView, so a tap anywhere in the row
    // counts. DebouncingOnClickListener drops clicks that follow too closely on one another, so
    // one double tap cannot toggle the mic twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.mic();
        }
      });
    view = finder.findRequiredView(source, R.id.handup, "field 'mHandup'");
    target.mHandup = (CheckedTextView) view;
    view = finder.findRequiredView(source, R.id.handup_desc, "field 'mHandupDesc'");
    target.mHandupDesc = (TextView) view;
    // Same pattern for the hand-raise row: handup() chooses the event to send from the role and
    // the checked state of mHandup.
    view = finder.findRequiredView(source, R.id.handup_wrapper, "field 'mHandupWrapper' and method 'handup'");
    target.mHandupWrapper = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.handup();
        }
      });
    view = finder.findRequiredView(source, R.id.live_btns_wrapper, "field 'mLiveBtnsWrapper'");
    target.mLiveBtnsWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.student_queue_view, "field 'mStudentQueueView'");
    target.mStudentQueueView = (HorizontalRecycerView) view;
    view = finder.findRequiredView(source, R.id.notice_msg, "field 'mNoticeMsg'");
    target.mNoticeMsg = (TextView) view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.queue_msg, "field 'mQueueMsg'");
    target.mQueueMsg = (TextView) view;
    // The close control is wired on its FrameLayout wrapper. closeMic ends the conversation of
    // whichever student is currently recorded as on the mic.
    view = finder.findRequiredView(source, R.id.dialog_close_wrapper, "field 'mDialogCloseWrapper' and method 'closeMic'");
    target.mDialogCloseWrapper = (FrameLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.closeMic();
        }
      });
    view = finder.findRequiredView(source, R.id.dialog_close, "field 'mDialogClose'");
    target.mDialogClose = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.student_on_mic, "field 'mStudentOnMic'");
    target.mStudentOnMic = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.wait_user_handup, "field 'mWaitUserHandup'");
    target.mWaitUserHandup = (TextView) view;
  }

  /**
   * After reset the target's view fields are null, so any LiveToolBar method that touches them
   * throws until inject runs again.
   */
  public static void reset(com.telrotro.jinghan.ui.live.widget.LiveToolBar target) {
    target.mMic = null;
    target.mMicDesc = null;
    target.mMicWrapper = null;
    target.mHandup = null;
    target.mHandupDesc = null;
    target.mHandupWrapper = null;
    target.mLiveBtnsWrapper = null;
    target.mStudentQueueView = null;
    target.mNoticeMsg = null;
    target.mAvatar = null;
    target.mQueueMsg = null;
    target.mDialogCloseWrapper = null;
    target.mDialogClose = null;
    target.mStudentOnMic = null;
    target.mWaitUserHandup = null;
  }
}
