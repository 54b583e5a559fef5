package com.telrotro.jinghan.ui;

import com.google.gson.JsonObject;

/**
 * A followed user in the share list: name, id, photo sizes, the letter the list sorts and groups
 * it under, and whether it is chosen.
 */
public class UserChosen {
    private String name;
    private int user_id;
    private String sortLetters;
    private boolean selected;
    public JsonObject photo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
