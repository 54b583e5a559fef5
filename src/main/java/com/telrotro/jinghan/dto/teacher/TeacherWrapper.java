package com.telrotro.jinghan.dto.teacher;

import com.telrotro.jinghan.dto.UserInfo;

import java.util.List;

/**
 * A page of teachers (users with a teacher record).
 */
public class TeacherWrapper {
    public int count;
    public List<UserInfo> list;
}
