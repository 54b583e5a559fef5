/*
 * A plain data holder for one report. Every field except image is private and reached only through
 * its getter and setter. image is a public field with no accessors, so it is read and written
 * directly.
 */
package com.telrotro.jinghan.dto;

/**
 * A report of a comment, message or user: who reports whom, about what (target_type and
 * target_id), with optional text, audio and image.
 */
public class FeedBack {
    private int user_id;
    private int reported_user_id;
    private int target_type;
    /**
     * Unlike the user ids, this one is a long.
     */
    private long target_id;
    private String content;
    private String audio;
    /**
     * Optional, like content and audio, and left null when the report has no image.
     */
    public String image;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getReported_user_id() {
        return reported_user_id;
    }

    public void setReported_user_id(int reported_user_id) {
        this.reported_user_id = reported_user_id;
    }

    public int getTarget_type() {
        return target_type;
    }

    public void setTarget_type(int target_type) {
        this.target_type = target_type;
    }

    public long getTarget_id() {
        return target_id;
    }

    public void setTarget_id(long target_id) {
        this.target_id = target_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }
}
