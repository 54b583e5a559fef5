/*
 * Collects an email, a user name and a password, checks them locally, and registers an account
 * through AccountApi. On success it stores the returned id and token, fetches the profile, and
 * shows a one-button confirmation dialog that closes the screen. The Intent action this screen was
 * started with decides where back navigation goes, and that action is passed along when switching
 * to phone registration. Views are bound by ButterKnife in onCreate, so every click handler
 * depends on that binding.
 */
package com.telrotro.jinghan.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.AccountApi;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.WebViewActivity;
import com.telrotro.jinghan.ui.setting.WelcomeActivity;
import com.telrotro.jinghan.util.SubscriberBase;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class RegisterByEmailActivity extends ActionBarBaseActivity {

    @InjectView(R.id.login_email)
    EditText loginEmail;
    @InjectView(R.id.account_text)
    TextView accountText;
    @InjectView(R.id.login_user_name)
    EditText loginUserName;
    @InjectView(R.id.login_password)
    EditText loginPassword;
    @InjectView(R.id.register_submit)
    Button registerSubmit;

    private static final String TAG = "RegisterByEmailActivity";
    @InjectView(R.id.setting_return_view)
    FrameLayout settingReturnView;
    @InjectView(R.id.telrotro_agree_link)
    TextView telrotroAgreeLink;
    @InjectView(R.id.title_wrapper)
    LinearLayout titleWrapper;
    @InjectView(R.id.cancel_to_login)
    Button cancelToLogin;
    @InjectView(R.id.register_by_phone)
    TextView registerByPhone;
    /**
     * Intent actions read by onBackPressed; toLogin also sets ACTION_FROM_LOGIN on the
     * LoginActivity intent.
     */
    public static final String ACTION_FROM_LOGIN = "ACTION_FROM_LOGIN";
    public static final String ACTION_FROM_WELCOME = "ACTION_FROM_WELCOME";

    @OnClick(R.id.telrotro_agree_link)
    void toAgreeLink() {
        // Opens the agreement page in a WebViewActivity, passing its address under "url" and the
        // page title under "Title".
        Intent termIntent = new Intent(RegisterByEmailActivity.this, WebViewActivity.class);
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
        // Goes to login whatever the starting action was, unlike onBackPressed.
        toLogin();
    }

    @OnClick(R.id.register_by_phone)
    void registerByPhone() {
        Intent intent = new Intent(RegisterByEmailActivity.this, RegisterActivity.class);
        // Carries the starting action over so that back navigation from phone registration routes
        // the same way. Finishing here means the two registration screens replace each other
        // instead of stacking.
        if (getIntent().getAction() != null)
            intent.setAction(getIntent().getAction());
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.register_submit)
    void registerSubmit() {
        // Checks run in order: email empty, email format, user name, then password. They stop at
        // the first failure, which gets the error text and focus. For example, "a@b" passes the
        // empty check but fails isEmail, so the name and password are not looked at.
        if (TextUtils.isEmpty(loginEmail.getText().toString())) {
            loginEmail.setError("请输入你的邮箱");
            loginEmail.requestFocus();
        } else if (!isEmail(loginEmail.getText().toString())) {
            loginEmail.setError("请输入正确的邮箱格式");
            loginEmail.requestFocus();
        } else if (TextUtils.isEmpty(loginUserName.getText().toString())) {
            loginUserName.setError("起个名字吧");
            loginUserName.requestFocus();
        } else if (TextUtils.isEmpty(loginPassword.getText().toString())) {
            loginPassword.setError("输入个密码吧");
            loginPassword.requestFocus();
        } else {
            showLoadingAnim();
            // The password is sent as a char array. Observing on the main thread lets the
            // callbacks touch the loading animation and the views.
            AccountApi.registerByEmail(loginEmail.getText().toString(), loginUserName.getText().toString(), loginPassword.getText().toString().toCharArray())
                    .observeOn(AndroidSchedulers.mainThread()).
                    subscribeOn(AndroidSchedulers.mainThread())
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
                            // Only a non-null AuthInfo leads on to storing credentials and
                            // fetching the profile; a null item sends no further request.
                            if (item != null) {
                                updateUserInfo(item.getId(), item.getToken());
                            }
                        }
                    });
        }
    }

    /**
     * Writes the id and token into the stored auth info before the profile request for that id.
     * The success dialog appears once that request ends, successful or not, since the account
     * exists.
     */
    private void updateUserInfo(int id, String token) {
        showLoadingAnim();
        // The id and token go into the shared auth info and are persisted before getUserInfo runs
        // for the same id.
        Personalization.get().getAuthInfo().setId(id);
        Personalization.get().getAuthInfo().setToken(token);
        Personalization.get().updateAuthInfo();
        UserApi
                .getUserInfo(id, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onCompleted() {
                        hideLoadingAnim();
                        // isOnlyYes true hides the second button. Both callbacks finish the
                        // screen, so the button, a cancel or the back key all close it.
                        VerifyDialog.getInstance(RegisterByEmailActivity.this, true).
                                setTileAndDes("注册成功！", "查收邮件并完成激活，就可以进行社区互动操作哟；如未收到激活邮件，请到账号管理中重新发送").
                                setOkAndNoName("好的", "好的").
                                setListener(new VerifyDialog.DoAction() {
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
                        // Errors take the completion path, so a failed profile fetch still hides
                        // the loading animation and shows the dialog.
                        onCompleted();
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        // Caches the fetched profile in Personalization.
                        Personalization.get().setUserInfo(userInfo);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_email_register);
        // Binding needs the inflated layout, so it follows setContentView; every handler in this
        // class depends on the fields it fills.
        ButterKnife.inject(this);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
    }

    @Override
    public void onBackPressed() {
        // Routes by the starting action. For example, ACTION_FROM_WELCOME opens WelcomeActivity
        // with ACTION_JUMP_BACK, while a null or unrecognised action falls through to the default
        // back behaviour. Each branch checks for null first because getAction can return null.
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

    private void toLogin() {
        Intent intent = new Intent(RegisterByEmailActivity.this, LoginActivity.class);
        // Tags the login screen with ACTION_FROM_LOGIN, then finishes so this screen leaves the
        // back stack.
        intent.setAction(ACTION_FROM_LOGIN);
        startActivity(intent);
        finish();

    }

    private void toLoginWelcome() {
        Intent intent = new Intent(RegisterByEmailActivity.this, LoginActivity.class);
        intent.setAction("ACTION_WELCOME_LOGIN_BACK_FROM_REGISTER");
        startActivity(intent);
        finish();
    }

    private void toWelcome() {
        Intent intent = new Intent(RegisterByEmailActivity.this, WelcomeActivity.class);
        intent.setAction("ACTION_JUMP_BACK");
        startActivity(intent);
        finish();
    }

    public boolean isEmail(String email) {
        String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

}
