/*
 * Holds a page of home recommendations: each HomeData ties an editor and a creation time to one
 * target, whose kind target_type gives, with album, expl and dub payload fields for the different
 * kinds.
 */
package com.telrotro.jinghan.dto.card;

import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;

import java.util.List;

public class HomeRecommendWrapper {

    /**
     * Values for HomeData.target_type, one for each payload field of HomeData.
     */
    public static int TARGET_TYPE_ALBUM = 1;
    public static int TARGET_TYPE_EXPL = 4;
    public static int TARGET_TYPE_DUB = 3;

    public class HomeData {

        public long sn;
        public long id;
        public String target_trigger;
        public long editor_id;
        public String create_time;
        public UserInfo editor_info;
        public int target_type;
        public boolean is_visible;
        public String content;
        public long target_id;

        public Album album_info;
        public Program expl_info;//如果target_type 为4，则访问这个变量
        public MicroBlogDetail dub_info;//如果target_type 为3，则访问这个变量
    }

    public int count;

    public List<HomeData> list;
}
