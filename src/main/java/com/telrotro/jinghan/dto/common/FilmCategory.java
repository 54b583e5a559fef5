/*
 * A named group of key/value Category pairs.
 */
package com.telrotro.jinghan.dto.common;

import java.util.List;

public class FilmCategory {

    public String name;

    public List<Category> list;

    public class Category {
        public String value;
        public String key;
    }

}
