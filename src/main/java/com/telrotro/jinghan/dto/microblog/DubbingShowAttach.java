package com.telrotro.jinghan.dto.microblog;

import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.common.Section;

import java.util.List;

/**
 * @描述 配音秀实体
 **/
public class DubbingShowAttach {
    public int dub_id; //配音主键id
    public int partner_msg_id; //别人的配音信息ID
    public int partner_user_id; //合作者ID
    public int score; //配音分数 5
    public int coop_count; //合作次数
    public int allow_dubbing; //是否允许别人配音
    public int status; //在别人配音界面，标记状态：0未配音，1已配音
    public int user_id; //发起者id
    public int section_id; //配音片段ID 6
    public int role_id; //角色ID
    /**
     * Pairs with other_role_info; both describe the partner's role in a cooperative dub.
     */
    public int other_role_id; //另一个角色ID(合作时用)
    public String time; //发布时间
    public String movie_name; //电影名称
    /**
     * Start and end video times are strings, so parse them before comparing or sorting.
     */
    public String ev_time; //end_video_time 结束视频时间 7
    public String sv_time; //start_video_time 开始视频时间
    public int msg_id; //微博动态ID
    public String content; //配音文案
    public DubbingRoleInfo role_info; //发起者角色信息
    public DubbingRoleInfo other_role_info; //合作者角色信息 4
    public UserInfo partner_user_info; //合作者信息 2
    public Section section_info; //配音片段信息 3
    public List<DubbingRoleInfo> role_list;   //角色列表 1
    /**
     * Video and audio share the AttachMedia shape of file, size and time_length.
     */
    public AttachMedia video;
    public AttachMedia audio;


}
