/*
 * Describes one course in search results: id, name, thumbnail map and two integer flags.
 */
package com.telrotro.jinghan.dto.search;

import java.util.Map;

public class Course {
    public int id;
    public String name;
    public Map<String, String> thumbnail;
    public int multi_role;
    public int bg_audio;
}
