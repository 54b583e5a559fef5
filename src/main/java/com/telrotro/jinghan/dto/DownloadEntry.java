package com.telrotro.jinghan.dto;

/**
 * One file to download for a section: from url to storePath, fileLength bytes.
 */
public class DownloadEntry {
    public long sectionId;
    public String url;
    public String storePath;
    public long fileLength;
}
