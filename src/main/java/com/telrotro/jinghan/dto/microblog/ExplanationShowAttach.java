/*
 * Models an explanation-show post: review state, ids and timestamps, the channel it belongs to,
 * and a list of ContentInfo blocks. Each block pairs a type string with a ValueInfo. ValueInfo
 * holds the fields for every kind of block (text, picture, audio, section, movie clip, dub or
 * explanation), so a block of one kind may leave the fields of other kinds unset.
 */
package com.telrotro.jinghan.dto.microblog;

import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.card.Program;
import com.telrotro.jinghan.dto.common.MovieClip;
import com.telrotro.jinghan.dto.common.Section;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * @描述 解说秀实体
 **/
public class ExplanationShowAttach {

    public int expl_id;
    //不让展示的标志
    public static final int CHECK_PROGRESS = 0;  //审核中
    public static final int CHECK_PASS = 1;  //审核通过
    public static final int CHECK_FAILED = 2;    //审核失败
    public static final int CHECK_HIDDEN = 3;    //系统自动先放开摆,审核延迟
    /**
     * Takes the CHECK_* values above, which also define 3 (CHECK_HIDDEN) beyond the three values
     * listed here.
     */
    public int check_status;  //审核状态  0审核中，1：通过 2：不通过
    public int msg_id; //微博动态ID
    public int section_id; //配音片段ID 6
    public int user_id; //发起者id
    public String mod_time;// 修改时间  //通常也就是显示的时间
    public String update_time; //更新时间
    public String time; //发布时间
    public int is_visible;

    public int dialog_id;//对应配音表id


    public ChannelInfo channel_info;

    /**
     * Body of the post as a list of typed blocks.
     */
    public List<ContentInfo> content;

    public static class ContentInfo {
        /**
         * These type tags are static but not final, so any code can reassign them for every user
         * of the class.
         */
        public static String TEXTTYPE = "text";     //文字
        public static String PICTYPE = "pic";       //图片
        public static String AUDIOTYPE = "audio";   //声音
        public static String SECTIONTYPE = "section";//片段
        public static String MOVECLIPTYPE = "movie_clip";//魔秀小图
        public static String DUBSHOW = "dub";       //配音秀
        public static String EXPLSHOW = "expl";     //解说秀
        public ValueInfo value;
        /**
         * Holds one of the tag strings above, naming which ValueInfo fields the block uses.
         */
        public String type;
    }

    /**
     * Fields for every block kind live together here, so for any one block the fields of other
     * kinds may stay null or zero.
     */
    public static class ValueInfo {
        public long movie_clip_id;  //剪辑id
        public int msg_id;
        public String title;
        public String file;//图片
        public String file_ori;
        public int time_length; //声音是节目的时间
        public long section_id;
        public Section section_info;
        public ImageDetail cover;
        public MovieClip movie_clip_info;
        public String content;
        public int random_nu;

        public String file_s;
        public String file_m;
        public String file_l;
        public ImageDetail origin;
        public ImageDetail square;
        public ImageDetail thumbnail;
        public Program program;
        /**
         * Embeds a full post. That post can carry another ExplanationShowAttach through
         * attachment.expl, so blocks can nest.
         */
        public MicroBlogDetail msg_info;
        public String intro;

        public Tag tag;
    }

    public static class Tag {
        public int dub;
        public int video;//首页秀发布筛选条件 role=non-null&seq=Null&video=1
        public int audio;//首页秀发布筛选条件 role=non-null&seq=Null&audio=1
        public int pic;  //首页魔秀小图发布筛选条件0 或者1
        public int hg;//字符串：家庭音乐会为1

        public int expl;//解说秀标签
        public int top;
    }

    /**
     * Image path paired with its width w and height h.
     */
    public static class ImageDetail {
        public String file;
        public int w;
        public int h;
    }


    public static class Audio {
        public String file;
        public long time_length;
    }

    public static class DubVidio {
        public int time_length;
        public String file;
        public long size;
    }

    /**
     * Dub and ChannelInfo are non-static inner classes, unlike the static nested classes above, so
     * their instances need an enclosing ExplanationShowAttach.
     */
    public class Dub {
        public UserInfo user_info_small;
        public DubVidio video;
        public int msg_id;
        /**
         * Uses org.json JSONObject rather than the Gson JsonObject used in the other classes here.
         */
        public JSONObject thumbnail;

    }

    public class ChannelInfo {
        public int id;
        public Tag tag;
        public int cg_id;
        public String name;
        /**
         * Raw HashMap, so keys and values are untyped Objects and need casts when read.
         */
        public HashMap thumbnail;
    }
}
