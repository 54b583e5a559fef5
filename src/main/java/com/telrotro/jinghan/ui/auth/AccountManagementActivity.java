/*
 * Shows the current account on a settings screen and lets the user bind a phone, email or social
 * login, change the password, resend an activation email or sign out. onCreate injects the views,
 * sets visibility from the stored guest flag through setView, and calls loadUserData. The result
 * of loadUserData fills the labels and sets warnText and bindType for later submits. Three
 * overlays (phone, email, password) are faded in and out by click handlers and submit through
 * AccountApi. Any call that returns a new id and token goes through updateUserInfo, which stores
 * them and reloads. Social binds use AccountHelper with an AuthStatusListener, except WeChat,
 * whose results arrive as events on the WXEntryActivity bus.
 */
package com.telrotro.jinghan.ui.auth;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.Database;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.dto.UserAuthInfo;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.exceptions.ResponseResultExceptionEx;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.AccountApi;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.MessageService;
import com.telrotro.jinghan.ui.expl.ExplianDialog;
import com.telrotro.jinghan.ui.setting.SettingActivity;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.wxapi.WXEntryActivity;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class AccountManagementActivity extends ActionBarBaseActivity {

    public static final String NOT_HOME_ACTIVITY = "NOT_HOME_ACTIVITY";
    /**
     * Shared-preferences key for the time in milliseconds when an activation email was last
     * resent. A stored 0 or no entry means none, and setView reads it to keep the sent label.
     */
    public static final String CURRENT_SYSTEM_MILLINTIME = "CURRENT_SYSTEM_MILLINTIME";
    /**
     * Countdown length in seconds before another verification code may be requested.
     * startCountThread counts from it down to 0.
     */
    private final int RE_VERIFY_CODE_TIME = 60;
    /**
     * Label on the code button when a request is allowed. sendVerifyCode compares the button text
     * with this and RE_GET_VERIFY_CODE_TEXT, so changing either string changes which states accept
     * a tap.
     */
    private final String GET_VERIFY_CODE_TEXT = "获取验证码";
    private final String RE_GET_VERIFY_CODE_TEXT = "重新获取";

    /**
     * Each view field is assigned by ButterKnife.inject in onCreate from the id in its annotation
     * and cleared by the injector's reset. The fields are package-private because the injector
     * writes them directly.
     */
    @InjectView(R.id.setting_return_view)
    FrameLayout settingReturnView;
    @InjectView(R.id.change_my_password)
    TextView changeMyPassword;
    @InjectView(R.id.title_wrapper)
    LinearLayout titleWrapper;
    @InjectView(R.id.user_nickname)
    TextView userNickname;
    @InjectView(R.id.login_type)
    TextView loginType;
    @InjectView(R.id.user_login_email)
    TextView userLoginEmail;
    @InjectView(R.id.to_bind_phone)
    TextView toBindPhone;
    @InjectView(R.id.bind_phone_wrapper)
    RelativeLayout bindPhoneWrapper;
    @InjectView(R.id.bind_to_qq)
    TextView bindToQq;
    @InjectView(R.id.bind_to_weibo)
    TextView bindToWeibo;
    @InjectView(R.id.bind_to_wechat)
    TextView bindToWechat;
    @InjectView(R.id.bind_to_email)
    TextView bindToEmail;
    @InjectView(R.id.sns_bind_wrapper)
    LinearLayout snsBindWrapper;
    @InjectView(R.id.bind_panel_wrapper)
    LinearLayout bindPanelWrapper;
    @InjectView(R.id.bind_to_facebook_split)
    View bindToFacebookSplit;
    @InjectView(R.id.bind_to_factbook)
    TextView bindToFactbook;
    @InjectView(R.id.bind_to_facebook_wrapper)
    RelativeLayout bindToFacebookWrapper;
    @InjectView(R.id.exit_current_account)
    Button exitCurrentAccount;
    @InjectView(R.id.new_login_phone)
    EditText newLoginPhone;
    @InjectView(R.id.verify_code)
    EditText verifyCode;
    @InjectView(R.id.get_verify_code)
    TextView getVerifyCode;
    @InjectView(R.id.login_user_password)
    EditText loginUserPassowrd;
    @InjectView(R.id.edit_action_no)
    TextView editActionNo;
    @InjectView(R.id.edit_action_yes)
    TextView editActionYes;
    /**
     * Phone-bind overlay: bindToPhone fades it in, calcelDialog fades it out, and okClick submits
     * its inputs.
     */
    @InjectView(R.id.verify_dialog)
    RelativeLayout verifyDialog;
    @InjectView(R.id.new_login_name)
    EditText newLoginName;
    @InjectView(R.id.new_login_name_wrapper)
    LinearLayout newLoginNameWrapper;
    @InjectView(R.id.reactive_email)
    Button reactiveEmail;
    @InjectView(R.id.user_bind_phone)
    TextView userBindPhone;
    @InjectView(R.id.new_login_email)
    EditText newLoginEmail;
    @InjectView(R.id.new_login_email_name)
    EditText newLoginEmailName;
    @InjectView(R.id.login_user_email_password)
    EditText loginUserEmailPassword;
    @InjectView(R.id.email_action_no)
    TextView emailActionNo;
    @InjectView(R.id.email_action_yes)
    TextView emailActionYes;
    /**
     * Email overlay, shown by bindToEmail and closed by cancelEmail, which submitBindEmiail also
     * calls after the request completes or fails.
     */
    @InjectView(R.id.email_dialog)
    RelativeLayout emailDialog;
    @InjectView(R.id.old_login_pwd)
    EditText oldLoginPwd;
    @InjectView(R.id.new_login_pwd)
    EditText newLoginPwd;
    @InjectView(R.id.new_login_pwd_confirm)
    EditText newLoginPwdConfirm;
    @InjectView(R.id.pwd_action_no)
    TextView pwdActionNo;
    @InjectView(R.id.pwd_action_yes)
    TextView pwdActionYes;
    @InjectView(R.id.pwd_change_state)
    TextView pwdChangeState;
    /**
     * Password change overlay. Its validation and server errors go to pwdChangeState, not to the
     * inputs.
     */
    @InjectView(R.id.change_pwd_dialog)
    LinearLayout changePwdDialog;
    @InjectView(R.id.switch_password)
    CheckBox switchPassword;
    @InjectView(R.id.login_user_password_wrapper)
    LinearLayout loginUserPasswordWrapper;

    @OnClick(R.id.switch_password)
    void switchPassword(){
    }

    @OnClick(R.id.reactive_email)
    void reactiveEmail(){
        // The label doubles as state: only the resend text starts a request, so taps while it
        // reads sending or sent do nothing.
        if (reactiveEmail.getText().toString().equals("重发激活邮件")) {
            reactiveEmail.setText("正在发送...");
            // The request uses the stored auth id. The label switched just before the call is what
            // blocks repeat taps.
            AccountApi.resendActiveEmail(Personalization.get().getAuthInfo().getId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<AccountApi.Status>() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            super.doOnError(e);
                            // On failure the label returns to the resend text, which reopens the
                            // button for another try.
                            reactiveEmail.setText("重发激活邮件");
                        }

                        @Override
                        public void doOnNext(AccountApi.Status item) {
                            super.doOnNext(item);
                            reactiveEmail.setText("已发送");
                            reactiveEmail.setTextColor(Color.parseColor("#88ffffff"));
                            // Records the send time under CURRENT_SYSTEM_MILLINTIME. setView
                            // compares it with the clock to keep the sent label when the screen is
                            // opened again soon after.
                            Database.getSharedPreferences().edit().putLong(CURRENT_SYSTEM_MILLINTIME, System.currentTimeMillis()).commit();
                        }
                    });
        }
    }

    @OnClick(R.id.setting_return_view)
    void backPress(){
        onBackPressed();
    }

    @OnClick(R.id.to_bind_phone)
    void bindToPhone(){
        //事件统计：手机号码绑定
        AppEvent.onEvent("binding_manager_mypage_701");
        // Only opens the phone overlay; submission happens later in okClick.
        viewFadeInAnim(verifyDialog);
    }

    @OnClick(R.id.edit_action_no)
    void calcelDialog(){
        viewFadeOutAnim(verifyDialog);
    }

    @OnClick(R.id.edit_action_yes)
    void okClick(){
        // submitData checks only that a code was entered; the phone format is not checked again
        // here.
        submitData(newLoginPhone, verifyCode, newLoginName, loginUserPassowrd);
    }

    @OnClick(R.id.get_verify_code)
    void getVerifyCode(){
        // Passes the button itself so the countdown can rewrite its label and enabled state.
        sendVerifyCode(getVerifyCode, newLoginPhone, verifyCode, loginUserPassowrd);
    }

    /**
     * Requests an SMS code for binding only when the number passes isMobileNO and the button shows
     * one of the two request labels. During the countdown the label is the seconds text, so taps
     * are ignored. An invalid number puts an error and focus on the phone field instead.
     */
    private void sendVerifyCode(final TextView textView, final EditText phoneNumText, EditText verifyCodeText, EditText passwordText) {
        if(isMobileNO(phoneNumText.getText().toString())){
            phoneNumText.clearFocus();
            if(textView.getText().toString().equals(GET_VERIFY_CODE_TEXT)
                    || textView.getText().toString().equals(RE_GET_VERIFY_CODE_TEXT)){
                showLoadingAnim();

                AccountApi.getBindVerifyCode(phoneNumText.getText().toString(), Personalization.get().getAuthInfo().isGuest())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<AccountApi.Status>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                                hideLoadingAnim();
                            }

                            @Override
                            public void doOnError(final Throwable e) {
                                // Only the duplicate-account code gets an error on the phone
                                // field. Other codes fall to the default branch, and the base
                                // subscriber handles every error after the loading view is hidden.
                                if (e instanceof ResponseResultExceptionEx) {
                                    switch (((ResponseResultExceptionEx)e).errorCode){
                                        case AccountApi.ERR_CODE_ACCOUNT_EXIST://手机号码重复
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    phoneNumText.setError(e.getMessage());
                                                    phoneNumText.requestFocus();
                                                }
                                            });
                                        break;
                                        default:
                                        break;
                                    }
                                }
                                hideLoadingAnim();
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(AccountApi.Status item) {
                                super.doOnNext(item);
                                // The countdown starts only for an OK status. A non-OK reply
                                // leaves the label unchanged, so the user can tap again.
                                if(item.isOK()){
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            startCountThread(textView);
                                        }
                                    });
                                }
                            }
                        });
            }
        }else{
            phoneNumText.setError("手机号格式错误");
            phoneNumText.requestFocus();
        }
    }

    /**
     * Runs the resend countdown with a ValueAnimator rather than a thread: ints from
     * RE_VERIFY_CODE_TIME down to 0 over (60 + 1) * 1000 = 61000 ms with a linear interpolator,
     * each update rewriting the seconds label. The button is disabled and greyed at start, and at
     * the end it is re-enabled with the re-request label, which sendVerifyCode accepts again.
     */
    private void startCountThread(final TextView getConfirmCode) {
        ValueAnimator anim = ValueAnimator.ofInt(RE_VERIFY_CODE_TIME, 0);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration((RE_VERIFY_CODE_TIME + 1) * 1000);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                getConfirmCode.setText(String.valueOf(((int)valueAnimator.getAnimatedValue())) + "秒后重发");
            }
        });
        anim.addListener(new ValueAnimator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                getConfirmCode.setEnabled(false);
                getConfirmCode.setTextColor(Color.parseColor("#a1a1a1"));
                getConfirmCode.setText(String.valueOf(RE_VERIFY_CODE_TIME) + "秒后重发");
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                getConfirmCode.setText(RE_GET_VERIFY_CODE_TEXT);
                // The color list is applied only when non-null; otherwise the grey set at start
                // stays.
                ColorStateList csl = getResources().getColorStateList(R.color.common_3f3f3f_text_state);
                if (csl != null) {
                    getConfirmCode.setTextColor(csl);
                }
                getConfirmCode.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                getConfirmCode.setText(RE_GET_VERIFY_CODE_TEXT);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        anim.start();
    }

    /**
     * Binds a phone to the current account through userSetMobile. It sends the code, nickname,
     * password and the bindType that loadUserData chose for the login type. Only an empty code is
     * rejected locally. The password is passed as a char array. On success the returned id and
     * token go through updateUserInfo and the overlay closes.
     */
    private void submitData(EditText registerPhone, EditText registerCode, EditText newLoginName, final EditText passwordText) {
        if(TextUtils.isEmpty(registerCode.getText().toString())){
            registerCode.setError("验证码未填写");
            registerCode.requestFocus();
        }else{
            String phone = registerPhone.getText().toString();
            showLoadingAnim();
            AccountApi.userSetMobile(phone, registerCode.getText().toString(), newLoginName.getText().toString(),
                    passwordText.getText().toString().toCharArray(), bindType)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<AccountApi.AuthInfo>() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();
                            hideLoadingAnim();
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            super.doOnError(e);
                            hideLoadingAnim();
                        }

                        @Override
                        public void doOnNext(AccountApi.AuthInfo item) {
                            super.doOnNext(item);
                            // updateUserInfo shows loading again and calls loadUserData, which
                            // turns the phone button into its bound state. The overlay closes
                            // right after.
                            updateUserInfo(item.getId(), item.getToken());
                            calcelDialog();
                        }
                    });
        }
    }

    /**
     * Shows loading before AccountHelper starts the QQ flow. The listener hides it on complete,
     * error or cancel and shows it again on restart. An id and token received here go through
     * updateUserInfo.
     */
    @OnClick(R.id.bind_to_qq)
    void bindToQQ() {
        showLoadingAnim();
        accountHelper.qqBindLoad(new AuthStatusListener() {
            @Override
            public void onAuthComplete() {
                hideLoadingAnim();
            }

            @Override
            public void onAuthDataGot(int id, String token) {
                updateUserInfo(id, token);
            }

            @Override
            public void onAuthError(int err_code) {
                doBindError(err_code);
                hideLoadingAnim();
            }

            @Override
            public void onAuthCancel() {
                hideLoadingAnim();
            }

            @Override
            public void onAuthRestart() {
                showLoadingAnim();
            }
        }, AccountManagementActivity.this);
    }

    @OnClick(R.id.bind_to_weibo)
    void bindToWeibo(){
        showLoadingAnim();
        // Same listener shape as the QQ bind; errors only hide the loading view.
        accountHelper.weiboBindLoad(new AuthStatusListener() {
            @Override
            public void onAuthComplete() {
                hideLoadingAnim();
            }

            @Override
            public void onAuthDataGot(int id, String token) {
                updateUserInfo(id, token);
            }

            @Override
            public void onAuthError(int err_code) {
                hideLoadingAnim();
            }

            @Override
            public void onAuthCancel() {
                hideLoadingAnim();
            }

            @Override
            public void onAuthRestart() {
                showLoadingAnim();
            }
        }, AccountManagementActivity.this);
    }

    @OnClick(R.id.bind_to_wechat)
    void bindToWechat(){
        showLoadingAnim();
        // No listener is passed here. The outcome arrives as WXEntryActivity bus events, and the
        // onEventMainThread methods hide the loading view shown here.
        accountHelper.wechatBindLoad(this);
    }

    @OnClick(R.id.bind_to_factbook)
    void bindToFactbook() {
        showLoadingAnim();
        // Same listener shape as the QQ bind. onActivityResult forwards the login result to the
        // helper's callback manager.
        accountHelper.facebookBindLoad(new AuthStatusListener() {
            @Override
            public void onAuthComplete() {
                hideLoadingAnim();
            }

            @Override
            public void onAuthDataGot(int id, String token) {
                updateUserInfo(id, token);
            }

            @Override
            public void onAuthError(int err_code) {
                hideLoadingAnim();
            }

            @Override
            public void onAuthCancel() {
                hideLoadingAnim();
            }

            @Override
            public void onAuthRestart() {
                showLoadingAnim();
            }
        }, AccountManagementActivity.this);
    }

    @OnClick(R.id.bind_to_email)
    void bindToEmail(){
        viewFadeInAnim(emailDialog);
    }

    @OnClick(R.id.email_action_no)
    void cancelEmail() {
        viewFadeOutAnim(emailDialog);
    }

    /**
     * Checks run in order and stop at the first failure, which gets the error and focus: empty
     * email, email failing isEmail, empty nickname, then a password under 6 characters. For
     * example, a 5-character password with a valid email and nickname fails only the last check.
     * Once all checks pass, the keyboard is hidden and guestAccountSetEmail is called.
     */
    @OnClick(R.id.email_action_yes)
    void submitBindEmiail() {
        if(TextUtils.isEmpty(newLoginEmail.getText().toString())){
            newLoginEmail.setError("请输入一个邮箱");
            newLoginEmail.requestFocus();
        }else if(!isEmail(newLoginEmail.getText().toString())){
            newLoginEmail.setError("请输入正确的邮箱格式");
            newLoginEmail.requestFocus();
        }else if(TextUtils.isEmpty(newLoginEmailName.getText().toString())){
            newLoginEmailName.setError("请输入一个昵称");
            newLoginEmailName.requestFocus();
        }else if(loginUserEmailPassword.getText().toString().length() < 6){
            loginUserEmailPassword.setError("新密码不得小于6位");
            loginUserEmailPassword.requestFocus();
        }else{
            showLoadingAnim();
            hideSoftInput();
            // Unlike the other requests, no subscribeOn is set here; only the results are moved to
            // the main thread.
            AccountApi.guestAccountSetEmail(newLoginEmail.getText().toString(),newLoginEmailName.getText().toString(),
                                            loginUserEmailPassword.getText().toString().toCharArray())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<AccountApi.AuthInfo>() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();
                            hideLoadingAnim();
                            // The overlay closes on completion and on error alike.
                            cancelEmail();
                        }

                        @Override
                        public void doOnError(Throwable event) {
                            hideLoadingAnim();
                            cancelEmail();
                            // Errors that are not ResponseResultExceptionEx are given -1 here. The
                            // base subscriber's error handling runs only in the default branch, so
                            // it is skipped for the duplicate-account case.
                            int bindError = event instanceof ResponseResultExceptionEx ? ((ResponseResultExceptionEx)event).errorCode : -1;
                            switch (bindError){
                                case AccountApi.ERR_CODE_ACCOUNT_EXIST:
                                    // When the email already belongs to an account, a dialog
                                    // offers to sign out. Its right button performs the same
                                    // logout steps as exitCurrentAccount's confirm, and its left
                                    // button does nothing here.
                                    ExplianDialog.getInstance(AccountManagementActivity.this, false, true)
                                            .setTileAndDes(getString(R.string.bind_guest_fail), "")
                                            .setLeftAndRightName(getString(R.string.bind_guest_cancel), getString(R.string.bind_guest_ok))
                                            .setListener(new ExplianDialog.DoAction() {
                                                @Override
                                                public void doLeft() {

                                                }

                                                @Override
                                                public void doRight() {
                                                    FacebookSdk.sdkInitialize(AccountManagementActivity.this);
                                                    LoginManager.getInstance().logOut();
                                                    clearUserAuthInfo();
                                                    setResult(SettingActivity.RESULT_REFRESH);
                                                    onBackPressed();
                                                }
                                            });
                                    break;
                                default:
                                    super.doOnError(event);
                                    break;
                            }
                        }

                        @Override
                        public void doOnNext(AccountApi.AuthInfo item) {
                            super.doOnNext(item);
                            // onNext arrives before onCompleted, so the new id and token are
                            // stored and the reload starts before the overlay closes.
                            updateUserInfo(item.getId(), item.getToken());
                        }
                    });
        }
    }

    @OnClick(R.id.change_my_password)
    void changeMyPassword(){
        viewFadeInAnim(changePwdDialog);
    }

    @OnClick(R.id.pwd_action_no)
    void cancelChangeMyPassword(){
        viewFadeOutAnim(changePwdDialog);
    }

    /**
     * Validates with messages in pwdChangeState, in order: empty new password, fewer than 6
     * characters, then confirmation mismatch. When all pass, it sends the old password and the
     * confirmation, which equals the new one at that point. On completion a notice dialog appears,
     * and both of its buttons close the overlay. On a server error its message replaces the state
     * text.
     */
    @OnClick(R.id.pwd_action_yes)
    void submitChangePass(){
        if(TextUtils.isEmpty(newLoginPwd.getText().toString())){
            pwdChangeState.setText("请填写新密码");
        }else if(newLoginPwd.getText().toString().length() < 6){
            pwdChangeState.setText("新密码不得小于6位");
        }else if(!newLoginPwd.getText().toString().equals(newLoginPwdConfirm.getText().toString())){
            pwdChangeState.setText("两次密码输入不一致");
        }else{
            showLoadingAnim();
            AccountApi.userSetPwd(oldLoginPwd.getText().toString(), newLoginPwdConfirm.getText().toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<AccountApi.AuthInfo>() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();
                            hideLoadingAnim();
                            VerifyDialog.getInstance(AccountManagementActivity.this, true).setTileAndDes("通知", "修改密码已成功！")
                                    .setOkAndNoName("好的", "好的").setListener(new VerifyDialog.DoAction() {
                                @Override
                                public void doOk() {
                                    cancelChangeMyPassword();
                                }

                                @Override
                                public void doNo() {
                                    cancelChangeMyPassword();
                                }
                            });
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            super.doOnError(e);
                            if(e instanceof ResponseResultExceptionEx){
                                pwdChangeState.setText(e.getMessage());
                            }
                            hideLoadingAnim();
                        }

                        @Override
                        public void doOnNext(AccountApi.AuthInfo item) {
                            super.doOnNext(item);
                        }
                    });
        }
    }

    /**
     * Logout confirmation text. loadUserData replaces it for each listed login type, adding a notice
     * for types 8 and 9.
     */
    String warnText = "确定退出登录吗？";

    @OnClick(R.id.exit_current_account)
    void exitCurrentAccount(){
        // The dialog message is warnText as last set by loadUserData. Confirm is the left button:
        // it initializes the Facebook SDK before LoginManager logs out, clears local auth, sets
        // RESULT_REFRESH for the caller and closes. The right button does nothing here.
        ExplianDialog.getInstance(this, true).setTileAndDes("退出账号", warnText)
                .setLeftAndRightName("确定", "取消").setListener(new ExplianDialog.DoAction() {
                    @Override
                    public void doLeft() {
                        FacebookSdk.sdkInitialize(AccountManagementActivity.this);
                        LoginManager.getInstance().logOut();
                        clearUserAuthInfo();
                        setResult(SettingActivity.RESULT_REFRESH);
                        onBackPressed();
                    }

                    @Override
                    public void doRight() {

                    }
                });
    }

    /**
     * Order matters: inject needs the content view, setView needs the injected views, and
     * accountHelper must exist before loadUserData runs and before any bind click or activity
     * result uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_management);
        ButterKnife.inject(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        setView();
        // Switches the phone overlay's password field between visible and masked text input types
        // as the checkbox changes.
        switchPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    loginUserPassowrd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                            | InputType.TYPE_CLASS_TEXT);
                }else {
                    loginUserPassowrd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                            | InputType.TYPE_CLASS_TEXT);
                }
            }
        });
        accountHelper = new AccountHelper();
        loadUserData();

        // Unregistering first leaves this instance registered once even if it was already
        // registered. onDestroy unregisters it again.
        WXEntryActivity.getEventBus().unregister(this);
        WXEntryActivity.getEventBus().register(this);
    }

    /**
     * Sets visibility from the stored guest flag and the resend timestamp. Guests see the social
     * bind list and the nickname field. The Facebook row and its divider show only when
     * MEApplication does not report simplified Chinese. Runs from onCreate and again after each
     * loadUserData result.
     */
    private void setView() {
        if(Personalization.get().getAuthInfo().isGuest()){
            snsBindWrapper.setVisibility(View.VISIBLE);
            newLoginNameWrapper.setVisibility(View.VISIBLE);
            if(MEApplication.get().isChinaSimplified()){
                bindToFacebookSplit.setVisibility(View.GONE);
                bindToFacebookWrapper.setVisibility(View.GONE);
            }else{
                bindToFacebookSplit.setVisibility(View.VISIBLE);
                bindToFacebookWrapper.setVisibility(View.VISIBLE);
            }
        }else{
            newLoginNameWrapper.setVisibility(View.GONE);
            snsBindWrapper.setVisibility(View.GONE);
        }
        long recordTime = Database.getSharedPreferences().getLong(CURRENT_SYSTEM_MILLINTIME, 0);
        if(recordTime != 0){
            // Elapsed milliseconds are divided by 1000 and then by 600, so the unit is ten
            // minutes, and a result below 10 means under 100 minutes have passed. Example: sent 30
            // minutes ago gives 1800000 / 1000 / 600 = 3, so the sent label stays.
            long hour = (System.currentTimeMillis() - recordTime) / 1000 / 600;
            if(hour < 10){
                reactiveEmail.setText("已发送");
                reactiveEmail.setTextColor(Color.parseColor("#88ffffff"));
            }
        }
    }

    /**
     * Sets the resend timestamp to 0, which setView treats as never sent. Called during logout.
     */
    public void resetEmailReactiveState(){
        Database.getSharedPreferences().edit().putLong(CURRENT_SYSTEM_MILLINTIME, 0).commit();
    }

    /**
     * Created in onCreate. onActivityResult checks it for null before delegating.
     */
    AccountHelper accountHelper;

    /**
     * Fetches the current account by the stored auth id and fills the screen from it. On error
     * only the loading view is hidden, and the earlier labels stay. A result also sets warnText
     * and bindType, stores the user in Personalization and reruns setView.
     */
    private void loadUserData() {
        showLoadingAnim();
        UserApi.getUserInfo(Personalization.get().getAuthInfo().getId(), false).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onCompleted() {
                        hideLoadingAnim();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingAnim();
                    }

                    @Override
                    public void onNext(UserInfo user) {
                        userNickname.setText(user.getName());
                        // Hidden first, so only the email-login case below can show it.
                        reactiveEmail.setVisibility(View.GONE);

                        // A bound phone disables the bind button and shows the number. Otherwise
                        // the button is re-enabled, which matters when this runs again after a
                        // bind.
                        if(!TextUtils.isEmpty(user.getPhone())){
                            toBindPhone.setTextColor(Color.parseColor("#a1a1a1"));
                            toBindPhone.setEnabled(false);
                            toBindPhone.setText("已绑定");
                            userBindPhone.setText(user.getPhone());
                            userBindPhone.setVisibility(View.VISIBLE);
                        }else{
                            toBindPhone.setTextColor(getResources().getColor(R.color.common_11a3f8_text_state));
                            toBindPhone.setEnabled(true);
                            userBindPhone.setVisibility(View.GONE);
                        }

                        // Shown by default; phone and Facebook logins hide it below.
                        bindPanelWrapper.setVisibility(View.VISIBLE);
                        // A type not listed leaves the earlier labels, warnText and bindType in
                        // place. The guest cases set no bindType, so it keeps its previous value,
                        // initially USER_SET_MOBILE_TYPE_INCORRECT.
                        switch (user.last_auth_type) {
                            case AccountApi.SNS_TYPE_EMAIL:
                                loginType.setText("邮箱登录");
                                userLoginEmail.setText(user.getEmail());
                                userLoginEmail.setVisibility(View.VISIBLE);
                                changeMyPassword.setVisibility(View.VISIBLE);
                                warnText = "确定退出登录吗？";
                                bindType = AccountApi.USER_SET_MOBILE_TYPE_EMAIL;
                                // The resend button appears only for an email login with no phone
                                // bound and the email not yet activated.
                                if(TextUtils.isEmpty(user.getPhone())){
                                    if(!user.email_activation){
                                        reactiveEmail.setVisibility(View.VISIBLE);
                                    }else{
                                        reactiveEmail.setVisibility(View.GONE);
                                    }
                                }
                            break;
                            case AccountApi.SNS_TYPE_PHONE:
                                loginType.setText("手机登录");
                                userLoginEmail.setText(user.getPhone());
                                userLoginEmail.setVisibility(View.VISIBLE);
                                bindPanelWrapper.setVisibility(View.GONE);
                                changeMyPassword.setVisibility(View.VISIBLE);
                                warnText = "确定退出登录吗？";
                                bindType = AccountApi.USER_SET_MOBILE_TYPE_INCORRECT;
                            break;
                            case AccountApi.SNS_TYPE_WEIBO:
                                loginType.setText("通过新浪微博登录");
                                userLoginEmail.setVisibility(View.GONE);
                                changeMyPassword.setVisibility(View.GONE);
                                warnText = "确定退出登录吗？";
                                bindType = AccountApi.USER_SET_MOBILE_TYPE_SNS;
                                break;
                            case AccountApi.SNS_TYPE_QQ:
                                loginType.setText("通过QQ登录");
                                userLoginEmail.setVisibility(View.GONE);
                                changeMyPassword.setVisibility(View.GONE);
                                warnText = "确定退出登录吗？";
                                bindType = AccountApi.USER_SET_MOBILE_TYPE_SNS;
                                break;
                            case AccountApi.SNS_TYPE_WECHAT:
                                loginType.setText("通过微信登录");
                                userLoginEmail.setVisibility(View.GONE);
                                changeMyPassword.setVisibility(View.GONE);
                                warnText = "确定退出登录吗？";
                                bindType = AccountApi.USER_SET_MOBILE_TYPE_SNS;
                                break;
                            case AccountApi.SNS_TYPE_IOS_GUEST:
                            case AccountApi.SNS_TYPE_ANDROID_GUEST:
                                loginType.setText("未登录");
                                userLoginEmail.setVisibility(View.GONE);
                                changeMyPassword.setVisibility(View.GONE);
                                warnText = "确定退出登录吗？";
                                break;
                            case AccountApi.SNS_TYPE_FACEBOOK:
                                loginType.setText("通过Facebook登录");
                                userLoginEmail.setVisibility(View.GONE);
                                changeMyPassword.setVisibility(View.GONE);
                                bindPanelWrapper.setVisibility(View.GONE);
                                warnText = "确定退出登录吗？";
                                bindType = AccountApi.USER_SET_MOBILE_TYPE_SNS;
                                break;
                            case AccountApi.SNS_TYPE_RENREN:
                                loginType.setText("通过人人网登录");
                                userLoginEmail.setVisibility(View.GONE);
                                changeMyPassword.setVisibility(View.GONE);
                                bindType = AccountApi.USER_SET_MOBILE_TYPE_SNS;
                                warnText = "确定退出登录吗？" + "（此版本将不再支持人人网登录，请谨慎操作，如有任何问题，请反馈给小魔！）";
                                break;
                            case AccountApi.SNS_TYPE_DOUBAN:
                                loginType.setText("通过豆瓣登录");
                                userLoginEmail.setVisibility(View.GONE);
                                changeMyPassword.setVisibility(View.GONE);
                                bindType = AccountApi.USER_SET_MOBILE_TYPE_SNS;
                                warnText = "确定退出登录吗？" + "（此版本将不再支持豆瓣登录，请谨慎操作，如有任何问题，请反馈给小魔！）";
                                break;
                        }

                        if(user.last_auth_type == AccountApi.SNS_TYPE_EMAIL){
                            //邮箱登录不需要再输入密码
                            loginUserPasswordWrapper.setVisibility(View.GONE);
                        }else{
                            loginUserPasswordWrapper.setVisibility(View.VISIBLE);
                        }

                        // The loaded user is stored before setView runs; setView reads the guest
                        // flag, which updateUserInfo clears after a bind.
                        Personalization.get().setUserInfo(user);

                        setView();
                    }
                });
    }

    /**
     * Saves the new id and token to the stored auth info, no longer a guest, and persists them
     * before reloading, so the reload requests the new account.
     */
    private void updateUserInfo(int id, String token) {
        showLoadingAnim();
        Personalization.get().getAuthInfo().setId(id);
        Personalization.get().getAuthInfo().setToken(token);
        Personalization.get().getAuthInfo().setGuest(false);
        Personalization.get().updateAuthInfo();

        loadUserData();
    }

    /**
     * Bind type sent by submitData. loadUserData sets it for each login type it lists.
     */
    int bindType = AccountApi.USER_SET_MOBILE_TYPE_INCORRECT;

    /**
     * Forwards the result to the helper's callback manager when present, then to its SSO handler
     * when present, then to the base class. When accountHelper is null, the base class gets the
     * result only for request code 10100 and the method returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (accountHelper != null && accountHelper.getCallbackManager() != null) {
            accountHelper.getCallbackManager().onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == 10100 && accountHelper == null) {
            super.onActivityResult(requestCode, resultCode, data);
        }

        if (accountHelper == null) return;
        if (accountHelper.getmSsoHandler() != null) {
            accountHelper.getmSsoHandler().authorizeCallBack(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles a finished WeChat registration from the bus. accountHelper completes the bind with a
     * listener shaped like the other social binds, and a received id and token go through
     * updateUserInfo.
     */
    public void onEventMainThread(WXEntryActivity.WXRegisterComplete event) {
        accountHelper.wechatBindHandler(event, new AuthStatusListener() {
            @Override
            public void onAuthComplete() {
                hideLoadingAnim();
            }

            @Override
            public void onAuthDataGot(int id, String token) {
                updateUserInfo(id, token);
            }

            @Override
            public void onAuthError(int err_code) {
                hideLoadingAnim();
            }

            @Override
            public void onAuthCancel() {
                hideLoadingAnim();
            }

            @Override
            public void onAuthRestart() {
                showLoadingAnim();
            }
        }, AccountManagementActivity.this);
    }

    /**
     * Cancel and error events only hide the loading view shown by bindToWechat.
     */
    public void onEventMainThread(WXEntryActivity.WXRegisterCancel event) {
        hideLoadingAnim();
    }

    public void onEventMainThread(WXEntryActivity.WXRegisterError error) {
        hideLoadingAnim();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WXEntryActivity.getEventBus().unregister(this);
    }

    private void doBindError(int err_code) {
    }

    /**
     * Reads the auth info before clearing it, because its id names the push alias to remove. Then
     * it drops the stored auth and user, the unread count, the resend timestamp and the local
     * database. Finally it unsets every alias MiPushClient still reports.
     */
    private void clearUserAuthInfo() {
        UserAuthInfo authInfo = Personalization.get().getAuthInfo();
        MiPushClient.unsetAlias(MEApplication.get(), "" + authInfo.getId(), null);

        Personalization.get().setAuthInfo(null);
        Personalization.get().setUserInfo(null);

        MessageService.clearUnreadCount();

        resetEmailReactiveState();
        Database.resetDb();

        List<String> list = MiPushClient.getAllAlias(MEApplication.get());
        // Skips the loop when no alias list comes back.
        if(list != null && list.size() > 0) {
            for(String bindedUID : list) {
                MiPushClient.unsetAlias(MEApplication.get(), bindedUID, null);
            }
        }
    }

    /**
     * 检测手机号码是否合法
     */
    public static boolean isMobileNO(String phoneNum) {
        // Eleven digits: a leading 1, a second digit from 3, 4, 5, 7 or 8 with the allowed third
        // digits for each, then 8 more digits. For example, 13812345678 matches, while 12812345678
        // fails at the second digit.
        String telRegex = "^1(3[0-9]|4[57]|5[012356789]|7[0678]|8[0123456789])\\d{8}$";
        // Empty or null input returns false before the regex runs.
        if (TextUtils.isEmpty(phoneNum)) return false;
        return phoneNum.matches(telRegex);
    }

    /**
     * 检测邮箱格式是否合法
     */
    public boolean isEmail(String email) {
        // Local part is letters, digits, _, - and dot. Domain is either dotted labels or a
        // bracketed numeric prefix, ending in a part of 2 or more letters or 1–3 digits.
        String emailRegex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$";
        // The pattern is compiled on each call. submitBindEmiail calls this only after its empty
        // check.
        Pattern pattern = Pattern.compile(emailRegex);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Hides the keyboard for the focused view, if one exists, and does nothing when the input
     * method is not active.
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            View view = this.getCurrentFocus();

            if (view != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
