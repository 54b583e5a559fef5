package com.telrotro.jinghan.dto.teacher;

/**
 * A teacher's record (the "teacher" entry of a user's approve_info): level, certification, how
 * many comment invitations they took, and whether they take new ones (available 1).
 */
public class Teacher {
    public int level;
    public String certification;
    public int available;
    public int comment_count;
    public int accept_count;
    public int accept_percent;
}
