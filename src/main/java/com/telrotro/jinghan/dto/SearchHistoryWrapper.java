package com.telrotro.jinghan.dto;

import java.util.List;

/**
 * A page of search history and the number of entries of its type.
 */
public class SearchHistoryWrapper {
    public int count;
    public List<SearchHistory> list;
}
