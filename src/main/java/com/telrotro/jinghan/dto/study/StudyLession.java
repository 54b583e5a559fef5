/*
 * Describes one lesson: its course link, text, flags, counters, timing and purchase fields, the
 * parent StudyCourse, and its StudyCollection items held in an RxBaseData. Like StudyCourse, it
 * has one helper that passes thumbnail and the "720x405" key to DisplayAdapter.getThumbnailBySize.
 */
package com.telrotro.jinghan.dto.study;

import com.google.gson.JsonObject;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.ui.rx.RxBaseData;

public class StudyLession {
    /**
     * Two type codes, 0 and 1. The type field is a plain int and is not checked against them.
     */
    public static final int type_0 = 0;
    public static final int type_1 = 1;

    public int id;                      //课程编号
    /**
     * sn is a String here, while StudyCollection and SectionItem keep sn as an int.
     */
    public String sn; //题号
    public long course_id;                //课程编号
    public String course_name;              //课程名称
    public String name;                 //课程名称
    public int lang;                  //0=US,1=UK,2=AU
    public String intro;                    //课程描述
    public int owner_id;                //课程创建用户编号
    public String origin_name;       // video download origin name
    public JsonObject thumbnail;
    public String create_time;
    public String update_time;
    public int credit;
    public int is_visible;              //课程是否可见
    public int difficulty;              //课程难度
    public int type;                  // 课程类型
    public int bg_audio;                 //  是否有背景音乐
    public int multi_role;              // 是否是多角色
    public int has_card;                   // 素材是否有卡片
    public int can_push;
    public int is_converted;
    public int preview_count;
    public int difficulty_type;
    public int used_count;
    public int view_count;
    public int person_view_count;

    public int mfs_share_view_count;

    public int clip_share_view_count;

    public int expl_share_view_count;

    /**
     * A string held beside the JsonObject thumbnail. getThumbnail_720x405 reads only thumbnail,
     * never this field.
     */
    public String thumbnail_str;

    public int is_free;

    public int is_paid;
    public String push_time;

    public int next_section_id;
    public int bg_extract;
    public StudyCourse course;
    public RxBaseData<StudyCollection> collections;

    public float complete; //  uncomplete 0< complete < 1

    public String getThumbnail_720x405() {
        return DisplayAdapter.getThumbnailBySize(thumbnail, "720x405");
    }


    /**
     * These are ordinary fields even though they follow the method. limit_day is a long here, but
     * a float in PackagesBean and an int in BoughtInfo.
     */
    public String expire_time;
    public String check_time;
    public long limit_day;


}
