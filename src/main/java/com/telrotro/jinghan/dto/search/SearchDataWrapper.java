/*
 * Pairs the user results and the course results of one search.
 */
package com.telrotro.jinghan.dto.search;

public class SearchDataWrapper {
    public UserWrapper user;
    public CourseWrapper course;
}
