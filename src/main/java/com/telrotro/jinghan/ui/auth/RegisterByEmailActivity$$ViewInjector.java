/*
 * Binds the email registration screen's views to its fields and click handlers, and clears those
 * fields again. inject looks up each view by id in source, casts it into the matching target
 * field, and for five of them attaches a click listener that calls the target's handler method.
 * reset nulls every field that inject set. inject has to run after the layout is in place, because
 * every lookup is required.
 */
package com.telrotro.jinghan.ui.auth;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class RegisterByEmailActivity$$ViewInjector {
    /**
     * Each findRequiredView call throws an exception that names the description string when the id
     * is absent from source. A layout missing any of these ten ids therefore stops binding at that
     * point, and a view of a different type fails at the cast that follows.
     */
    public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.auth.RegisterByEmailActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.setting_return_view, "field 'settingReturnView' and method 'backPress'");
        target.settingReturnView = (FrameLayout) view;
        // Clicks that arrive before the debouncing listener re-enables itself on the main thread
        // are dropped, so only the first of near-simultaneous taps reaches backPress.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.backPress();
                    }
                });
        view = finder.findRequiredView(source, R.id.register_by_phone, "field 'registerByPhone' and method 'registerByPhone'");
        target.registerByPhone = (TextView) view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.registerByPhone();
                    }
                });
        // These five views get a field but no listener; the input fields are read later by
        // registerSubmit.
        view = finder.findRequiredView(source, R.id.title_wrapper, "field 'titleWrapper'");
        target.titleWrapper = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.login_email, "field 'loginEmail'");
        target.loginEmail = (EditText) view;
        view = finder.findRequiredView(source, R.id.account_text, "field 'accountText'");
        target.accountText = (TextView) view;
        view = finder.findRequiredView(source, R.id.login_user_name, "field 'loginUserName'");
        target.loginUserName = (EditText) view;
        view = finder.findRequiredView(source, R.id.login_password, "field 'loginPassword'");
        target.loginPassword = (EditText) view;
        // The submit button triggers registerSubmit, which validates the three inputs bound just
        // above.
        view = finder.findRequiredView(source, R.id.register_submit, "field 'registerSubmit' and method 'registerSubmit'");
        target.registerSubmit = (Button) view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.registerSubmit();
                    }
                });
        view = finder.findRequiredView(source, R.id.telrotro_agree_link, "field 'telrotroAgreeLink' and method 'toAgreeLink'");
        target.telrotroAgreeLink = (TextView) view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.toAgreeLink();
                    }
                });
        view = finder.findRequiredView(source, R.id.cancel_to_login, "field 'cancelToLogin' and method 'toCancelLogin'");
        target.cancelToLogin = (Button) view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.toCancelLogin();
                    }
                });
    }

    /**
     * Nulls the ten fields so the target no longer holds its views. The click listeners stay
     * attached to the views themselves, since reset does not touch them.
     */
    public static void reset(com.telrotro.jinghan.ui.auth.RegisterByEmailActivity target) {
        target.settingReturnView = null;
        target.registerByPhone = null;
        target.titleWrapper = null;
        target.loginEmail = null;
        target.accountText = null;
        target.loginUserName = null;
        target.loginPassword = null;
        target.registerSubmit = null;
        target.telrotroAgreeLink = null;
        target.cancelToLogin = null;
    }
}
