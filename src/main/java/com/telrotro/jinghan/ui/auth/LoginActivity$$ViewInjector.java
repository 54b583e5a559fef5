/*
 * Binds LoginActivity's view fields to views looked up by id in a source object, and routes clicks
 * on ten of those views to the activity's handler methods. inject fills 18 fields and attaches the
 * listeners. reset sets the same 18 fields back to null. Each listener captures the target
 * activity, so a click reaches whichever handler method that activity defines.
 */
package com.telrotro.jinghan.ui.auth;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

/**
 * Static helper keyed to LoginActivity; it holds no state of its own, so everything it does lives
 * in the target's fields and in the views' listeners.
 */
public class LoginActivity$$ViewInjector {
  /**
   * Every lookup uses findRequiredView, so a layout missing any of these ids fails here rather
   * than leaving a null field. The cast after each lookup throws if the layout declares a
   * different widget type. target is final so the anonymous listeners can capture it.
   */
  public static void inject(final ButterKnife.Finder finder, final LoginActivity target, Object source) {
    View view;
    // The description string only labels this binding in the error raised when the id is not
    // found. It names both the field and the click method tied to the view.
    view = finder.findRequiredView(source, R.id.setting_return_view, "field 'settingReturnView' and method 'backPress'");
    target.settingReturnView = (FrameLayout) view;
    // The debouncing listener from ButterKnife drops a repeated click that arrives before the main
    // thread re-enables clicks, so a quick double tap calls backPress once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.backPress();
        }
      });
    view = finder.findRequiredView(source, R.id.title_wrapper, "field 'titleWrapper'");
    target.titleWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.account_text, "field 'accountText'");
    target.accountText = (TextView) view;
    view = finder.findRequiredView(source, R.id.login_user_name, "field 'loginUserName'");
    target.loginUserName = (EditText) view;
    view = finder.findRequiredView(source, R.id.password_text, "field 'passwordText'");
    target.passwordText = (TextView) view;
    view = finder.findRequiredView(source, R.id.login_password, "field 'loginPassword'");
    target.loginPassword = (EditText) view;
    // The same view is both stored in the field and wired to loginSubmit, so the field and the
    // click handler always refer to one widget.
    view = finder.findRequiredView(source, R.id.login_button, "field 'loginButton' and method 'loginSubmit'");
    target.loginButton = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.loginSubmit();
        }
      });
    view = finder.findRequiredView(source, R.id.fast_register, "field 'fastRegister' and method 'fastRegister'");
    target.fastRegister = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.fastRegister();
        }
      });
    view = finder.findRequiredView(source, R.id.forget_password, "field 'forgetPassword' and method 'forgetPassword'");
    target.forgetPassword = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.forgetPassword();
        }
      });
    view = finder.findRequiredView(source, R.id.shortcut_login_explain, "field 'shortcutLoginExplain'");
    target.shortcutLoginExplain = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.login_oauth_qq, "field 'loginOauthQq' and method 'qqLogin'");
    target.loginOauthQq = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.qqLogin();
        }
      });
    view = finder.findRequiredView(source, R.id.login_oauth_wechat, "field 'loginOauthWechat' and method 'wechatLogin'");
    target.loginOauthWechat = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.wechatLogin();
        }
      });
    view = finder.findRequiredView(source, R.id.login_oauth_weibo, "field 'loginOauthWeibo' and method 'weiboLogin'");
    target.loginOauthWeibo = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.weiboLogin();
        }
      });
    view = finder.findRequiredView(source, R.id.login_oauth_facebook, "field 'loginOauthFacebook' and method 'facebookLogin'");
    target.loginOauthFacebook = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.facebookLogin();
        }
      });
    // These wrapper layouts are bound without listeners; LoginActivity changes
    // loginFacebookWrapper's visibility in onCreate.
    view = finder.findRequiredView(source, R.id.login_facebook_wrapper, "field 'loginFacebookWrapper'");
    target.loginFacebookWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.shortcut_login, "field 'shortcutLogin'");
    target.shortcutLogin = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.login_by_guest, "field 'loginByGuest' and method 'loginByGuest'");
    target.loginByGuest = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.loginByGuest();
        }
      });
    // The checkbox gets this click listener as well as the checked-change listener added in
    // LoginActivity.onCreate, and both fire on a tap.
    view = finder.findRequiredView(source, R.id.switch_password, "field 'switchPassword' and method 'switchPassword'");
    target.switchPassword = (CheckBox) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.switchPassword();
        }
      });
  }

  /**
   * Clears every field that inject assigned, so the activity no longer refers to the views. The
   * click listeners stay attached to the views themselves.
   */
  public static void reset(LoginActivity target) {
    target.settingReturnView = null;
    target.titleWrapper = null;
    target.accountText = null;
    target.loginUserName = null;
    target.passwordText = null;
    target.loginPassword = null;
    target.loginButton = null;
    target.fastRegister = null;
    target.forgetPassword = null;
    target.shortcutLoginExplain = null;
    target.loginOauthQq = null;
    target.loginOauthWechat = null;
    target.loginOauthWeibo = null;
    target.loginOauthFacebook = null;
    target.loginFacebookWrapper = null;
    target.shortcutLogin = null;
    target.loginByGuest = null;
    target.switchPassword = null;
  }
}
