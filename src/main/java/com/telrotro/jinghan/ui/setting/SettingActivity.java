/*
 * Drives the settings screen by showing the app version, the cache and record sizes and the bound
 * notice phone, persisting a few toggles, and opening related screens, dialogs and the app-update
 * check. ButterKnife.inject in onCreate fills the view fields and routes most clicks to the single
 * onClick, which switches on the view id. Values load asynchronously: sizes arrive through
 * BufferSizeReceiver and the notice phone through UserApi.getUserInfo, both writing into
 * TextViews. Destructive actions (clearing cache or records, logging out) confirm in a dialog, set
 * RESULT_REFRESH for the caller, then leave the screen.
 */
package com.telrotro.jinghan.ui.setting;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.mofun.rx.SubscriberWithWeakHost;
import com.mofun.utils.FileUtil;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.core.Database;
import com.telrotro.jinghan.core.GlobalSettings;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.devices.ModelAdapter;
import com.telrotro.jinghan.dto.UserAuthInfo;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.provider.CacheFilesManager;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.WebViewActivity;
import com.telrotro.jinghan.ui.auth.AccountManagementActivity;
import com.telrotro.jinghan.ui.debug.DebugOptionActivity;
import com.telrotro.jinghan.ui.expl.ExplianDialog;
import com.telrotro.jinghan.ui.primsg.PriMsgsDetailsActivity;
import com.telrotro.jinghan.ui.profile.ReciverPhoneDialog;
import com.telrotro.jinghan.util.ToastUtils;
import com.xiaomi.market.sdk.UpdateResponse;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;
import com.xiaomi.market.sdk.XiaomiUpdateListener;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Also serves as the ReciverPhoneDialog.Event receiver, so the dialog can hand back the number it
 * saves through updateNoticePhone.
 */
public class SettingActivity extends ActionBarBaseActivity implements View.OnClickListener, ReciverPhoneDialog.Event {

    @InjectView(R.id.setting_display_chinese)
    CheckBox display_chinese;

    /**
     * REQUEST_CODE_PICK_DIR is the request code sent with PickDirActivity and the one
     * onActivityResult checks.
     */
    private final int REQUEST_CODE_PICK_DIR = 1;
    private final int REQUEST_CODE_PICK_FILE = 2;
    @InjectView(R.id.setting_mark)
    View mark;
    @InjectView(R.id.app_version)
    TextView app_version;
    @InjectView(R.id.setting_check_version)
    View check_version;
    /**
     * Counts presses on the check-version row, but only while AppConfig.DEBUG is set; it lives as
     * long as the activity instance and is never reset, so after the eleventh press every later
     * press reopens the API host dialog.
     */
    int check_version_click_count = 0;
    @InjectView(R.id.setting_feed_back)
    View feed_back;
    @InjectView(R.id.setting_logout)
    View logout;
    @InjectView(R.id.setting_about)
    View about;
    @InjectView(R.id.setting_clear_cache)
    View clear_cache;
    @InjectView(R.id.setting_clear_records)
    View clear_records;
    @InjectView(R.id.setting_cache_size)
    TextView mCacheSize;
    @InjectView(R.id.setting_records_size)
    TextView mRecordsSize;
    @InjectView(R.id.setting_pushmsg)
    View setting_pushmsg;
    @InjectView(R.id.setting_pick_dir)
    View pick_dir;
    @InjectView(R.id.setting_return_view)
    FrameLayout mSettingReturnView;
    @InjectView(R.id.setting_terms)
    LinearLayout mSettingTerms;
    @InjectView(R.id.setting_normal_problem)
    LinearLayout mSettingNormalProblem;
    @InjectView(R.id.setting_debug_option)
    LinearLayout mSettingDebugOption;
    @InjectView(R.id.setting_app_health_check_text)
    TextView settingAppHealthCheckText;
    @InjectView(R.id.setting_app_health_check)
    LinearLayout settingAppHealthCheck;
    @InjectView(R.id.setting_have_subtitle_btn)
    CheckBox settingHaveSubtitleBtn;
    @InjectView(R.id.setting_subtitles_button)
    LinearLayout settingSubtitlesButton;
    @InjectView(R.id.setting_use_exomediaplayer)
    View setting_use_exomediaplayer;
    @InjectView(R.id.setting_use_exomediaplayer_text)
    TextView setting_use_exomediaplayer_text;
    @InjectView(R.id.notice_number)
    TextView mNoticeNumber;

