package com.telrotro.jinghan.dto;

/**
 * Which pushes the user receives (1 on, 0 off), and from whom invitations and private messages
 * are allowed (allowed_*: 0 everyone, other values narrower).
 */
public class PushConfig {
    public int new_course;
    public int new_fans;
    public int new_comment;
    public int new_praise;
    public int new_invite;
    public int new_album;
    public int new_primsg;
    public int allowed_invite;
    public int allowed_primsg;
}
