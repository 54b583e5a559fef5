// Stand-in for the Tencent IM SDK (live rooms' chat is not rebuilt on Tencent's servers): messages
// and groups live in this process's memory and pass between the app's own objects.
package com.tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager sInstance = new TIMFriendshipManager();

    private final Map<String, TIMUserProfile> mProfiles = new HashMap<String, TIMUserProfile>();

    public static TIMFriendshipManager getInstance() {
        return sInstance;
    }

    private TIMUserProfile profileOf(String user) {
        TIMUserProfile profile = mProfiles.get(user);
        if (profile == null) {
            profile = new TIMUserProfile(user);
            mProfiles.put(user, profile);
        }
        return profile;
    }

    /** A user who never set a profile comes back with the identifier alone. */
    public void getUsersProfile(List<String> users, final TIMValueCallBack<List<TIMUserProfile>> cb) {
        final List<TIMUserProfile> list = new ArrayList<TIMUserProfile>();
        synchronized (this) {
            for (String user : users) {
                list.add(profileOf(user));
            }
        }
        TIMManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(list);
            }
        });
    }
}
