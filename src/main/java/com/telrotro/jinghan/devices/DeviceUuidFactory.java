/*
 * Reads this installation's id from the private "device_id" preferences, creating a random UUID
 * and committing it on first use. Every later instance returns that same stored value.
 */
package com.telrotro.jinghan.devices;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A UUID for this installation, made once and kept in preferences.
 */
public class DeviceUuidFactory {
    private static final String PREFS = "device_id";
    private static final String KEY_DEVICE_ID = "device_id";
    private final UUID uuid;

    public DeviceUuidFactory(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEVICE_ID, id).commit();
        }
        // Stored text that is not a valid UUID makes fromString throw IllegalArgumentException.
        uuid = UUID.fromString(id);
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
