package com.telrotro.jinghan.ui.share;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * What one share carries, whatever the target: ShareContentRouter reads it for WeChat, QQ, Weibo
 * and in-app messages, ShareDialog shows it, and ShareFriendActivity receives it as Gson JSON.
 * content_type is one of ShareContentRouter's SHARE_CONTENT_TYPE_* values.
 */
public class CommonShareParamsEx {
    public int content_type;
    /**
     * 1: the author shares a dub that others may dub with (msg_id and user_id set), 0: any other.
     */
    public int type;
    public int msg_id;
    public int user_id;
    public String section_name;
    public String user_name;
    public String video_name;

    public int course_id;
    public String course_name;
    public String course_intro;

    /**
     * In-app shares: title and text filled from the "mofun_primsg" template, and
     * ShareFriendActivity.INNER_SHARE_TYPE_INVITE or INNER_SHARE_TYPE_SHARE.
     */
    public String app_inner_share_title;
    public String app_inner_share_des;
    public int app_inner_share_type;

    /**
     * From a web page's share script.
     */
    public String share_weibo_content;
    public String app_share_type;

    /**
     * A shared image picked outside the app; neither it nor the thumb bitmap goes into the JSON.
     */
    public transient Uri thumb_uri;
    private transient Bitmap thumb;

    private String title;
    private String description;
    private String thumb_url;
    private String share_url;
    private String audio_url;
    private String media_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Bitmap getThumb() {
        return thumb;
    }

    public void setThumb(Bitmap thumb) {
        this.thumb = thumb;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getMedia_url() {
        return media_url;
    }

    public void setMedia_url(String media_url) {
        this.media_url = media_url;
    }
}
