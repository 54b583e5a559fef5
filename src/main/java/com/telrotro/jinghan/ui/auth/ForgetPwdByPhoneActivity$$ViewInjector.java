/*
 * Connects ForgetPwdByPhoneActivity's annotated fields and click handlers to the views of its
 * layout. inject looks up each view by id, casts it to the field's type and, for five of them,
 * installs a debouncing click listener that calls the matching activity method. reset nulls all
 * fifteen fields.
 */
package com.telrotro.jinghan.ui.auth;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class ForgetPwdByPhoneActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.auth.ForgetPwdByPhoneActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the description string names the field and
    // method in that error.
    view = finder.findRequiredView(source, R.id.setting_return_view, "field 'settingReturnView' and method 'backPress'");
    target.settingReturnView = (android.widget.FrameLayout) view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap runs the handler once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.backPress();
        }
      });
    view = finder.findRequiredView(source, R.id.register_by_email, "field 'registerByEmail' and method 'registerByEmail'");
    target.registerByEmail = (android.widget.TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.registerByEmail();
        }
      });
    // The bindings that follow have no listeners; each cast must match the widget type in the
    // layout, or inject throws ClassCastException.
    view = finder.findRequiredView(source, R.id.title_wrapper, "field 'titleWrapper'");
    target.titleWrapper = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.phone_text, "field 'phoneText'");
    target.phoneText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.register_phone, "field 'registerPhone'");
    target.registerPhone = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.register_code_text, "field 'registerCodeText'");
    target.registerCodeText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.register_code, "field 'registerCode'");
    target.registerCode = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.split_line, "field 'splitLine'");
    target.splitLine = view;
    // Clicks here request a verification code; the activity ignores them while its countdown label
    // is shown.
    view = finder.findRequiredView(source, R.id.get_confirm_code, "field 'getConfirmCode' and method 'getVerifyCode'");
    target.getConfirmCode = (android.widget.TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.getVerifyCode();
        }
      });
    // Moves from the code page to the password page, but only after the server accepts the code.
    view = finder.findRequiredView(source, R.id.register_next, "field 'registerNext' and method 'registerNext'");
    target.registerNext = (android.widget.Button) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.registerNext();
        }
      });
    view = finder.findRequiredView(source, R.id.login_password, "field 'loginPassword'");
    target.loginPassword = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.login_password_repeat, "field 'loginPasswordRepeat'");
    target.loginPasswordRepeat = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.telrotro_agree_link, "field 'telrotroAgreeLink'");
    target.telrotroAgreeLink = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.register_view_switcher, "field 'registerViewSwitcher'");
    target.registerViewSwitcher = (android.widget.ViewSwitcher) view;
    // Submits the new password with the phone and code saved by the earlier verification step.
    view = finder.findRequiredView(source, R.id.register_submit, "field 'registerSubmit' and method 'registerSubmit'");
    target.registerSubmit = (android.widget.Button) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.registerSubmit();
        }
      });
  }

  /**
   * Drops the references to all bound views; inject must run again before these fields are used.
   */
  public static void reset(com.telrotro.jinghan.ui.auth.ForgetPwdByPhoneActivity target) {
    target.settingReturnView = null;
    target.registerByEmail = null;
    target.titleWrapper = null;
    target.phoneText = null;
    target.registerPhone = null;
    target.registerCodeText = null;
    target.registerCode = null;
    target.splitLine = null;
    target.getConfirmCode = null;
    target.registerNext = null;
    target.loginPassword = null;
    target.loginPasswordRepeat = null;
    target.telrotroAgreeLink = null;
    target.registerViewSwitcher = null;
    target.registerSubmit = null;
  }
}
