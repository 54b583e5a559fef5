/*
 * Collects an email address, checks its format on the device, then posts it to the email-password
 * reset endpoint. On success it shows a long toast and closes the screen. On failure it hides the
 * progress indicator and hands the error to the shared subscriber. The layout must be set before
 * onCreate looks up its views, and submit runs only from the submit button's click.
 */
package com.telrotro.jinghan.ui;

import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.server.api3.AccountApi;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.net.RequestParams;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Password reset by email, the other way from ForgetPwdByPhoneActivity: the account's email gets
 * a reset mail from the server.
 */
public class ForgetPwdActivity extends ActionBarBaseActivity {

    /**
     * Endpoint path for the POST in submit; the request carries the email parameter and nothing
     * else.
     */
    public static final String API_PATH_USER_FORGET_EMAIL_PWD = "user/forget/email_password";

    private EditText mEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_pwd_by_email);
        // The layout draws its own title bar, so the action bar is hidden whenever one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        ((TextView) findViewById(R.id.title)).setText(R.string.forget_pwd_title);
        findViewById(R.id.cancel_button_wrapper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mEmail = (EditText) findViewById(R.id.forget_pwd_email);
        findViewById(R.id.forget_pwd_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Trimmed first, so spaces around a pasted address don't fail the pattern.
        String email = mEmail.getText().toString().trim();
        // An empty or malformed address puts an inline error on the field, focuses it and sends no
        // request.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            mEmail.setError(getString(R.string.forget_pwd_email_invalid));
            mEmail.requestFocus();
            return;
        }
        // The indicator goes up before the request and comes down in both the error and the next
        // callback.
        showLoadingAnim();
        RequestParams params = new RequestParams();
        params.put("email", email);
        // Observed on the main thread because both callbacks touch views, show a toast or finish
        // the activity.
        Api.<AccountApi.Status>createSimpleApi(AccountApi.Status.class, API_PATH_USER_FORGET_EMAIL_PWD, Api.ReqMethodType.POST, params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<AccountApi.Status>() {
                    @Override
                    public void doOnError(Throwable e) {
                        hideLoadingAnim();
                        // Passed to the base subscriber only after the indicator is hidden, so the
                        // base class's error handling still runs.
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(AccountApi.Status item) {
                        hideLoadingAnim();
                        ToastUtils.show(R.string.forget_pwd_mail_sent, Toast.LENGTH_LONG);
                        finish();
                    }
                });
    }
}
