/*
 * Binds the views and click handlers declared on RegisterActivity to the views in a layout that
 * has already been inflated. inject looks up each id through the finder, casts the result to the
 * field's declared type and assigns it. For the seven clickable views it also sets a debouncing
 * click listener that calls the matching activity method. reset sets all 18 view fields back to
 * null, so the activity stops holding its views once they are released. inject must run before any
 * of these fields or handlers are used.
 */
package com.telrotro.jinghan.ui.auth;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

public class RegisterActivity$$ViewInjector {
  /**
   * The finder hides where the views come from: source is the object it searches, and target is
   * the activity whose package-private fields are set. The listeners capture target as a final
   * reference, so every click is routed back to the same activity instance.
   */
  public static void inject(ButterKnife.Finder finder, final RegisterActivity target, Object source) {
    View view;
    // The description string only feeds the error that findRequiredView raises when the id is
    // absent from the layout, so a missing view fails here rather than later with a null field.
    view = finder.findRequiredView(source, R.id.setting_return_view, "field 'settingReturnView' and method 'backPress'");
    // If the layout declares this id with a different widget type, this cast throws
    // ClassCastException during injection.
    target.settingReturnView = (FrameLayout) view;
    // DebouncingOnClickListener drops rapid repeat clicks before doClick runs, so one tap gives at
    // most one backPress call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.backPress();
        }
      });
    view = finder.findRequiredView(source, R.id.register_by_email, "field 'registerByEmail' and method 'registerByEmail'");
    target.registerByEmail = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.registerByEmail();
        }
      });
    // Views with no click binding are cast and assigned in one step, without going through the
    // shared view variable.
    target.titleWrapper = (LinearLayout) finder.findRequiredView(source, R.id.title_wrapper, "field 'titleWrapper'");
    view = finder.findRequiredView(source, R.id.phone_text, "field 'phoneText'");
    target.phoneText = (TextView) view;
    view = finder.findRequiredView(source, R.id.register_phone, "field 'registerPhone'");
    target.registerPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.register_code_text, "field 'registerCodeText'");
    target.registerCodeText = (TextView) view;
    view = finder.findRequiredView(source, R.id.register_code, "field 'registerCode'");
    target.registerCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.split_line, "field 'splitLine'");
    // splitLine is declared as a plain View, so no cast is needed and any widget type in the
    // layout is accepted.
    target.splitLine = view;
    view = finder.findRequiredView(source, R.id.get_confirm_code, "field 'getConfirmCode' and method 'getVerifyCode'");
    target.getConfirmCode = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.getVerifyCode();
        }
      });
    view = finder.findRequiredView(source, R.id.register_next, "field 'registerNext' and method 'registerNext'");
    target.registerNext = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.registerNext();
        }
      });
    target.accountText = (TextView) finder.findRequiredView(source, R.id.account_text, "field 'accountText'");
    view = finder.findRequiredView(source, R.id.login_user_name, "field 'loginUserName'");
    target.loginUserName = (EditText) view;
    view = finder.findRequiredView(source, R.id.login_password, "field 'loginPassword'");
    target.loginPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.login_password_repeat, "field 'loginPasswordRepeat'");
    target.loginPasswordRepeat = (EditText) view;
    view = finder.findRequiredView(source, R.id.telrotro_agree_link, "field 'telrotroAgreeLink' and method 'toAgreeLink'");
    target.telrotroAgreeLink = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toAgreeLink();
        }
      });
    target.registerViewSwitcher = (ViewSwitcher) finder.findRequiredView(source, R.id.register_view_switcher, "field 'registerViewSwitcher'");
    view = finder.findRequiredView(source, R.id.cancel_to_login, "field 'cancelToLogin' and method 'toCancelLogin'");
    target.cancelToLogin = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toCancelLogin();
        }
      });
    view = finder.findRequiredView(source, R.id.register_submit, "field 'registerSubmit' and method 'registerSubmit'");
    target.registerSubmit = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.registerSubmit();
        }
      });
  }

  /**
   * Nulls exactly the fields that inject assigns. The click listeners stay attached to the views
   * themselves, and each one still references the activity.
   */
  public static void reset(RegisterActivity target) {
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
    target.accountText = null;
    target.loginUserName = null;
    target.loginPassword = null;
    target.loginPasswordRepeat = null;
    target.telrotroAgreeLink = null;
    target.registerViewSwitcher = null;
    target.cancelToLogin = null;
    target.registerSubmit = null;
  }
}
