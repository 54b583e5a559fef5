/*
 * Film record with name, visibility, a JSON thumbnail and a nested Intro holding type, actor,
 * director and two score strings.
 */
package com.telrotro.jinghan.dto.common;

import com.google.gson.JsonObject;

public class Film {

    public class Intro {

        public String type;
        public String actor;
        public String douban_score;
        public String imdb_score;
        public String director;

    }

    public int id;
    public int is_visible;
    public String name;
    public JsonObject thumbnail;
    public Intro intro;
    public String time;

}
