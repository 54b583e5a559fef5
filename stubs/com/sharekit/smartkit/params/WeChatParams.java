// Stand-in for the share kit's WeChat share values (WeChat sharing is not rebuilt).
package com.sharekit.smartkit.params;

import android.graphics.Bitmap;

public class WeChatParams {
    private String title;
    private String description;
    private String shareUrl;
    private String thumbUrl;
    private Bitmap thumb;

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

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Thumbnails are stored but never read, so stub shares carry no image.
     */
    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setThumb(Bitmap thumb) {
        this.thumb = thumb;
    }
}
