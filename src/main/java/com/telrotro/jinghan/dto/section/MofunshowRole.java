/*
 * Describes one role in a section: its id, name, JSON thumbnail and an integer gender meant to be
 * compared against the three gender constants.
 */
package com.telrotro.jinghan.dto.section;

import com.google.gson.JsonObject;

public class MofunshowRole {
    public static final int GENDER_UNKNOWN = 0;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    public int id;
    public String role_name;
    public JsonObject thumbnail;
    public int gender;
}
