/*
 * A plain holder for one platform's share texts: a title and content for a first share, and a
 * separate pair for reposts. Each text is read and written through its own accessor with no checks
 * or defaults, so an unset text stays null.
 */
package com.telrotro.jinghan.dto;

/**
 * Texts for sharing to one platform; they may hold tags such as {course_name}.
 */
public class ShareTemplate {
    private String title;
    private String content;
    private String repost_title;
    private String repost_content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRepostTitle() {
        return repost_title;
    }

    public void setRepostTitle(String repostTitle) {
        this.repost_title = repostTitle;
    }

    public String getRepostContent() {
        return repost_content;
    }

    public void setRepostContent(String repostContent) {
        this.repost_content = repostContent;
    }
}
