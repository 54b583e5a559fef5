/*
 * Binds the eight view fields of WelcomeActivity to views found through a ButterKnife finder, and
 * clears them again. inject looks up each id in source and casts the result into the matching
 * field. reset sets the same fields back to null, so the two methods must cover the same set of
 * fields.
 */
package com.telrotro.jinghan.ui.setting;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;
import com.viewpagerindicator.CirclePageIndicator;

public class WelcomeActivity$$ViewInjector {
  /**
   * Every lookup is required, so a layout that lacks one of these ids fails here instead of
   * leaving a null field; the quoted text names the field in that failure. Each cast follows the
   * field's declared type, so an id bound to another widget class throws ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.setting.WelcomeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.welcome_viewpager, "field 'welcome_viewpager'");
    target.welcome_viewpager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.welcome_vpindicator, "field 'welcome_vpindicator'");
    target.welcome_vpindicator = (CirclePageIndicator) view;
    view = finder.findRequiredView(source, R.id.btn_register, "field 'mBtnRegister'");
    target.mBtnRegister = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin'");
    target.mBtnLogin = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_visitor, "field 'mBtnVisitor'");
    target.mBtnVisitor = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.option_wrapper, "field 'mOptionWrapper'");
    target.mOptionWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.btn_coming, "field 'mBtnComing'");
    target.mBtnComing = (Button) view;
    view = finder.findRequiredView(source, R.id.coming_wrapper, "field 'mComingWrapper'");
    target.mComingWrapper = (LinearLayout) view;
  }
  public static void reset(com.telrotro.jinghan.ui.setting.WelcomeActivity target) {
    target.welcome_viewpager = null;
    target.welcome_vpindicator = null;
    target.mBtnRegister = null;
    target.mBtnLogin = null;
    target.mBtnVisitor = null;
    target.mOptionWrapper = null;
    target.mBtnComing = null;
    target.mComingWrapper = null;
  }
}
