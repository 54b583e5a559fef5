/*
 * Runs phone-number registration in two steps shown in one ViewSwitcher. First, the phone number
 * is checked locally, a verification code is requested and a 60-second resend countdown starts.
 * Next, the server checks the entered code, and on success the returned code and phone number are
 * stored in final_code and phoneNum and the switcher moves to its next page. registerSubmit then
 * sends those two stored values together with the chosen name and password. On success,
 * updateUserInfo saves the returned id and token and loads the user profile. The intent action the
 * screen was started with decides where back navigation and cancel lead.
 */
package com.telrotro.jinghan.ui.auth;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.exceptions.ResponseResultExceptionEx;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.AccountApi;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.WebViewActivity;
import com.telrotro.jinghan.ui.setting.WelcomeActivity;
import com.telrotro.jinghan.util.SubscriberBase;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class RegisterActivity extends ActionBarBaseActivity {
    private static final String TAG = "RegisterActivity";
    /**
     * These action strings, together with the literal "ACTION_WELCOME_LOGIN_BACK_FROM_REGISTER",
     * are compared in onBackPressed to choose which screen to return to.
     */
    public static final String ACTION_FROM_LOGIN = "ACTION_FROM_LOGIN";
    public static final String ACTION_FROM_WELCOME = "ACTION_FROM_WELCOME";

    @InjectView(R.id.setting_return_view)
    FrameLayout settingReturnView;

    @InjectView(R.id.register_by_email)
    TextView registerByEmail;
    @InjectView(R.id.title_wrapper)
    LinearLayout titleWrapper;

    @InjectView(R.id.phone_text)
    TextView phoneText;
    @InjectView(R.id.register_phone)
    EditText registerPhone;
    @InjectView(R.id.register_code_text)
    TextView registerCodeText;
    @InjectView(R.id.register_code)
    EditText registerCode;
    @InjectView(R.id.split_line)
    View splitLine;
    @InjectView(R.id.get_confirm_code)
    TextView getConfirmCode;

    @InjectView(R.id.register_next)
    Button registerNext;

    @InjectView(R.id.account_text)
    TextView accountText;
    @InjectView(R.id.login_user_name)
    EditText loginUserName;
    @InjectView(R.id.login_password)
    EditText loginPassword;
    @InjectView(R.id.login_password_repeat)
    EditText loginPasswordRepeat;

    @InjectView(R.id.telrotro_agree_link)
    TextView telrotroAgreeLink;

    @InjectView(R.id.register_view_switcher)
    ViewSwitcher registerViewSwitcher;

    @InjectView(R.id.cancel_to_login)
    Button cancelToLogin;
    @InjectView(R.id.register_submit)
    Button registerSubmit;

    @OnClick(R.id.telrotro_agree_link)
    void toAgreeLink() {
        // The "url" and "Title" extra keys must match the keys WebViewActivity reads, because they
        // are passed as raw strings.
        Intent termIntent = new Intent(this, WebViewActivity.class);
        termIntent.putExtra("url", AppConfig.getTelroTroAgreementUrl());
        termIntent.putExtra("Title", getString(R.string.protocol));
        startActivity(termIntent);
    }

    @OnClick(R.id.setting_return_view)
    void backPress() {
        onBackPressed();
    }

    @OnClick(R.id.cancel_to_login)
    void toCancelLogin() {
        toLogin();
    }

    @OnClick(R.id.register_by_email)
    void registerByEmail() {
        // The launching action is copied onto the new intent so the email registration screen
        // receives the same origin. This activity finishes, so it is not left on the back stack.
        Intent intent = new Intent(this, RegisterByEmailActivity.class);
        if (getIntent().getAction() != null)
            intent.setAction(getIntent().getAction());
        startActivity(intent);
        this.finish();
    }


    /**
     * RE_VERIFY_CODE_TIME sets the countdown length in seconds. The two label texts also act as
     * state: getVerifyCode only sends a request while the button shows one of them.
     */
    private final int RE_VERIFY_CODE_TIME = 60;
    private final String GET_VERIFY_CODE_TEXT = "获取验证码";
    private final String RE_GET_VERIFY_CODE_TEXT = "重新获取";

    @OnClick(R.id.get_confirm_code)
    void getVerifyCode() {
        // Invalid numbers never reach the server; the error is shown on the phone field instead.
        if (isMobileNO(registerPhone.getText().toString())) {
            registerPhone.clearFocus();
            // While the countdown runs the label reads "N秒后重发", which matches neither text, so
            // clicks during the countdown send no request even if the view is still enabled.
            if (getConfirmCode.getText().toString().equals(GET_VERIFY_CODE_TEXT) ||
                    getConfirmCode.getText().toString().equals(RE_GET_VERIFY_CODE_TEXT)) {

                showLoadingAnim();
                AccountApi.getRegisterVerifyCode(registerPhone.getText().toString())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<AccountApi.Status>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                                hideLoadingAnim();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                // Only ERR_CODE_ACCOUNT_EXIST shows a message on the phone field.
                                // Any other error code, or any other exception type, only hides
                                // the loading animation and passes the error to the base
                                // subscriber.
                                if (e instanceof ResponseResultExceptionEx) {
                                    final Throwable tmp = e;
                                    switch (((ResponseResultExceptionEx)e).errorCode) {
                                        case AccountApi.ERR_CODE_ACCOUNT_EXIST:
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    registerPhone.setError(tmp.getMessage());
                                                    registerPhone.requestFocus();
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
                                // The countdown starts only when the status reports OK. Its UI
                                // work is posted with runOnUiThread because the animator and the
                                // label need the main thread.
                                if (item.isOK()) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            startCountThread();
                                        }
                                    });
                                }
                            }
                        });


            }
        } else {
            registerPhone.setError("手机号格式错误");
            registerPhone.requestFocus();
        }
    }

    private void startCountThread() {
        // The animator runs from 60 down to 0, and each frame writes the current value into the
        // resend label.
        final ValueAnimator anim = ValueAnimator.ofInt(RE_VERIFY_CODE_TIME, 0);
        anim.setInterpolator(new LinearInterpolator());
        // The duration is 60 * 1000 + 1000 = 61000 ms with linear timing. Because the integer
        // evaluator truncates, at 30500 ms the fraction is 0.5 and the label shows 60 + (int)(-30)
        // = 30. The label reads 60 until the fraction passes 1/60.
        anim.setDuration(RE_VERIFY_CODE_TIME * 1000 + 1000);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                getConfirmCode.setText(String.valueOf((int) valueAnimator.getAnimatedValue()) + "秒后重发");
            }
        });
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The button is disabled and greyed out for the whole countdown. onAnimationEnd
                // restores it.
                getConfirmCode.setEnabled(false);
                getConfirmCode.setTextColor(Color.parseColor("#a1a1a1"));
                getConfirmCode.setText(String.valueOf(RE_VERIFY_CODE_TIME) + "秒后重发");
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Setting RE_GET_VERIFY_CODE_TEXT makes the guard in getVerifyCode accept the next
                // click. The color is reset only if the resource resolves to a non-null state
                // list.
                getConfirmCode.setText(RE_GET_VERIFY_CODE_TEXT);
                ColorStateList csl = getResources().getColorStateList(R.color.common_3f3f3f_text_state);
                if (csl != null) {
                    getConfirmCode.setTextColor(csl);
                }
                getConfirmCode.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // Cancel restores the label text, but the enabled state and color are left as they
                // are.
                getConfirmCode.setText(RE_GET_VERIFY_CODE_TEXT);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        anim.start();
    }

    @OnClick(R.id.register_next)
    void registerNext() {
        verifyCode();
    }

    /**
     * Written only by a successful verifyCode and read by registerSubmit. phoneNum keeps the
     * number that was verified even if the phone field is edited afterwards.
     */
    String final_code;
    String phoneNum;


    private void setFinalRegisterInfo(String final_code, String phone) {
        this.final_code = final_code;
        this.phoneNum = phone;
    }

    private void verifyCode() {
        // An empty code field stops here with an inline error and no request.
        if (TextUtils.isEmpty(registerCode.getText().toString())) {
            registerCode.setError("验证码未填写");
            registerCode.requestFocus();
        } else {
            showLoadingAnim();
            // phone is captured before the request so the value stored on success is the one that
            // was checked, not whatever the field holds when the reply arrives.
            final String phone = registerPhone.getText().toString();
            AccountApi.checkRegisterVerifyCode(phone, registerCode.getText().toString())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<AccountApi.Status>() {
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
                        public void doOnNext(final AccountApi.Status item) {
                            super.doOnNext(item);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // isYes reports whether the code was accepted. Only then are
                                    // the server-issued code and phone stored and the second page
                                    // shown. A rejected code marks the code field.
                                    if (item.isYes()) {
                                        setFinalRegisterInfo(item.getCode(), phone);
                                        // Switching to the second page always follows
                                        // setFinalRegisterInfo, so final_code and phoneNum are set
                                        // before the submit form is shown.
                                        registerViewSwitcher.showNext();
                                    } else {
                                        registerCode.setError("验证码错误");
                                        registerCode.requestFocus();
                                    }
                                }
                            });
                        }
                    });
        }
    }

    @OnClick(R.id.register_submit)
    void registerSubmit() {
        // The checks run in order, and only the first failure is shown: empty name, then empty
        // password, then a repeat that does not match. For example, with name "a", password "x"
        // and repeat "y", only the repeat field gets an error.
        if (TextUtils.isEmpty(loginUserName.getText().toString())) {
            loginUserName.setError("起个名字吧");

        } else if (TextUtils.isEmpty(loginPassword.getText().toString())) {
            loginPassword.setError("输入个密码吧");

        } else if (!loginPassword.getText().toString().equals(loginPasswordRepeat.getText().toString())) {
            loginPasswordRepeat.setError("两次输入不一致");

        } else {
            showLoadingAnim();
            // The password is sent as a char array, and the phone and code come from the stored
            // verify-step fields rather than the current inputs.
            AccountApi.registerByMobile(phoneNum, loginUserName.getText().toString(), loginPassword.getText().toString().toCharArray(), final_code)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<AccountApi.AuthInfo>() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();
                            hideLoadingAnim();
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            super.doOnError(e);
                            if (e instanceof ResponseResultExceptionEx) {
                                final Throwable tmp = e;
                                // Both username error codes show the server message on the name
                                // field. Other codes only hide the loading animation.
                                switch (((ResponseResultExceptionEx)e).errorCode) {
                                    case AccountApi.ERR_CODE_USERNAME_EXIST:
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                loginUserName.setError(tmp.getMessage());
                                                loginUserName.requestFocus();
                                            }
                                        });
                                        break;
                                    case AccountApi.ERR_CODE_USERNAME_FORMAT:
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                loginUserName.setError(tmp.getMessage());
                                                loginUserName.requestFocus();
                                            }
                                        });
                                        break;

                                    default:
                                        break;
                                }
                            }
                            hideLoadingAnim();
                        }

                        @Override
                        public void doOnNext(AccountApi.AuthInfo item) {
                            super.doOnNext(item);
                            // Registration success goes straight to storing the returned id and
                            // token, and no user info is sent from here.
                            updateUserInfo(item.getId(), item.getToken());
                        }
                    });
        }

    }

    private void updateUserInfo(int id, String token) {
        // The id and token are saved before user info is fetched, so a failed fetch still leaves
        // them stored. onError still shows the success dialog, since the account exists.
        showLoadingAnim();
        // The id and token are written into the shared auth info, and updateAuthInfo is called
        // after both are set so they are saved together.
        Personalization.get().getAuthInfo().setId(id);
        Personalization.get().getAuthInfo().setToken(token);
        Personalization.get().updateAuthInfo();
        UserApi.getUserInfo(id, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onCompleted() {
                        hideLoadingAnim();
                        // The dialog appears once the fetch ends, successful or not. Either button closes
                        // this screen.
                        VerifyDialog.getInstance(RegisterActivity.this, true)
                                .setTileAndDes("注册成功", "欢迎来到" + getString(R.string.app_name))
                                .setOkAndNoName("进入", "好的")
                                .setListener(new VerifyDialog.DoAction() {
                                    @Override
                                    public void doOk() {
                                        finish();
                                    }

                                    @Override
                                    public void doNo() {
                                        finish();
                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Routing errors into onCompleted gives one exit path that hides the
                        // loading animation and shows the dialog.
                        onCompleted();
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        // onNext runs before onCompleted, so the profile is stored before the
                        // success dialog appears.
                        Personalization.get().setUserInfo(userInfo);
                    }

                });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.inject must follow setContentView, because it searches the inflated layout
        // and throws for any required id that is missing.
        setContentView(R.layout.user_phone_register);
        ButterKnife.inject(this);
        // These animations play whenever verifyCode calls showNext to reveal the submit page.
        registerViewSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left));
        registerViewSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right));
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    /**
     * 校验手机格式
     *
     * @return 校验通过返回true，否则返回false
     */
    public static boolean isMobileNO(String phoneNum) {
        // The number must be exactly 11 digits: "1", an allowed second digit and third-digit pair,
        // then 8 more digits. For example, 13812345678 matches, while 12345678901 fails because
        // "2" is not an allowed second digit.
        String telRegex = "^1(3[0-9]|4[57]|5[012356789]|7[0678]|8[0123456789])\\d{8}$";
        // Null or empty input returns false without running the regex.
        if (TextUtils.isEmpty(phoneNum))
            return false;
        else
            return phoneNum.matches(telRegex);
    }


    @Override
    public void onBackPressed() {
        // Each action leads to its own screen. A missing or unknown action falls through to the
        // default back behaviour.
        if (getIntent().getAction() != null && getIntent().getAction().equals(ACTION_FROM_LOGIN)) {
            toLogin();
        } else if (getIntent().getAction() != null && getIntent().getAction().equals(ACTION_FROM_WELCOME)) {
            toWelcome();
        } else if (getIntent().getAction() != null && getIntent().getAction().equals("ACTION_WELCOME_LOGIN_BACK_FROM_REGISTER")) {
            toLoginWelcome();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Also used by the cancel button, so cancel always opens the login screen with
     * ACTION_FROM_LOGIN, whatever screen this one was started from.
     */
    private void toLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setAction(ACTION_FROM_LOGIN);
        startActivity(intent);
        this.finish();
    }

    private void toLoginWelcome() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setAction("ACTION_WELCOME_LOGIN_BACK_FROM_REGISTER");
        startActivity(intent);
        this.finish();
    }

    private void toWelcome() {
        // The welcome screen is reopened with "ACTION_JUMP_BACK", and this activity finishes
        // rather than staying underneath it.
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.setAction("ACTION_JUMP_BACK");
        startActivity(intent);
        this.finish();
    }
}
