package com.telrotro.jinghan.dto;

/**
 * A stored upload: the name the server keeps it under and the URL it is served at.
 */
public class UploadResult {
    private String filename;
    private String url;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
