/*
 * Shows and edits the user's notification preferences: a check box for each push kind, two radio
 * groups for who may send dub invites and private messages, a daily-reminder switch and a reminder
 * phone number. Each widget reads its starting state from GlobalSettings and writes back to it on
 * every change, so GlobalSettings is the state shared by the widgets, the server fetch and the
 * save. onCreate binds the views, fills them from stored values, then fetches the server config,
 * stores it and fills them again. Leaving through back or the return view builds a PushConfig from
 * GlobalSettings and sends it to the server.
 */
package com.telrotro.jinghan.ui.setting;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.core.GlobalSettings;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.dto.PushConfig;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.Api;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.expl.ExplianDialog;
import com.telrotro.jinghan.ui.profile.ReciverPhoneDialog;
import com.telrotro.jinghan.ui.profile.UserBlackListActivity;
import com.telrotro.jinghan.util.ExceptionUtil;
import com.telrotro.jinghan.util.SubscriberBase;
import com.xiaomi.mipush.sdk.MiPushClient;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * <pre>
 *     描述：接收消息提示设置页面 <br/>
 * </pre>
 */
public class PushConfigActivity extends ActionBarBaseActivity implements ReciverPhoneDialog.Event {
    @InjectView(R.id.setting_new_course)
    CheckBox mSettingNewCourse;
    @InjectView(R.id.setting_new_fans)
    CheckBox mSettingNewFans;
    @InjectView(R.id.setting_cmt)
    CheckBox mSettingCmt;
    @InjectView(R.id.setting_dig)
    CheckBox mSettingDig;
    @InjectView(R.id.setting_dub_invite)
    CheckBox mSettingDubInvite;
    @InjectView(R.id.setting_dub_primsg)
    CheckBox mSettingDbuPrimsg;
    @InjectView(R.id.setting_primsg_receive_all)
    RadioButton mSettingPrimsgReceiveAll;
    @InjectView(R.id.setting_primsg_receive_follow)
    RadioButton mSettingPrimsgReceiveFollow;
    @InjectView(R.id.setting_primsg_receive_follow_fans)
    RadioButton mSettingPrimsgReceiveFollowFans;
    @InjectView(R.id.setting_dubinvite_receive_myfans_and_follow)
    RadioButton mSettingDubinviteReceiveMyfansAndFollow;
    @InjectView(R.id.setting_dubinvite_receive_my_follow)
    RadioButton mSettingDubinviteReceiveMyFollow;
    @InjectView(R.id.setting_return_view)
    FrameLayout mSettingReturnView;
    @InjectView(R.id.setting_subscribe)
    CheckBox mSettingSubscribe;
    @InjectView(R.id.course_switch)
    CheckBox mCourseSwitch;
    @InjectView(R.id.notice_number)
    TextView mNoticeNumber;
    @InjectView(R.id.setting_reciver_phone_button)
    LinearLayout mSettingReciverPhoneButton;
    /**
     * Holds the last phone dialog shown; each tap on the phone row replaces it with a new
     * instance.
     */
    ReciverPhoneDialog mReciverPhoneDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_push);
        // Must come after setContentView, because injection looks the fields up in the inflated
        // layout. initViews and the listeners below all use those fields.
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        // Shows the stored values at once, before the server reply arrives.
        initViews();
        Api.User().getPushConfig().subscribe(new SubscriberBase<PushConfig>() {
            @Override
            public void doOnError(Throwable e) {
                ExceptionUtil.handleException(MEApplication.get(),e);
            }

            @Override
            public void doOnNext(PushConfig item) {
                if(item != null){
                    GlobalSettings settings = GlobalSettings.get();
                    // Any positive server value means on: 2 becomes true, while 0 or -1 becomes
                    // false. new_course is not read here, so the course setting keeps its locally
                    // stored value.
                    settings.setBoolSetting("canPushNewFans", item.new_fans > 0);
                    settings.setBoolSetting("canPushNewCmts", item.new_comment > 0);
                    settings.setBoolSetting("canPushNewDig", item.new_praise > 0);
                    settings.setBoolSetting("canPushNewDubInvite", item.new_invite > 0);
                    settings.setBoolSetting("canPushNewPrivateMsg", item.new_primsg > 0);
                    settings.setBoolSetting("canPushNewSubscribe", item.new_album > 0);
                    // Range codes are stored unchanged. They must match the option arrays in
                    // initViews, or no radio button in that group ends up checked.
                    settings.setIntSetting("dubInviteReceiveRange", item.allowed_invite);
                    settings.setIntSetting("privateMsgReceiveRange", item.allowed_primsg);
                    // Re-running initViews rechecks every widget from the new values and
                    // reattaches its listeners. A box whose state changes fires its old listener,
                    // which only writes back the value just stored.
                    if(null!=PushConfigActivity.this)
                        initViews();
                }
            }
        });
        // The reminder switch keeps its state in AppConfig, not GlobalSettings, and is not part of
        // the PushConfig sent to the server.
        mCourseSwitch.setChecked(AppConfig.getNoti());
        mCourseSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only turning the switch on goes through the dialog. Turning it on is stored only
                // when the right button is pressed; the left button turns the switch back off.
                if (isChecked) {
                    // doLeft's setChecked(false) fires this listener again with false, which
                    // stores false. doRight's setChecked(true) on a box that is already checked
                    // fires no event, so only the explicit setNoti stores true.
                    ExplianDialog.getInstance(PushConfigActivity.this, true, true).setTileAndDes("开启通知权限才能收到\n每日学习提醒哦~",
                            "").setTitleGP(Gravity.LEFT, 0, 0, 0, 0).setLeftAndRightName("暂不开启", "立即开启").setListener(new ExplianDialog.DoAction() {
                        @Override
                        public void doLeft() {
                            mCourseSwitch.setChecked(false);
                        }

                        @Override
                        public void doRight() {
                            mCourseSwitch.setChecked(true);
                            AppConfig.setNoti(true);
                        }
                    });
                } else {
                    AppConfig.setNoti(false);
                }
            }
        });
        initBindNoticeNum();
    }

    private void initBindNoticeNum() {
        // Loads the current user's profile only to show the reminder phone. Errors are ignored,
        // and a null user or an empty number leaves the field as the layout set it.
        UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        if (userInfo ==null || TextUtils.isEmpty(userInfo.notice_phone))return;
                        mNoticeNumber.setText(userInfo.notice_phone);
                    }
                });
    }

    @OnClick(R.id.setting_reciver_phone_button)
    public void showReciverPhoneDialog(View v) {
        // The dialog opens with the number currently shown. This activity is its Event, so a saved
        // number comes back through updateNoticePhone.
        mReciverPhoneDialog = ReciverPhoneDialog.newInstance(getString(R.string.live_bind_phone_desc_setting),mNoticeNumber.getText().toString());
        mReciverPhoneDialog.setEvent(this);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(mReciverPhoneDialog, "notice");
        // commitAllowingStateLoss lets the add go through even after the activity state has been
        // saved, where commit would throw.
        ft.commitAllowingStateLoss();

    }

    @Override
    public void onBackPressed() {
        GlobalSettings settings = GlobalSettings.get();
        // Only the new-fans flag decides which analytics event is sent, whatever the other flags
        // hold.
        if (settings.getBoolSetting("canPushNewFans")) {
            AppEvent.onEvent("user_center_settings_collections_notification_on_7_1");
        } else {
            AppEvent.onEvent("user_center_settings_collections_notification_off_7_1");
        }

        PushConfig config = new PushConfig();
        // The full config is sent on every back press, with each flag encoded as 1 or 0. A range
        // that was never stored is sent as 1, the value the screen shows for it.
        config.new_course = (settings.getBoolSetting("canPushNewCourse")) ? 1 : 0;
        config.new_fans = (settings.getBoolSetting("canPushNewFans")) ? 1 : 0;
        config.new_comment = (settings.getBoolSetting("canPushNewCmts")) ? 1 : 0;
        config.new_praise = (settings.getBoolSetting("canPushNewDig")) ? 1 : 0;
        config.new_invite = (settings.getBoolSetting("canPushNewDubInvite")) ? 1 : 0;
        config.new_album = (settings.getBoolSetting("canPushNewSubscribe")) ? 1 : 0;
        config.new_primsg = (settings.getBoolSetting("canPushNewPrivateMsg")) ? 1 : 0;
        config.allowed_invite = settings.getIntSetting("dubInviteReceiveRange",1);
        config.allowed_primsg = settings.getIntSetting("privateMsgReceiveRange",1);
        // The request is subscribed before super.onBackPressed closes the screen. The toast is
        // built on the application context rather than this activity.
        Api.User().updatePushConfig(config).subscribe(new SubscriberBase<Boolean>() {
            @Override
            public void doOnError(Throwable e) {
                ExceptionUtil.handleException(MEApplication.get(),e);
            }

            @Override
            public void doOnNext(Boolean isSuccess) {
                if (isSuccess){
                    Toast.makeText(MEApplication.get(),getString(R.string.update_success), Toast.LENGTH_LONG).show();
                }
            }
        });
        super.onBackPressed();
    }

    /**
     * Each boolean key is paired with one check box. Each range key pairs its buttons with option
     * codes by index.
     */
    private void initViews() {
        initSettingCheckBox(mSettingNewCourse, "canPushNewCourse");
        initSettingCheckBox(mSettingNewFans, "canPushNewFans");
        initSettingCheckBox(mSettingCmt, "canPushNewCmts");
        initSettingCheckBox(mSettingDig, "canPushNewDig");
        initSettingCheckBox(mSettingDubInvite, "canPushNewDubInvite");
        initSettingCheckBox(mSettingDbuPrimsg, "canPushNewPrivateMsg");
        initSettingCheckBox(mSettingSubscribe, "canPushNewSubscribe");
        // With no stored value the default 1 applies, which checks the fans-and-follow button for
        // invites and the follow-fans button for private messages.
        initGroupSetting("dubInviteReceiveRange", new RadioButton[]{mSettingDubinviteReceiveMyfansAndFollow, mSettingDubinviteReceiveMyFollow}, new int[]{1, 0});
        initGroupSetting("privateMsgReceiveRange", new RadioButton[]{mSettingPrimsgReceiveAll, mSettingPrimsgReceiveFollow, mSettingPrimsgReceiveFollowFans}, new int[]{-1, 0, 1});
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Checks the button whose option equals the stored value, or 1 if none is stored. For example,
     * privateMsgReceiveRange stored as 0 with options {-1,0,1} checks only the follow button.
     */
    private void initGroupSetting(final String settingKey, final RadioButton[] radioButtons, final int[] options) {
        int settingValue = GlobalSettings.get().getIntSetting(settingKey,1);
        for (int i=0;i<radioButtons.length;i++){
            RadioButton radioButton = radioButtons[i];
            radioButton.setChecked(settingValue == options[i]);
            final int finalI = i;
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // On a check, the chosen code is stored and the method runs again, which
                        // unchecks every other button in the group. Their listeners then see false
                        // and do nothing, so the re-run ends there.
                        GlobalSettings.get().setIntSetting(settingKey, options[finalI]);
                        initGroupSetting(settingKey, radioButtons, options);
                    }
                }
            });
        }
    }

    /**
     * The box starts from the stored flag, and every change, on or off, is stored under the same
     * key.
     */
    private void initSettingCheckBox(final CheckBox checkBox, final String settingKey) {
        checkBox.setChecked(GlobalSettings.get().getBoolSetting(settingKey));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // For the course key, a change also sets the course-push flag and subscribes to or
                // unsubscribes from the MiPush topic, before the flag itself is stored below.
                if (settingKey == "canPushNewCourse"){
                    if (isChecked){
                        GlobalSettings.get().setAllowReceiveCoursePush(true);
                        MiPushClient.subscribe(getApplication(), "mofun6", null);
                    }else{
                        GlobalSettings.get().setAllowReceiveCoursePush(false);
                        MiPushClient.unsubscribe(getApplication(),"mofun6",null);
                    }
                }
                GlobalSettings.get().setBoolSetting(settingKey, isChecked);
            }
        });
    }

    /**
     * The return view takes the same save path as the back key, so the config is sent from here as
     * well.
     */
    @OnClick(R.id.setting_return_view)
    public void click(View v) {
        onBackPressed();
        finish();
    }

    @OnClick(R.id.black_list)
    public void black(View v){
        // Opens the blacklist screen; nothing is sent to the server first.
        Intent intent = new Intent(this, UserBlackListActivity.class);
        startActivity(intent);
    }


    @Override
    public void updateNoticePhone(String num) {
        mNoticeNumber.setText(num);
    }
}
