/*
 * Courseware record with metadata; slide_count is stored separately from the size of the content
 * list.
 */
package com.telrotro.jinghan.dto.live;

import java.util.List;

public class Courseware {
    public long id;
    public String title;
    public String create_time;
    public String update_time;
    public int slide_count;
    public int is_visible;
    public List<CoursewareContent> content;
}
