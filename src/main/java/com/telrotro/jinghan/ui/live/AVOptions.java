package com.telrotro.jinghan.ui.live;

import java.util.HashMap;
import java.util.Map;

/**
 * Named options of a live or streamed player (codec, buffer, timeouts, live mode), set by the
 * screens and services before playback and kept with the player.
 */
public class AVOptions {
    private final Map<String, Object> mOptions = new HashMap<String, Object>();

    public void setInteger(String key, int value) {
        mOptions.put(key, value);
    }

    public void setString(String key, String value) {
        mOptions.put(key, value);
    }
}
