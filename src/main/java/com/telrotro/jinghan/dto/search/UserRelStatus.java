/*
 * Keeps a single integer follow flag behind a getter and a setter.
 */
package com.telrotro.jinghan.dto.search;

public class UserRelStatus {
    private int is_follow;

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }
}
