/*
 * Attaches a ReciverPhoneDialog's views, found in source through the ButterKnife Finder, and
 * detaches them again. inject casts each required view to its field's type and stores it. It also
 * gives the get-code, yes and no views a DebouncingOnClickListener, which passes each click to
 * verify, confirm or cancle on the target.
 */
package com.telrotro.jinghan.ui.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

public class ReciverPhoneDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.profile.ReciverPhoneDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.desc, "field 'mDesc'");
    target.mDesc = (TextView) view;
    view = finder.findRequiredView(source, R.id.new_phone, "field 'mNewPhone'");
    target.mNewPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.verify_code, "field 'mVerifyCode'");
    target.mVerifyCode = (EditText) view;
    // This one view both fills mGetVerifyCode and receives the listener that calls verify.
    view = finder.findRequiredView(source, R.id.get_verify_code, "field 'mGetVerifyCode' and method 'verify'");
    target.mGetVerifyCode = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.verify(view);
        }
      });
    view = finder.findRequiredView(source, R.id.edit_action_yes, "method 'confirm'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.confirm(view);
        }
      });
    view = finder.findRequiredView(source, R.id.edit_action_no, "method 'cancle'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.cancle(view);
        }
      });
  }

  /**
   * Only the four view fields are nulled; the click listeners set in inject stay on their views.
   */
  public static void reset(com.telrotro.jinghan.ui.profile.ReciverPhoneDialog target) {
    target.mDesc = null;
    target.mNewPhone = null;
    target.mVerifyCode = null;
    target.mGetVerifyCode = null;
  }
}
