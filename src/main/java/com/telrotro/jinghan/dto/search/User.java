/*
 * Profile of one user in search results: follow, fan and other activity counts, gender, intro,
 * name, photo map, score and level fields, plus a nested follow-relation status and a boolean
 * check flag.
 */
package com.telrotro.jinghan.dto.search;

import java.util.Map;

public class User {
    public long user_id;
    public int approve;

    public int follow_count;
    public int fans_count;
    public int expl_count;
    public int gender;
    public String intro;
    public int msg_count;
    public String name;
    public int dub_count;
    public int decade;

    public Map<String, String> photo;
    public UserRelStatus rel_status;

    public int score;
    public int upgrade_score;
    public int score_level;
    public String score_title;

    public boolean isChecked;
}
