package com.telrotro.jinghan.dto;

import java.util.List;

/**
 * A page of the user's blacklist.
 */
public class BlackUserWrapper {
    public static class BlackUser {
        public int id;
        public int user_id;
        public UserInfo target_user_info;
    }

    public int count;
    public List<BlackUser> list;
}
