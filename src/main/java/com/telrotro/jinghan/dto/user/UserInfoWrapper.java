package com.telrotro.jinghan.dto.user;

import com.telrotro.jinghan.dto.UserInfo;

import java.util.List;

/**
 * A page of users (fans or follows).
 */
public class UserInfoWrapper {
    public int count;
    public List<UserInfo> list;
}
