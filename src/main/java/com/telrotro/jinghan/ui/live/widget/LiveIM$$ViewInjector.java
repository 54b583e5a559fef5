/*
 * Binds LiveIM's view fields to views looked up by id in a given source, and routes taps on the
 * picture wrapper and the reply button to LiveIM's picker and reply methods through a debouncing
 * click listener. reset undoes the binding by nulling every field that inject set. inject has to
 * run before the target uses any of these fields.
 */
package com.telrotro.jinghan.ui.live.widget;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

public class LiveIM$$ViewInjector {
  /**
   * Each lookup is required, so a missing id raises an error. The quoted text names the field, or
   * the field and method, that needed the view, for that error message.
   */
  public static void inject(final ButterKnife.Finder finder, final com.telrotro.jinghan.ui.live.widget.LiveIM target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_recent, "field 'mListRecent'");
    target.mListRecent = (ListView) view;
    view = finder.findRequiredView(source, R.id.mute_mask, "field 'mMuteMask'");
    target.mMuteMask = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.pic_wrapper, "field 'mPicWrapper' and method 'picker'");
    target.mPicWrapper = (LinearLayout) view;
    // The debouncing wrapper filters out rapid repeat taps before doClick runs, so one burst of
    // taps leads to a single picker call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.picker();
        }
      });
    view = finder.findRequiredView(source, R.id.message, "field 'mMessage'");
    target.mMessage = (EditText) view;
    view = finder.findRequiredView(source, R.id.reply, "field 'mReply' and method 'reply'");
    target.mReply = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.reply();
        }
      });
    view = finder.findRequiredView(source, R.id.message_input_wrapper, "field 'mMessageInputWrapper'");
    target.mMessageInputWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.message_input_outter_wrapper, "field 'mMessageInputOutterWrapper'");
    target.mMessageInputOutterWrapper = (LinearLayout) view;
  }

  /**
   * Clears all seven view references so the target no longer holds views after teardown. Any later
   * use of these fields without a new inject fails on null.
   */
  public static void reset(com.telrotro.jinghan.ui.live.widget.LiveIM target) {
    target.mListRecent = null;
    target.mMuteMask = null;
    target.mPicWrapper = null;
    target.mMessage = null;
    target.mReply = null;
    target.mMessageInputWrapper = null;
    target.mMessageInputOutterWrapper = null;
  }
}
