/*
 * Reports an error to the user and to crash and analytics services. handleException first moves
 * onto the main thread if it is called elsewhere, because toasts and dialogs need that thread. It
 * then picks feedback by exception type: a login dialog for auth failures inside an
 * ActionBarBaseActivity, a toast for user-friendly, network, empty-data and response-result
 * errors, and a Bugly report for anything else. Each non-null error that reaches the main thread
 * is also sent to MobclickAgent.
 */
package com.telrotro.jinghan.util;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.core.MEException;
import com.telrotro.jinghan.server.EmptyDataException;
import com.telrotro.jinghan.server.MEAuthHttp;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.net.ResponseResultException;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class ExceptionUtil {
    public static void handleException(final Context context, final Throwable e) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The scheduled call runs the whole method again on the main looper, where this branch
            // is skipped.
            final Scheduler.Worker inner = AndroidSchedulers.mainThread().createWorker();
            inner.schedule(new Action0() {
                @Override
                public void call() {
                    ExceptionUtil.handleException(context, e);
                }
            });
            return;
        }
        // This check comes after the thread hop, so null input off the main thread is still
        // scheduled once before it is dropped.
        if (context == null || e == null) {
            return;
        }
        if (e instanceof MEAuthHttp.MENoAuthInfoException
                || e instanceof MEAuthHttp.MEAuthFailedException) {
            // Auth errors in any other kind of context show nothing, though they are still
            // reported below.
            if (context instanceof ActionBarBaseActivity) {
                AlertDialogUtil.buildLoginAlert(context).show();
            }
        } else if (e instanceof MEException.MEUserFriendlyException) {
            MEException.MEUserFriendlyException ex = (MEException.MEUserFriendlyException) e;
            String info = ex.getErrorInfo();
            Toast.makeText(context, info, Toast.LENGTH_LONG).show();
        } else if (e instanceof MEAuthHttp.NetworkErrorException) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        } else if (e instanceof EmptyDataException) {
            Toast.makeText(context, ((EmptyDataException) e).getErrorInfo(), Toast.LENGTH_LONG).show();
        } else if (e instanceof ResponseResultException) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            CrashReport.postCatchedException(e);
        }
        if (AppConfig.DEBUG) {
            e.printStackTrace();
        }
        // A failing analytics report is caught here so it does not propagate to the caller.
        try {
            MobclickAgent.reportError(context, e);
        } catch (Exception ex) {
            if (AppConfig.DEBUG) {
                ex.printStackTrace();
            }
        }

    }
}
