package com.telrotro.jinghan.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.core.MEApplication;

/**
 * Toasts on the application context. Callable from any thread: off the main thread the toast is
 * posted to it.
 */
public class ToastUtils {

    public static void show(final CharSequence text, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MEApplication.get(), text, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MEApplication.get(), text, duration).show();
                }
            });
        }
    }

    public static void show(int resId, int duration) {
        show(MEApplication.get().getString(resId), duration);
    }

    /**
     * Shows the toast in debug builds only.
     */
    public static void showWhenDebug(CharSequence text, int duration) {
        if (AppConfig.DEBUG) {
            show(text, duration);
        }
    }
}
