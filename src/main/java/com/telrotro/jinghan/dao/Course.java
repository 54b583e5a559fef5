package com.telrotro.jinghan.dao;

import com.google.gson.JsonObject;

/**
 * A course as course/show gives it.
 */
public class Course {
    public int id;
    public String name;
    public String intro;
    public JsonObject thumbnail;
    public int section_count;
}
