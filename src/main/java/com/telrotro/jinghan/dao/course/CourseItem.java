package com.telrotro.jinghan.dao.course;

import com.google.gson.JsonObject;

/**
 * A course as course/show gives it, for the course screens.
 */
public class CourseItem {
    public long id;
    public String name;
    public String intro;
    public JsonObject thumbnail;
    public int section_count;
}
