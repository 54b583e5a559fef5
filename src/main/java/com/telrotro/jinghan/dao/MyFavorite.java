package com.telrotro.jinghan.dao;

import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.dto.section.SectionItem;

/**
 * A favourite: a section (section_id, section_info) or a microblog (msg_id, msg_info, null once
 * the post is deleted), with when it was added.
 */
public class MyFavorite {
    public long section_id;
    public SectionItem section_info;
    public int msg_id;
    public MicroBlogDetail msg_info;
    public String time;
}
