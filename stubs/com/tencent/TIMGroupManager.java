// Stand-in for the Tencent IM SDK (live rooms' chat is not rebuilt on Tencent's servers): messages
// and groups live in this process's memory and pass between the app's own objects.
package com.tencent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps each group's type, name and member set in a map keyed by ids built from a counter, and
 * answers every request through a callback posted to the main thread. Unlike the Tencent IM
 * service, which checks with its server and can report an error, createGroup here always succeeds,
 * and deleteGroup removes any group whatever the logged-in user's role.
 */
public class TIMGroupManager {
    private static final TIMGroupManager sInstance = new TIMGroupManager();

    private final Map<String, Group> mGroups = new LinkedHashMap<String, Group>();
    private int mNextId = 1;

    private static class Group {
        String type;
        String name;
        final Set<String> members = new LinkedHashSet<String>();
    }

    public static TIMGroupManager getInstance() {
        return sInstance;
    }

    /** The logged-in user creates the group; the listed users join it. */
    public void createGroup(String type, List<String> members, String name, final TIMValueCallBack<String> cb) {
        final String id;
        synchronized (this) {
            Group group = new Group();
            group.type = type;
            group.name = name;
            String owner = TIMManager.getInstance().getLoginUser();
            if (owner != null) {
                group.members.add(owner);
            }
            group.members.addAll(members);
            id = "@TGS#" + (mNextId++);
            mGroups.put(id, group);
        }
        TIMManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(id);
            }
        });
    }

    public void deleteGroup(String groupId, final TIMCallBack cb) {
        final boolean removed;
        synchronized (this) {
            removed = mGroups.remove(groupId) != null;
        }
        TIMManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (removed) {
                    cb.onSuccess();
                } else {
                    cb.onError(10010, "group not found");
                }
            }
        });
    }

    /** The groups that the logged-in user is a member of. */
    public void getGroupList(final TIMValueCallBack<List<TIMGroupBaseInfo>> cb) {
        final List<TIMGroupBaseInfo> list = new ArrayList<TIMGroupBaseInfo>();
        String user = TIMManager.getInstance().getLoginUser();
        synchronized (this) {
            for (Map.Entry<String, Group> entry : mGroups.entrySet()) {
                if (entry.getValue().members.contains(user)) {
                    list.add(new TIMGroupBaseInfo(entry.getKey(), entry.getValue().name, entry.getValue().type));
                }
            }
        }
        TIMManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(list);
            }
        });
    }

    public void inviteGroupMember(String groupId, List<String> users, final TIMValueCallBack<List<TIMGroupMemberResult>> cb) {
        final List<TIMGroupMemberResult> results = new ArrayList<TIMGroupMemberResult>();
        final boolean found;
        synchronized (this) {
            Group group = mGroups.get(groupId);
            found = group != null;
            if (found) {
                for (String user : users) {
                    results.add(new TIMGroupMemberResult(user, group.members.add(user) ? 1 : 2));
                }
            }
        }
        TIMManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (found) {
                    cb.onSuccess(results);
                } else {
                    cb.onError(10010, "group not found");
                }
            }
        });
    }

    public void getGroupMembers(String groupId, final TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
        final List<TIMGroupMemberInfo> list = new ArrayList<TIMGroupMemberInfo>();
        final boolean found;
        synchronized (this) {
            Group group = mGroups.get(groupId);
            found = group != null;
            if (found) {
                for (String member : group.members) {
                    list.add(new TIMGroupMemberInfo(member));
                }
            }
        }
        TIMManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (found) {
                    cb.onSuccess(list);
                } else {
                    cb.onError(10010, "group not found");
                }
            }
        });
    }
}
