// Stand-in for the Tencent IM SDK (live rooms' chat is not rebuilt on Tencent's servers): messages
// and groups live in this process's memory and pass between the app's own objects.
package com.tencent;

public class TIMGroupBaseInfo {
    private final String groupId;
    private final String groupName;
    private final String groupType;

    TIMGroupBaseInfo(String groupId, String groupName, String groupType) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupType = groupType;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupType() {
        return groupType;
    }
}
