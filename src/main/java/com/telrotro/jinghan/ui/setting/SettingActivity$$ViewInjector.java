/*
 * Binds the settings screen's views to SettingActivity's fields and routes their clicks to its
 * handlers. inject looks up each id in source through the finder and stores the view on target,
 * cast to the field's type where that type is narrower than View. For ids that carry a handler, it
 * attaches a DebouncingOnClickListener that forwards the click to target. Most ids go to the
 * shared onClick, which switches on the view id, while the phone-number and account ids call their
 * own methods. reset undoes only the field half by nulling every stored reference, and inject must
 * run after the layout is set, because every lookup is required.
 */
package com.telrotro.jinghan.ui.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

/**
 * Holds only static methods, so one class serves every SettingActivity instance, and the target is
 * passed into each call.
 */
public class SettingActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails with an exception carrying the given description when the id
   * is absent from source, so a layout missing any of these ids stops injection at that lookup.
   * The single view local is reused for every id, and each listener captures target, which is why
   * it is final, rather than the local.
   */
  public static void inject(ButterKnife.Finder finder, final SettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.app_version, "field 'app_version'");
    target.app_version = (TextView) view;
    // The description string names both the field and the method this id serves and appears only
    // in the failure message.
    view = finder.findRequiredView(source, R.id.setting_mark, "field 'mark' and method 'onClick'");
    target.mark = view;
    // DebouncingOnClickListener drops a click delivered before the previous one has been handled
    // and re-enabled on the main thread, so a quick double tap on this or any other debounced view
    // runs the handler once; the same pattern repeats for every handler id below.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.setting_check_version, "field 'check_version' and method 'onClick'");
    target.check_version = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.setting_feed_back, "field 'feed_back' and method 'onClick'");
    target.feed_back = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.setting_about, "field 'about' and method 'onClick'");
    target.about = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.setting_logout, "field 'logout' and method 'onClick'");
    target.logout = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.setting_clear_cache, "field 'clear_cache' and method 'onClick'");
    target.clear_cache = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.setting_clear_records, "field 'clear_records' and method 'onClick'");
    target.clear_records = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.setting_use_exomediaplayer, "field 'setting_use_exomediaplayer' and method 'onClick'");
    target.setting_use_exomediaplayer = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The listening-mode id gets a click handler but no field, so reset has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.setting_listening_mode, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // From here most ids only fill fields; pushmsg and pick_dir get their click listeners from
    // SettingActivity.onCreate instead of from here.
    view = finder.findRequiredView(source, R.id.setting_use_exomediaplayer_text, "field 'setting_use_exomediaplayer_text'");
    target.setting_use_exomediaplayer_text = (TextView) view;
    view = finder.findRequiredView(source, R.id.setting_cache_size, "field 'mCacheSize'");
    target.mCacheSize = (TextView) view;
    view = finder.findRequiredView(source, R.id.setting_records_size, "field 'mRecordsSize'");
    target.mRecordsSize = (TextView) view;
    view = finder.findRequiredView(source, R.id.setting_display_chinese, "field 'display_chinese'");
    // Casts are checked at run time, so if the layout gives this id a view that is not a CheckBox,
    // injection throws ClassCastException.
    target.display_chinese = (android.widget.CheckBox) view;
    view = finder.findRequiredView(source, R.id.setting_pushmsg, "field 'setting_pushmsg'");
    target.setting_pushmsg = view;
    view = finder.findRequiredView(source, R.id.setting_pick_dir, "field 'pick_dir'");
    target.pick_dir = view;
    view = finder.findRequiredView(source, R.id.setting_return_view, "field 'mSettingReturnView' and method 'onClick'");
    target.mSettingReturnView = (android.widget.FrameLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.setting_terms, "field 'mSettingTerms' and method 'onClick'");
    target.mSettingTerms = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.setting_normal_problem, "field 'mSettingNormalProblem' and method 'onClick'");
    target.mSettingNormalProblem = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.setting_debug_option, "field 'mSettingDebugOption' and method 'onClick'");
    target.mSettingDebugOption = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.setting_app_health_check_text, "field 'settingAppHealthCheckText'");
    target.settingAppHealthCheckText = (TextView) view;
    view = finder.findRequiredView(source, R.id.setting_app_health_check, "field 'settingAppHealthCheck' and method 'onClick'");
    target.settingAppHealthCheck = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.setting_have_subtitle_btn, "field 'settingHaveSubtitleBtn'");
    target.settingHaveSubtitleBtn = (android.widget.CheckBox) view;
    view = finder.findRequiredView(source, R.id.setting_subtitles_button, "field 'settingSubtitlesButton'");
    target.settingSubtitlesButton = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.notice_number, "field 'mNoticeNumber'");
    target.mNoticeNumber = (TextView) view;
    // This id calls a dedicated method instead of onClick and has no field, so it too is absent
    // from reset.
    view = finder.findRequiredView(source, R.id.setting_reciver_phone_button, "method 'showReciverPhoneDialog'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.showReciverPhoneDialog(p0);
        }
      });
    // setMyAccountWrapper takes no argument, so the clicked view p0 is dropped for this id.
    view = finder.findRequiredView(source, R.id.my_account_wrapper, "method 'setMyAccountWrapper'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setMyAccountWrapper();
        }
      });
  }

  /**
   * Nulls the same fields inject assigned so the activity stops referencing the views; listeners
   * attached by inject stay on the views, and the three handler-only ids (listening mode, phone
   * button, account wrapper) have no line here.
   */
  public static void reset(SettingActivity target) {
    target.app_version = null;
    target.mark = null;
    target.check_version = null;
    target.feed_back = null;
    target.about = null;
    target.logout = null;
    target.clear_cache = null;
    target.clear_records = null;
    target.setting_use_exomediaplayer = null;
    target.setting_use_exomediaplayer_text = null;
    target.mCacheSize = null;
    target.mRecordsSize = null;
    target.display_chinese = null;
    target.setting_pushmsg = null;
    target.pick_dir = null;
    target.mSettingReturnView = null;
    target.mSettingTerms = null;
    target.mSettingNormalProblem = null;
    target.mSettingDebugOption = null;
    target.settingAppHealthCheckText = null;
    target.settingAppHealthCheck = null;
    target.settingHaveSubtitleBtn = null;
    target.settingSubtitlesButton = null;
    target.mNoticeNumber = null;
  }
}
