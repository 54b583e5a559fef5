/*
 * A search hit pairing keyword and content text fields with a MovieClip.
 */
package com.telrotro.jinghan.dto.common;

public class SearchMovieClip {
    public String keysent;
    public String keyword;
    public String content_cn;
    public String content_fl;
    public MovieClip movie_clip_info;
}
