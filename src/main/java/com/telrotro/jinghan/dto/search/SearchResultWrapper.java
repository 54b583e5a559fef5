/*
 * Carries a search's integer status alongside the data holding its users and courses.
 */
package com.telrotro.jinghan.dto.search;

public class SearchResultWrapper {

    /**
     * 搜索结果状态
     */
    public int search_status;

    public SearchDataWrapper data;

}
