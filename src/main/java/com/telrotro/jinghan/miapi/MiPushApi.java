package com.telrotro.jinghan.miapi;

import android.content.Context;

import com.telrotro.jinghan.provider.personal.Personalization;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * Xiaomi push for the signed-in user.
 */
public class MiPushApi {

    /**
     * Makes the user's id this device's push alias, so that pushes to the user reach it.
     */
    public static void bindPushAlias(Context context) {
        if (Personalization.get().isAuthorized()) {
            MiPushClient.setAlias(context, String.valueOf(Personalization.get().getUserAuthInfo().getId()), null);
        }
    }
}
