/*
 * Binds the views of UserInfoShowActivity's layout to its fields, wires two click handlers, and
 * clears the fields again on reset. inject looks up each view by id in source through the Finder,
 * casts it to the field's type and assigns it. reset nulls the same ten fields. The description
 * string passed with each lookup names the field or method it serves, so the error raised for a
 * missing id says what needed it.
 */
package com.telrotro.jinghan.ui.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoShowActivity$$ViewInjector {
  /**
   * target is final because the anonymous listeners capture it and call its methods later, on
   * click.
   */
  public static void inject(ButterKnife.Finder finder, final UserInfoShowActivity target, Object source) {
    View view;
    // The photo view needs both a field and a click handler, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.setting_user_info_photo, "field 'mSettingUserInfoPhoto' and method 'showUserImage'");
    target.mSettingUserInfoPhoto = (CircleImageView) view;
    // The debouncing listener forwards taps to doClick but collapses rapid repeat taps, so a quick
    // double tap opens the image viewer once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0) {
          target.showUserImage();
        }
      });
    // Cast straight from the lookup, without the shared local, since no listener needs this view.
    target.mSettingUserInfoNickName = (TextView) finder.findRequiredView(source, R.id.setting_user_info_nick_name, "field 'mSettingUserInfoNickName'");
    view = finder.findRequiredView(source, R.id.gender_select, "field 'mGenderSelect'");
    target.mGenderSelect = (TextView) view;
    view = finder.findRequiredView(source, R.id.birthday, "field 'mBirthday'");
    target.mBirthday = (TextView) view;
    view = finder.findRequiredView(source, R.id.setting_city, "field 'mSettingCity'");
    target.mSettingCity = (TextView) view;
    view = finder.findRequiredView(source, R.id.setting_user_info_lines, "field 'mSettingUserInfoLines'");
    target.mSettingUserInfoLines = (TextView) view;
    view = finder.findRequiredView(source, R.id.identity_tag, "field 'mIdentityTag'");
    target.mIdentityTag = (TextView) view;
    view = finder.findRequiredView(source, R.id.interest_tag, "field 'mInterestTag'");
    target.mInterestTag = (TextView) view;
    view = finder.findRequiredView(source, R.id.mofunteacher_wrapper, "field 'mMofunteacherWrapper'");
    target.mMofunteacherWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.how_wrapper, "field 'mHowWrapper'");
    target.mHowWrapper = (LinearLayout) view;
    // back_button_wrapper is looked up only to attach back(); no field holds it, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back_button_wrapper, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0) {
          target.back();
        }
      });
  }

  /**
   * Clears only the ten view fields; the listeners set in inject stay attached to their views.
   */
  public static void reset(UserInfoShowActivity target) {
    target.mSettingUserInfoPhoto = null;
    target.mSettingUserInfoNickName = null;
    target.mGenderSelect = null;
    target.mBirthday = null;
    target.mSettingCity = null;
    target.mSettingUserInfoLines = null;
    target.mIdentityTag = null;
    target.mInterestTag = null;
    target.mMofunteacherWrapper = null;
    target.mHowWrapper = null;
  }
}
