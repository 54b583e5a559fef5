/*
 * Binds the settings screen's views into the activity's fields and wires three click handlers, in
 * the way ButterKnife does for @InjectView and @OnClick. inject looks up each view in source by
 * id, casts it to the field's type and stores it on target. reset sets those same fields back to
 * null. inject must run after the layout is in place: findRequiredView fails for any id missing
 * from source, and the description string names the field or method in that failure.
 */
package com.telrotro.jinghan.ui.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

public class PushConfigActivity$$ViewInjector {
    /**
     * Views are looked up in field-declaration order. If a view has the wrong type, the error
     * shows up as a ClassCastException at the cast, not inside findRequiredView.
     */
    public static void inject(ButterKnife.Finder finder, final PushConfigActivity target, Object source) {
        View view;
        // Each lookup reuses the single local view variable, so every cast must come right after
        // its own findRequiredView and before the next lookup overwrites it.
        view = finder.findRequiredView(source, R.id.setting_new_course, "field \'mSettingNewCourse\'");
        target.mSettingNewCourse = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.setting_new_fans, "field \'mSettingNewFans\'");
        target.mSettingNewFans = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.setting_cmt, "field \'mSettingCmt\'");
        target.mSettingCmt = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.setting_dig, "field \'mSettingDig\'");
        target.mSettingDig = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.setting_dub_invite, "field \'mSettingDubInvite\'");
        target.mSettingDubInvite = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.setting_dub_primsg, "field \'mSettingDbuPrimsg\'");
        target.mSettingDbuPrimsg = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.setting_primsg_receive_all, "field \'mSettingPrimsgReceiveAll\'");
        target.mSettingPrimsgReceiveAll = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.setting_primsg_receive_follow, "field \'mSettingPrimsgReceiveFollow\'");
        target.mSettingPrimsgReceiveFollow = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.setting_primsg_receive_follow_fans, "field \'mSettingPrimsgReceiveFollowFans\'");
        target.mSettingPrimsgReceiveFollowFans = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.setting_dubinvite_receive_myfans_and_follow, "field \'mSettingDubinviteReceiveMyfansAndFollow\'");
        target.mSettingDubinviteReceiveMyfansAndFollow = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.setting_dubinvite_receive_my_follow, "field \'mSettingDubinviteReceiveMyFollow\'");
        target.mSettingDubinviteReceiveMyFollow = (RadioButton) view;
        // This view is needed both as a field and as a click target, so the cast and the listener
        // both use the same looked-up view.
        view = finder.findRequiredView(source, R.id.setting_return_view, "field \'mSettingReturnView\' and method \'click\'");
        target.mSettingReturnView = (FrameLayout) view;
        // Clicks go through DebouncingOnClickListener, which drops a second click that arrives
        // before the first one has been handled, so a quick double tap on the return view runs
        // click only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.click(v);
            }
        });
        view = finder.findRequiredView(source, R.id.setting_subscribe, "field \'mSettingSubscribe\'");
        target.mSettingSubscribe = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.course_switch, "field \'mCourseSwitch\'");
        target.mCourseSwitch = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.notice_number, "field \'mNoticeNumber\'");
        target.mNoticeNumber = (TextView) view;
        // The phone row is bound as a field and also opens the number dialog when clicked.
        view = finder.findRequiredView(source, R.id.setting_reciver_phone_button, "field \'mSettingReciverPhoneButton\' and method \'showReciverPhoneDialog\'");
        target.mSettingReciverPhoneButton = (LinearLayout) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.showReciverPhoneDialog(v);
            }
        });
        // The blacklist entry has no field, so only its listener is set and reset has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.black_list, "method \'black\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0) {
                target.black(p0);
            }
        });
    }

    /**
     * Nulls every field that inject set, so the activity stops holding the views. The listeners
     * stay attached to the views themselves.
     */
    public static void reset(PushConfigActivity target) {
        target.mSettingNewCourse = null;
        target.mSettingNewFans = null;
        target.mSettingCmt = null;
        target.mSettingDig = null;
        target.mSettingDubInvite = null;
        target.mSettingDbuPrimsg = null;
        target.mSettingPrimsgReceiveAll = null;
        target.mSettingPrimsgReceiveFollow = null;
        target.mSettingPrimsgReceiveFollowFans = null;
        target.mSettingDubinviteReceiveMyfansAndFollow = null;
        target.mSettingDubinviteReceiveMyFollow = null;
        target.mSettingReturnView = null;
        target.mSettingSubscribe = null;
        target.mCourseSwitch = null;
        target.mNoticeNumber = null;
        target.mSettingReciverPhoneButton = null;
    }
}
