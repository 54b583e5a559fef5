/*
 * Scheduled session of a live, with planned and real times and a duration.
 */
package com.telrotro.jinghan.dto.live;

public class LiveSection {
    public String start_time;
    public String end_time;
    public int status;// 0 未开始 1 进行中 2 直播课程已结束
    public int allow_enter;
    public long id;
    public long live_id;
    public String time;
    public String real_start_time;
    public String real_end_time;
    public long duration;

    /**
     * These constants match the three status values noted above.
     */
    public static final int STATE_LIVE_NO_START = 0;
    public static final int STATE_LIVE_START = 1;
    public static final int STATE_LIVE_END = 2;
}
