package com.telrotro.jinghan.ui.circle;

/**
 * A group of the instant-messaging service, as GroupActivity lists it: its id, name and type.
 */
public class GroupInfo {
    private String mID;
    private String mName;
    private String mType;

    public String getID() {
        return mID;
    }

    public void setID(String id) {
        mID = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setType(String type) {
        mType = type;
    }
}
