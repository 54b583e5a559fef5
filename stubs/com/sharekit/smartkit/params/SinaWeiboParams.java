// Stand-in for the share kit's Weibo share values (Weibo sharing is not rebuilt).
package com.sharekit.smartkit.params;

/**
 * Values are only stored; nothing in this stub reads them back.
 */
public class SinaWeiboParams {
    private String title;
    private String content;
    private String description;
    private String actionUrl;
    private String dataUrl;
    private String thumbUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
