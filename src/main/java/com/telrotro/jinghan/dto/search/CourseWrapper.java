/*
 * Wraps a list of courses together with a count that is set separately.
 */
package com.telrotro.jinghan.dto.search;

import java.util.List;

public class CourseWrapper {
    public List<Course> list;
    public int count;
}
