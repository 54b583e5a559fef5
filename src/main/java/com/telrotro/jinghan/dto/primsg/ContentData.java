/*
 * Carries a private message's payload: the text, audio with its byte size and milliseconds, and an
 * attachment's title, content and picture. It also holds a picture file with its width and height,
 * and a js_call JsonObject.
 */
package com.telrotro.jinghan.dto.primsg;

import com.google.gson.JsonObject;

public class ContentData {
    public String content;

    /**
     * 视频或者配音的内容
     */
    public String audio;
    public String audio_ori;
    public int audio_byte;
    public int millisecond;


    public String attach_title;
    public String attach_content;
    public String attach_pic;

    public String file_s;
    public String file_ori;
    public int file_s_width;
    public int file_s_height;
    public JsonObject js_call;
}
