package com.telrotro.jinghan.ui;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.telrotro.jinghan.core.GlobalSettings;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.ui.profile.SignInFragment;

import java.util.HashMap;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The daily sign-in prompt: at most once a calendar day, asks the server whether the user has
 * signed in today and, if not, opens the sign-in dialog.
 */
public class DailyCheck {

    public static void SignIn(final FragmentActivity activity) {
        String last = GlobalSettings.get().getStringSetting(GlobalSettings.DAILY_SIGN_IN, "");
        // Checked already today.
        if (!TextUtils.isEmpty(last) && !GlobalSettings.get().getSignIn()) {
            return;
        }
        UserApi.checkSignInStatus().observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HashMap>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(HashMap hashMap) {
                if (hashMap == null || hashMap.get("has_sign_in") == null) {
                    return;
                }
                GlobalSettings.get().setSignIn();
                // 0: not signed in today.
                if (Float.parseFloat(hashMap.get("has_sign_in").toString()) == 0 && !activity.isFinishing()) {
                    SignInFragment.newInstance().show(activity.getSupportFragmentManager(), "sign_in");
                }
            }
        });
    }
}
