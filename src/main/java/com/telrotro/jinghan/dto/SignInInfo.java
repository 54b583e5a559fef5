package com.telrotro.jinghan.dto;

import com.google.gson.JsonObject;

/**
 * A sign-in day: what it earned and the user's totals.
 */
public class SignInInfo {
    public int user_id;
    public JsonObject photo;
    public String message;
    public int sign_in_count;
    public int c_count;
    public int learn_mins;
    public int get_score;
    public int get_coin;
    public int score;
    public int score_level;
    public int level_score;
    public int upgrade_score;
}
