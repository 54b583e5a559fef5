/*
 * Live course record: schedule strings, status and entry flags, counts and price, owner details,
 * courseware id, thumbnail and its sections.
 */
package com.telrotro.jinghan.dto.live;

import com.telrotro.jinghan.dto.UserInfo;

import java.util.List;

public class Live {
    public int id;
    public String title;
    public String start_time;
    public String end_time;
    public int status;
    public int allow_enter;
    public long member_count;
    public int is_not_paid_member;
    public long upperbound;
    public long owner_id;
    public UserInfo owner_info;
    public long courseware_id;
    public String im;
    public long msg_id;
    public long price;
    public String time;
    public int is_visible;
    public Thumbnail thumbnail;
    public List<LiveSection> sections;
    public int member_status;
    public int is_buyable;

    /**
     * This is a non-static inner class, so each Thumbnail keeps a reference to an enclosing Live.
     */
    public class Thumbnail {
        public String file;
        public int w;
        public int h;
    }

    /**
     * Three int codes, 0 to 2.
     */
    public static final int STATE_NO_PAY = 0;
    public static final int STATE_PRE_PAY = 1;
    public static final int STATE_AL_PAY = 2;
}
