/*
 * Describes a course: ids, text, prices, progress counts, purchase packages, bought info and
 * recommended lesson lists. Its only behavior, getThumbnail_720x405, passes the thumbnail JSON and
 * the "720x405" key to DisplayAdapter.getThumbnailBySize. BoughtInfo, LessonsRecommend and
 * PackagesBean are non-static inner classes, so each instance needs an enclosing StudyCourse.
 */
package com.telrotro.jinghan.dto.study;

import com.google.gson.JsonObject;
import com.telrotro.jinghan.devices.DisplayAdapter;

import java.util.List;

public class StudyCourse {

    public int id;                      //课程编号
    public int section_count;                    //课程下所含素材数
    public String     name;                    //课程名称
    public int is_paid;
    public int click_count;
    public String intro;                    //课程描述
    public int owner_id;                //课程创建用户编号
    public JsonObject thumbnail;                    //{"80x45":"url_to_80x45.jpg"}
    public String create_time;
    /**
     * Course prices are doubles, while each PackagesBean keeps price and ori_price as floats and
     * its mobi amounts as strings. Those amounts must be parsed before any arithmetic.
     */
    public double price;
    public double promotion_price;
    public int finished_section_count;
    public List<PackagesBean> packages;
    public BoughtInfo bought_info;
    public int have_package;
    public LessonsRecommend lessons_recommend;

    public String lessons_str;
    public int type_id;
    public int course_type;
    public int bg_audio;
    public String necessary;
    public int difficulty;
    public int multi_role;

    public String udk;
    public int used_count;
    public int percentage;
    public int is_fav;

    /**
     * limit_day is an int here but a float in PackagesBean and a long in StudyLession. Values
     * copied between them need a conversion.
     */
    public class BoughtInfo {
        public int limit_day;
        public String expire_time;
    }

    public class LessonsRecommend {
        /**
         * Three independent lists with no initializer, so any of them stays null until it is
         * assigned.
         */
        public List<StudyLession> new_lessons;
        public List<StudyLession> recommend_lessons;
        public List<StudyLession> free_lessons;

    }

    public String getThumbnail_720x405() {
        return DisplayAdapter.getThumbnailBySize(thumbnail, "720x405");
    }

    public class PackagesBean {

        /**
         * A boolean that defaults to false on each new package. Nothing in this class sets it.
         */
        public boolean isCheck;

        public long id;
        public String max_mobi_price;
        public String available_mobi_amount;
        public String max_mobi_amount;
        public float limit_day;
        public float ori_price;
        public float price;
        public int is_recommend;
        public String deduction;
        public String title;
        public String course_id;
        public String total_mobi_amount;
    }

}
