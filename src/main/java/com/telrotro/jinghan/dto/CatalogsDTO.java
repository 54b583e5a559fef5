package com.telrotro.jinghan.dto;

import java.util.List;

/**
 * The course catalogue: course groups, each with its courses.
 */
public class CatalogsDTO {
    public static class Catalog {
        public int id;
        public String name;
        public List<com.telrotro.jinghan.dao.Course> courses;
    }

    public List<Catalog> list;
}
