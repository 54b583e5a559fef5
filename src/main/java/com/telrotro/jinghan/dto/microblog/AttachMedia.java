/*
 * Holds a media file reference with its size and time length, used for the video and audio of a
 * dubbing show.
 */
package com.telrotro.jinghan.dto.microblog;

public class AttachMedia {
    public String file;
    public long size;
    public int time_length;
}
