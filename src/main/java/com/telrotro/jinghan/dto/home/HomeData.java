/*
 * Aggregate of the home payload: three message lists, editor picks, banners and one activity, each
 * left null unless filled in.
 */
package com.telrotro.jinghan.dto.home;

import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;

import java.util.List;

public class HomeData {
    public List<MicroBlogDetail> msg_single_role_list;
    public List<MicroBlogDetail> msg_dub_list;
    public List<MicroBlogDetail> msg_expl_list;
    public List<EditorRecommendItem> editor_recommend_list;
    public List<BannerItem> banner_list;
    public ActivityItem activity;
}
