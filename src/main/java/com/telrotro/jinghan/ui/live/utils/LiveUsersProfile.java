/*
 * Process-wide cache of live user profiles keyed by identifier; a later profile with the same
 * identifier replaces the earlier one, and clear() empties it.
 */
package com.telrotro.jinghan.ui.live.utils;

import com.telrotro.jinghan.util.LiveUtil;

import java.util.HashMap;

public class LiveUsersProfile {

    public static HashMap<String, LiveUtil.LiveUserProfile> mProfilesCache = new HashMap<String, LiveUtil.LiveUserProfile>();

    public static void setUserProfile(LiveUtil.LiveUserProfile userProfile) {
        mProfilesCache.put(userProfile.identifier, userProfile);
    }

    public static LiveUtil.LiveUserProfile getUserProfile(String identifier) {
        return mProfilesCache.get(identifier);
    }

    public static void clear() {
        mProfilesCache.clear();
    }
}