    /**
     * Holds the dialog most recently created by showReciverPhoneDialog; each press replaces it
     * with a new instance.
     */
    ReciverPhoneDialog mReciverPhoneDialog;

    /**
     * Preference key flipped by long-pressing the check-version row.
     */
    public static final String DEBUG_OPTION_FLAG = "debug_option_flag";
    /**
     * Preference key behind the subtitle-button checkbox, read with a default of true.
     */
    public static final String SETTING_SUBTITLES_BTN_VISIBLE = "SETTING_SUBTITLES_BTN_VISIBLE";

    /**
     * Result codes reported to the activity that started this one; RESULT_REFRESH is set after
     * clearing cache or records and after logout so the caller can reload.
     */
    public static final int RESULT_EXIT = 90;
    public static final int RESULT_REFRESH = 0x0000005b;

    int PICK_REQUEST_CODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the Facebook SDK is initialised before anything else,
        // including the LoginManager used during logout.
        FacebookSdk.sdkInitialize(getApplicationContext());

        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting);
        // Must follow setContentView, since every injected lookup is required and would throw
        // against an empty content view.
        ButterKnife.inject(this);

        setTitle(R.string.settings_title);

        // The title is still set, but the action bar that would carry it is hidden; the layout's
        // return view closes the screen instead.
        getSupportActionBar().hide();

        if(Personalization.get().isAuthorized()){
            logout.setVisibility(View.VISIBLE);
        } else {
            logout.setVisibility(View.GONE);
        }

        // The debug-options row depends only on AppConfig.DEBUG, not on the DEBUG_OPTION_FLAG
        // preference toggled by the long press.
        if (AppConfig.DEBUG) {
            mSettingDebugOption.setVisibility(View.VISIBLE);
        } else {
            mSettingDebugOption.setVisibility(View.GONE);
        }

        // If the package lookup fails, the stack trace is printed and packInfo stays null, which
        // the version line below handles.
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Shows an empty string when packInfo is null, otherwise channel, version name and code;
        // for example channel "x", name "2.1" and code 21 give "x:2.1  (21)", with two spaces
        // before the parenthesis.
        app_version.setText(packInfo == null ? "" : MEApplication.get().getAppMetaData("UMENG_CHANNEL") + ":" + packInfo.versionName + "  (" + packInfo.versionCode + ")");

        // The saved state is applied before the listener is attached, so restoring it does not
        // write it straight back.
        display_chinese.setChecked(GlobalSettings.get().isDisplayChinese());
        display_chinese.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GlobalSettings.get().setDisplayChinese(isChecked);
            }
        });


        // These two rows get plain listeners here rather than going through onClick, so their
        // clicks are not debounced and do not install the long-press listener that onClick adds.
        setting_pushmsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, PushConfigActivity.class);
                startActivity(intent);
            }
        });

        pick_dir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, PickDirActivity.class);
                // Started for a result; the chosen directory comes back in onActivityResult under
                // REQUEST_CODE_PICK_DIR.
                startActivityForResult(intent, REQUEST_CODE_PICK_DIR);
            }
        });
        setting_use_exomediaplayer.setVisibility(View.GONE);

        // Defaults to checked when the key has never been written, and as above the state is set
        // before the listener, so startup records no analytics event.
        settingHaveSubtitleBtn.setChecked(Database.getSharedPreferences().getBoolean(SETTING_SUBTITLES_BTN_VISIBLE, true));
        settingHaveSubtitleBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    AppEvent.onEvent("user_center_settings_LRC_control_on_7_1");
                } else {
                    AppEvent.onEvent("user_center_settings_LRC_control_off_7_1");
                }
                // commit writes synchronously on the main thread, so the value is stored before
                // the handler returns.
                Database.getSharedPreferences().edit().putBoolean(SETTING_SUBTITLES_BTN_VISIBLE, b).commit();
            }
        });

        // Starts the asynchronous size calculation; BufferSizeReceiver fills the two size labels
        // when it emits.
        CacheFilesManager.get().calcBufferSize().subscribe(new BufferSizeReceiver(this));

        initBindNoticeNum();
    }

    private void initBindNoticeNum() {
        // Requests the current user's info by the stored auth id; results are observed on the main
        // thread, so onNext can touch mNoticeNumber directly.
        UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserInfo>() {
            @Override
            public void onCompleted() {

            }

            // Errors are dropped, leaving the label with whatever text it already had.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(UserInfo userInfo) {
                // A null result or an empty notice_phone leaves the label unchanged instead of
                // blanking it.
                if (userInfo != null && !TextUtils.isEmpty(userInfo.notice_phone)) {
                    mNoticeNumber.setText(userInfo.notice_phone);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Other request codes are ignored. The returned path is kept as the download folder
        // (AppConfig's current root) and displayed in a toast.
        if (requestCode == REQUEST_CODE_PICK_DIR) {
            // The extra is read only on RESULT_OK; a cancel or any other result code shows the
            // no-result toast instead.
            if (resultCode == RESULT_OK) {

                // The path is read under the file browser's full extra key; getStringExtra returns
                // null when that key is absent, and that value is passed on as is.
                String newDir = intent.getStringExtra("ua.com.vassiliev.androidfilebrowser.directoryPathRet");
                AppConfig.setCurrentRoot(newDir);

                Toast.makeText(this, "Received DIRECTORY path from file browser:\n" + newDir, Toast.LENGTH_LONG).show();


            } else {
                Toast.makeText(this, "Received NO result from file browser", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Being static, it holds no hidden reference to the activity; the host is passed in explicitly
     * and fetched through getHost on each emission. Item 0 is the buffer size and item 1 the
     * record size, both treated as bytes.
     */
    static class BufferSizeReceiver extends SubscriberWithWeakHost<Long[], SettingActivity> {

        public BufferSizeReceiver(SettingActivity host) {
            super(host);
        }

        @Override
        public void doOnNext(Long[] item) {
            // The long divisions truncate before Math.round runs, so rounding never lifts a value:
            // 5,767,168 bytes (5.5 M) becomes 5 and displays "5M", and anything under 1,048,576
            // bytes shows "0M".
            getHost().mCacheSize.setText(Math.round(item[0] / 1024 / 1024) + "M");
            getHost().mRecordsSize.setText(Math.round(item[1] / 1024 / 1024) + "M");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The ids listed here are the ones the injector wires to this method through debounced
     * listeners; the phone button and account wrapper have their own handlers.
     */
    @OnClick({R.id.setting_return_view, R.id.setting_normal_problem, R.id.setting_feed_back, R.id.setting_mark, R.id.setting_check_version, R.id.setting_terms, R.id.setting_about, R.id.setting_debug_option
            , R.id.setting_logout, R.id.setting_clear_cache, R.id.setting_clear_records, R.id.setting_app_health_check, R.id.setting_use_exomediaplayer, R.id.setting_listening_mode})
    @Override
    public void onClick(View v) {
        // Each case handles one row, and after the switch, whatever the id, the check-version row
        // gets its long-press listener, so long presses do nothing until some row routed here has
        // been clicked once.
        switch (v.getId()) {
            case R.id.setting_return_view:
                finish();
                break;
            case R.id.setting_clear_cache:
                // Asks for confirmation first; on OK the buffer files are cleared, a toast
                // confirms, RESULT_REFRESH is set and the screen closes, while cancel only
                // dismisses.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.clear_cache_dialog_title)
                        .setNegativeButton(R.string.clear_cache_dialog_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        }).setPositiveButton(R.string.clear_cache_dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CacheFilesManager.get().clearBufferFiles();
                                Toast.makeText(SettingActivity.this, R.string.clear_cache_complete, Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                                setResult(RESULT_REFRESH);
                                finish();
                            }
                        }).create().show();
                break;
            case R.id.setting_clear_records:
                // Same flow for the record files, reusing the cache dialog's button and completion
                // strings; clearRecordFiles does the deletion.
                AlertDialog.Builder ab4ClearRecords = new AlertDialog.Builder(this);
                ab4ClearRecords.setTitle(R.string.clear_records_dialog_title)
                        .setNegativeButton(R.string.clear_cache_dialog_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        }).setPositiveButton(R.string.clear_cache_dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clearRecordFiles();
                                Toast.makeText(SettingActivity.this, R.string.clear_cache_complete, Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                                setResult(RESULT_REFRESH);
                                finish();
                            }
                        }).create().show();
                break;
            case R.id.setting_use_exomediaplayer:
                // Yes stores setUseVitamioPlayer(true) and relabels the row with
                // disable_exoplayer; No stores false and relabels it with enable_exoplayer.
                AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(this);
                alertDialogBuilder2.setTitle(R.string.use_exoplayer_title);
                alertDialogBuilder2.setMessage(R.string.use_exoplayer);
                alertDialogBuilder2.setPositiveButton(R.string.use_exoplayer_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        setting_use_exomediaplayer_text.setText(R.string.disable_exoplayer);
                        ModelAdapter.setUseVitamioPlayer(true);
                        dialogInterface.dismiss();
                    }
                });
                alertDialogBuilder2.setNegativeButton(R.string.use_exoplayer_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        setting_use_exomediaplayer_text.setText(R.string.enable_exoplayer);
                        ModelAdapter.setUseVitamioPlayer(false);
                        dialogInterface.dismiss();
                    }
                });
                alertDialogBuilder2.create().show();
                break;
            case R.id.setting_app_health_check:
                startActivity(new Intent(SettingActivity.this, CheckHealthActivity.class));
                break;
            case R.id.setting_normal_problem:
                // Normal problem, terms and about all open WebViewActivity with a "url" and a
                // "Title" extra; only the URL source and the title string differ.
                Intent problemIntent = new Intent(SettingActivity.this, WebViewActivity.class);
                problemIntent.putExtra("url", AppConfig.getTelroTroNormalProblem());
                problemIntent.putExtra("Title", getString(R.string.setting_normal_problem));
                startActivity(problemIntent);
                break;
            case R.id.setting_feed_back:

                // Opens a private-message thread addressed to a fixed user id and to
                // AppConfig.FEEDBACK_MOFUN_NAME, passed in a bundle as "user_id" and
                // "recipient_name".
                Intent intent1 = new Intent(this, PriMsgsDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("user_id", 118944);
                bundle.putString("recipient_name", AppConfig.FEEDBACK_MOFUN_NAME);
                intent1.putExtras(bundle);
                startActivity(intent1);

                break;
            case R.id.setting_mark:
                String mAddress = "market://details?id=" + getPackageName();
                Intent marketIntent = new Intent("android.intent.action.VIEW");
                marketIntent.setData(Uri.parse(mAddress));

                try {
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    //没有安装Android应用市场
                    ToastUtils.show(getResources().getString(R.string.market), Toast.LENGTH_SHORT);
                }

                break;
            case R.id.setting_check_version:
                //放在debug模式
                if (AppConfig.DEBUG) {
                    // In a debug build, presses one to ten only count; press eleven and every
                    // later one show the toast and a dialog whose EditText is prefilled with the
                    // current API host, and OK stores the edited text through
                    // AppConfig.setApiHost. The update check below runs on every press either way.
                    check_version_click_count++;
                    if (check_version_click_count > 10) {
                        Toast.makeText(SettingActivity.this, getString(R.string.in_debug_mod), Toast.LENGTH_LONG).show();
                        AlertDialog.Builder debugDialogBuilder = new AlertDialog.Builder(SettingActivity.this);
                        final EditText editText = new EditText(SettingActivity.this);
                        editText.setText(AppConfig.getApiHost());
                        debugDialogBuilder.setView(editText).setPositiveButton(getString(R.string.common_alert_yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (editText != null) {
                                    String apiHost = editText.getText().toString();
                                    AppConfig.setApiHost(apiHost);
                                }
                                dialogInterface.dismiss();
                            }
                        }).setNegativeButton(getString(R.string.common_alert_no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).create().show();
                    }
                }
                // 关闭自动弹出提示框
                XiaomiUpdateAgent.setUpdateAutoPopup(false);
                // The listener is replaced on every press and reports through toasts, or for
                // status 0 builds an ExplianDialog with the new version name and update log whose
                // right button calls XiaomiUpdateAgent.arrange and whose left button does nothing;
                // statuses not listed produce no feedback.
                XiaomiUpdateAgent.setUpdateListener(new XiaomiUpdateListener() {

                    @Override
                    public void onUpdateReturned(int updateStatus,
                                                 UpdateResponse updateResponse) {
                        switch (updateStatus) {
                            case 5: // local app failed
                                Toast.makeText(SettingActivity.this,
                                        getString(R.string.update_local_app_failed), Toast.LENGTH_SHORT).show();
                                break;
                            case 2: // wifi only
                                Toast.makeText(SettingActivity.this,
                                        getString(R.string.update_no_wifi), Toast.LENGTH_SHORT).show();
                                break;
                            case 3: // no network
                                Toast.makeText(SettingActivity.this,
                                        getString(R.string.update_no_net), Toast.LENGTH_SHORT).show();
                                break;
                            case 0: // update available
                                ExplianDialog.getInstance(SettingActivity.this, true, true).
                                        setTileAndDes("发现新版本:  " + updateResponse.versionName, updateResponse.updateLog).
                                        setTitleGP(Gravity.CENTER, 0, 0, 0, 20).
                                        setLeftAndRightName("以后再说", "马上更新").
                                        setListener(new ExplianDialog.DoAction() {
                                            @Override
                                            public void doLeft() {

                                            }

                                            @Override
                                            public void doRight() {
                                                XiaomiUpdateAgent.arrange();
                                            }
                                        });
                                break;
                            case 1: // no update
                                Toast.makeText(SettingActivity.this,
                                        getString(R.string.lastest_version),
                                        Toast.LENGTH_SHORT).show();
                                break;
                            case 4: // failed
                                Toast.makeText(SettingActivity.this,
                                        getString(R.string.update_failed),
                                        Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                });
                // Starts the check; its outcome arrives later in onUpdateReturned.
                XiaomiUpdateAgent.update(this);
                break;
            case R.id.setting_terms:
                Intent intent2 = new Intent(SettingActivity.this, WebViewActivity.class);
                intent2.putExtra("url", AppConfig.getTelroTroAgreementUrl());
                intent2.putExtra("Title", getString(R.string.protocol));
                startActivity(intent2);

                break;
            case R.id.setting_about:
                Intent webIntent = new Intent(SettingActivity.this, WebViewActivity.class);
                webIntent.putExtra("url", AppConfig.getAboutUrl());
                webIntent.putExtra("Title", getString(R.string.about_us));
                startActivity(webIntent);
                break;
            case R.id.setting_debug_option: {
                Intent debugOption = new Intent(SettingActivity.this, DebugOptionActivity.class);
                startActivity(debugOption);
                break;
            }
            case R.id.setting_logout: {

                // On confirmation, logs out of the Facebook login, clears local auth state, sets
                // RESULT_REFRESH and goes back. setResult has to come before onBackPressed,
                // because the result is taken when the activity finishes.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SettingActivity.this);
                alertDialogBuilder.setTitle(R.string.logout_alert_msg);
                alertDialogBuilder.setPositiveButton(R.string.exit_alert_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        LoginManager.getInstance().logOut();
                        clearUserAuthInfo();
                        setResult(RESULT_REFRESH);
                        dialog.dismiss();
                        onBackPressed();
                    }
                });
                alertDialogBuilder.setNegativeButton(R.string.exit_alert_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                alertDialogBuilder.create().show();

                break;
            }
            case R.id.setting_listening_mode:
                // Listening mode opens its own settings screen; this id has a handler but no view
                // field.
                Intent intent = new Intent(SettingActivity.this, ListeningModeSettingActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }

        check_version.setLongClickable(true);
        // Each long press flips DEBUG_OPTION_FLAG with a toast: false or absent becomes true with
        // commit, and true becomes false with apply. Returning false leaves the press unconsumed,
        // so the view's normal long-press handling can still follow.
        check_version.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!Database.getSharedPreferences().getBoolean(DEBUG_OPTION_FLAG, false)) {
                    Database.getSharedPreferences().edit().putBoolean(DEBUG_OPTION_FLAG, true).commit();
                    ToastUtils.show("进入最新调试模式", Toast.LENGTH_SHORT);
                } else {
                    Database.getSharedPreferences().edit().putBoolean(DEBUG_OPTION_FLAG, false).apply();
                    ToastUtils.show("取消最新调试模式", Toast.LENGTH_SHORT);
                }
                return false;
            }
        });
    }

    /**
     * Opens the phone dialog prefilled with the number currently shown, with this activity as its
     * Event target so a saved number returns through updateNoticePhone. commitAllowingStateLoss
     * lets the transaction go ahead even after state has been saved, where commit would throw, at
     * the cost of the dialog possibly not being restored.
     */
    @OnClick(R.id.setting_reciver_phone_button)
    public void showReciverPhoneDialog(View view) {
        mReciverPhoneDialog = ReciverPhoneDialog.newInstance(getString(R.string.live_bind_phone_desc_setting), mNoticeNumber.getText().toString());
        mReciverPhoneDialog.setEvent(this);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(mReciverPhoneDialog, "notice");
        ft.commitAllowingStateLoss();
    }

    /**
     * The auth info is read before it is cleared because its id is needed to unset that user's
     * push alias, with "" + id turning an id of 42 into "42". Then auth and user info are nulled
     * and the database reset, and finally every alias still listed by MiPushClient is unset as
     * well.
     */
    private void clearUserAuthInfo(){
        UserAuthInfo userAuthInfo = Personalization.get().getAuthInfo();

        //注销小米推送
        MiPushClient.unsetAlias(MEApplication.get(), "" + userAuthInfo.getId(), null);

        Personalization.get().setAuthInfo(null);
        Personalization.get().setUserInfo(null);

        Database.resetDb();

        // A null or empty alias list skips the loop.
        List<String> alias = MiPushClient.getAllAlias(MEApplication.get());
        if (alias != null && alias.size() > 0) {
            for (String bindedUID : alias) {
                MiPushClient.unsetAlias(MEApplication.get(), bindedUID, null);
            }
        }
    }

    /**
     * Records an analytics event before opening account management.
     */
    @OnClick(R.id.my_account_wrapper)
    public void setMyAccountWrapper() {
        AppEvent.onEvent("my_page_setting_my_account_8_0");
        startActivity(new Intent(SettingActivity.this, AccountManagementActivity.class));
    }

    void clearRecordFiles() {
        // Called only from the clear-records dialog, after the user confirms; it passes the record
        // directory from AppConfig to FileUtil.delFolder.
        FileUtil.delFolder(AppConfig.getRecordDir());
    }

    /**
     * Callback from ReciverPhoneDialog.Event; showing the saved number here also makes the next
     * dialog open prefilled with it.
     */
    @Override
    public void updateNoticePhone(String num) {
        mNoticeNumber.setText(num);
    }
}
