package com.telrotro.jinghan.devices;

import android.content.Context;

import com.telrotro.jinghan.core.MEApplication;

/**
 * Per-device choices of implementation.
 */
public class ModelAdapter {
    private static final String PREFS = "ModelAdapter";
    public static final String KEY_USE_VITAMIO_PLAYER = "useVitamioPlayer";

    /**
     * Stores whether videos play through the Vitamio player.
     */
    public static void setUseVitamioPlayer(boolean use) {
        MEApplication.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_USE_VITAMIO_PLAYER, use).commit();
    }
}
