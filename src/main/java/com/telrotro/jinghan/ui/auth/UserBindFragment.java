/*
 * Shows a dialog offering two actions on the current account: one opens AccountManagementActivity,
 * and the other asks the server to resend the activation email for the stored auth id. Each action
 * dismisses the dialog first. The resend button's own label holds its state: the idle text, a
 * sending text while the request runs, a sent text on success, and the idle text again on error.
 */
package com.telrotro.jinghan.ui.auth;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.Database;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.AccountApi;
import com.telrotro.jinghan.util.SubscriberBase;

import javax.annotation.Nullable;

import rx.android.schedulers.AndroidSchedulers;

public class UserBindFragment extends DialogFragment {


    /**
     * Takes no arguments; the account id is read from Personalization only when the resend button
     * is tapped.
     */
    public static UserBindFragment newInstance() {
        return new UserBindFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature has to run before the window's content is set, which for a DialogFragment
        // happens after onCreateView returns, so calling it here is in time.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Fully transparent, so only the inflated layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.activity_daily_binding, container, false);
        view.findViewById(R.id.sign_in_go_on).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
                Intent intent = new Intent(getActivity(), AccountManagementActivity.class);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.active_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                getDialog().dismiss();
                // The resend runs only while the label equals the idle text that the error path
                // restores, so taps while it shows the sending or sent text do nothing.
                if (((TextView) v).getText().toString().equals("重发激活邮件")) {
                    ((TextView) v).setText("正在发送...");
                    AccountApi
                            .resendActiveEmail(Personalization.get().getAuthInfo().getId())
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
                                    ((TextView) v).setText("重发激活邮件");
                                }

                                @Override
                                public void doOnNext(AccountApi.Status item) {
                                    super.doOnNext(item);
                                    ((TextView) v).setText("已发送");
                                    ((TextView) v).setTextColor(Color.parseColor("#88ffffff"));
                                    // Records the send time in milliseconds under
                                    // CURRENT_SYSTEM_MILLINTIME; commit writes synchronously on
                                    // the main thread.
                                    Database.getSharedPreferences().edit().putLong("CURRENT_SYSTEM_MILLINTIME", System.currentTimeMillis()).commit();
                                }
                            });
                }
            }
        });
        return view;
    }

}
