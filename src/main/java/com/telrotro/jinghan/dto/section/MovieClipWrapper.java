/*
 * Pairs a count with a list of search movie clips.
 */
package com.telrotro.jinghan.dto.section;

import com.telrotro.jinghan.dto.common.SearchMovieClip;

import java.util.List;

public class MovieClipWrapper {
    public int count;
    public List<SearchMovieClip> list;
}
