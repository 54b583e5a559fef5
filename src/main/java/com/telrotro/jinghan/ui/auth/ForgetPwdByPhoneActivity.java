/*
 * Resets an account password by phone in two pages held in a ViewSwitcher. On the first page the
 * phone number's format is checked, the server is asked for a verification code, and a resend
 * countdown runs on the code button; the next button sends the code for checking and, on success,
 * saves the phone and returned code and flips to the second page. The second page checks that the
 * two password fields match and submits them with the saved phone and code. On success the stored
 * auth data is cleared and a dialog closes the activity.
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
import com.telrotro.jinghan.exceptions.ResponseResultExceptionEx;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.AccountApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.ForgetPwdActivity;
import com.telrotro.jinghan.util.SubscriberBase;

import rx.android.schedulers.AndroidSchedulers;

public class ForgetPwdByPhoneActivity extends ActionBarBaseActivity {
    private static final String TAG = "RegisterActivity";
    /**
     * Intent actions that callers may set; registerByEmail copies whatever action arrived to the
     * email-based screen.
     */
    public static final String ACTION_FROM_WELCOME = "ACTION_FROM_WELCOME";
    public static final String ACTION_FROM_LOGIN = "ACTION_FROM_LOGIN";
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
    @InjectView(R.id.login_password)
    EditText loginPassword;
    @InjectView(R.id.login_password_repeat)
    EditText loginPasswordRepeat;
    @InjectView(R.id.telrotro_agree_link)
    TextView telrotroAgreeLink;
    @InjectView(R.id.register_view_switcher)
    ViewSwitcher registerViewSwitcher;
    @InjectView(R.id.register_submit)
    Button registerSubmit;
    /**
     * Seconds shown in the resend countdown; the animation runs one second longer than this.
     */
    private final int RE_VERIFY_CODE_TIME = 60;
    /**
     * The code button's label doubles as its state: a request is sent only while it reads one of
     * these two texts, never during the countdown.
     */
    private final String GET_VERIFY_CODE_TEXT = "获取验证码";
    private final String RE_GET_VERIFY_CODE_TEXT = "重新获取";

    @OnClick(R.id.setting_return_view)
    void backPress() {
        onBackPressed();
    }

    @OnClick(R.id.register_by_email)
    void registerByEmail() {
        // The incoming action is carried over so the email screen starts with the same action, and
        // finish removes this screen so back does not return here.
        Intent intent = new Intent(this, ForgetPwdActivity.class);
        if (getIntent().getAction() != null)
            intent.setAction(getIntent().getAction());
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.get_confirm_code)
    void getVerifyCode() {
        // The format check runs first; an invalid number sets an error on the phone field and
        // sends nothing.
        if (isMobileNO(registerPhone.getText().toString())) {
            registerPhone.clearFocus();
            if (getConfirmCode.getText().toString().equals(GET_VERIFY_CODE_TEXT) || getConfirmCode.getText().toString().equals(RE_GET_VERIFY_CODE_TEXT)) {
                // The loading animation is hidden again in doOnCompleted or doOnError.
                showLoadingAnim();
                /**
                 * 获取忘记密码验证码
                 */
                AccountApi.getForgetPwdVerifyCode(registerPhone.getText().toString())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<AccountApi.Status>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                                hideLoadingAnim();
                            }

                            @Override
                            public void doOnError(final Throwable e) {
                                // Only ResponseResultExceptionEx errors with code 40109 are shown
                                // on the phone field, using the exception's message; other errors
                                // just stop the animation and go to the base handler.
                                if (e instanceof ResponseResultExceptionEx) {
                                    switch (((ResponseResultExceptionEx) e).errorCode) {
                                        case 40109:
                                            // No observeOn is set on this chain, so view changes
                                            // are posted to the UI thread.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    registerPhone.setError(e.getMessage());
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
                                // The countdown starts only when the server reports success.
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
        // Counts from RE_VERIFY_CODE_TIME down to 0 linearly over (60 + 1) * 1000 = 61000 ms, so
        // each whole number stays on the button for about one second.
        ValueAnimator anim = ValueAnimator.ofInt(RE_VERIFY_CODE_TIME, 0);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration((RE_VERIFY_CODE_TIME + 1) * 1000);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each update rewrites the label with the current seconds, which also keeps
                // getVerifyCode from sending while the countdown runs.
                int value = (int) valueAnimator.getAnimatedValue();
                getConfirmCode.setText(String.valueOf(value) + "秒后重发");
            }
        });
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
                // A cancelled countdown only restores the resend label.
                getConfirmCode.setText(RE_GET_VERIFY_CODE_TEXT);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // At the end the label, text color and enabled state are restored so another code
                // can be requested; the color step is skipped if the resource yields null.
                getConfirmCode.setText(RE_GET_VERIFY_CODE_TEXT);
                ColorStateList csl = getResources().getColorStateList(R.color.common_3f3f3f_text_state);
                if (csl != null) {
                    getConfirmCode.setTextColor(csl);
                }
                getConfirmCode.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationStart(Animator animator) {
                // The button is disabled and greyed for the whole countdown, and the label starts
                // at the full count before the first update arrives.
                getConfirmCode.setEnabled(false);
                getConfirmCode.setTextColor(Color.parseColor("#a1a1a1"));
                getConfirmCode.setText(String.valueOf(RE_VERIFY_CODE_TIME) + "秒后重发");
            }
        });
        anim.start();
    }

    @OnClick(R.id.register_next)
    void registerNext() {
        verifyCode();
    }

    /**
     * Both are set only by a successful code check and read by registerSubmit; until then they are
     * null.
     */
    String final_code;
    String phoneNum;

    private void setFinalRegisterInfo(String final_code, String phone) {
        this.final_code = final_code;
        this.phoneNum = phone;
    }

    private void verifyCode() {
        // An empty code is rejected locally without a server call.
        if (TextUtils.isEmpty(registerCode.getText().toString())) {
            registerCode.setError("验证码未填写");
            registerCode.requestFocus();
        } else {
            showLoadingAnim();
            // The phone is captured now, so later edits to the phone field do not change what is
            // saved with the returned code.
            final String phone = registerPhone.getText().toString();
            AccountApi.checkForgetPwdVerifyCode(phone, registerCode.getText().toString()).subscribeOn(AndroidSchedulers.mainThread())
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
                                    // On isYes the returned code and the captured phone are kept
                                    // and the second page is shown; otherwise the code field gets
                                    // an error.
                                    if (item.isYes()) {
                                        setFinalRegisterInfo(item.getCode(), phone);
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
        // Checks run in order: the password must be non-empty, then equal to the repeat field; the
        // first failure sets an error and stops.
        if (TextUtils.isEmpty(loginPassword.getText().toString())) {
            loginPassword.setError("输入个密码吧");
            loginPassword.requestFocus();
        } else if (!loginPassword.getText().toString().equals(loginPasswordRepeat.getText().toString())) {
            loginPasswordRepeat.setError("两次输入不一致");
            loginPasswordRepeat.requestFocus();
        } else {
            showLoadingAnim();
            // The password is passed as a char array; observeOn the main thread lets doOnNext
            // touch views directly without runOnUiThread.
            AccountApi.userForgetPhonePwd(phoneNum, loginPassword.getText().toString().toCharArray(), final_code)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<AccountApi.Status>() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();
                            hideLoadingAnim();
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            hideLoadingAnim();
                            super.doOnError(e);
                        }

                        @Override
                        public void doOnNext(AccountApi.Status item) {
                            super.doOnNext(item);
                            if (item.isOK()) {
                                updateUserInfo();
                            }
                        }
                    });
        }
    }

    /**
     * 清除用户信息
     */
    private void updateUserInfo() {
        // Resets the stored auth id and token, persists that through updateAuthInfo and drops the
        // cached user info before the dialog is shown.
        Personalization.get().getAuthInfo().setId(0);
        Personalization.get().getAuthInfo().setToken("");
        Personalization.get().updateAuthInfo();
        Personalization.get().setUserInfo(null);
        // Both dialog buttons finish the activity, so either choice leaves this screen.
        VerifyDialog.getInstance(this, true)
                .setTileAndDes("通知", "修改密码已成功！")
                .setOkAndNoName("好的去登录", "好的")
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_pwd_by_phone_register);
        ButterKnife.inject(this);
        // These slide animations play when showNext moves from the code page to the password page.
        registerViewSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left));
        registerViewSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right));
        // The action bar is hidden when present; the layout has its own back view.
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
    }

    public static boolean isMobileNO(String phoneNum) {
        // Requires eleven digits: a leading 1, a two-digit prefix from the listed ranges, then
        // eight more. For example, 13812345678 matches as 1, 38, 12345678, while 12012345678 fails
        // because 2 is not an allowed second digit.
        String telRegex = "^1(3[0-9]|4[57]|5[012356789]|7[0678]|8[0123456789])\\d{8}$";
        // Null or empty input returns false before matching.
        if (TextUtils.isEmpty(phoneNum)) return false;
        else return phoneNum.matches(telRegex);
    }
}
