package com.telrotro.jinghan.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.auth.LoginActivity;

public class AlertDialogUtil {

    /**
     * Asks the user, whose sign-in is missing or has failed, to sign in, and opens the sign-in
     * screen on consent.
     */
    public static AlertDialog buildLoginAlert(final Context context) {
        return new AlertDialog.Builder(context)
                .setMessage(R.string.login_alert_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.login_alert_login, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                })
                .create();
    }
}
