/*
 * Compact live summary: ids, title, time strings and start_remain_sec as a long.
 */
package com.telrotro.jinghan.dto.live;

public class TodayLiveSimple {
    public long msg_id;
    public String title;
    public int live_id;
    public String start_time;
    public String end_time;
    public long start_remain_sec;
}
