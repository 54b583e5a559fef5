/*
 * Models one microblog post: counters, visibility, review and pricing flags, author info, and the
 * attachment with its explanation or dubbing show. It also holds the relationship flags and Gson
 * JsonObject fields for video and thumbnails.
 */
package com.telrotro.jinghan.dto.microblog;

import com.google.gson.JsonObject;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.card.Album;
import com.telrotro.jinghan.dto.card.Program;
import com.telrotro.jinghan.dto.common.Section;

public class MicroBlogDetail {
	/**
	 * Show-kind codes; nothing in this class reads them.
	 */
	public static final int DUBBING_SHOW = 3;
	public static final int EXPL_SHOW = 4;

	public int check_status;
	public int section_id;
	public String expl_tags;//直播间标签
	public int free; //0: pay to read  1:free to read
	public float price;
	public String intro;
	public int msg_id;
	public int has_live; //1 has live
	public int live_status; //PUBLISHING = 1; SHUTDOWN = 2; REALTIME = 3; VOD = 4; DOWNLOAD = 5; ENCODING_START = 6; ENCODING_COMPLETE = 7; ENCODING_ERROR = 8; WAITING = 9; START=10;
	public int user_id;
	/**
	 * Kept as a raw JsonObject, so its keys are not checked at compile time and code that reads it
	 * must allow for missing entries.
	 */
	public JsonObject video;//魔秀，直播等信息
	public UserInfo user_info;
	public int ori_id;
	public int hot;
	public int view_num;
	public int fw_id;
	public int comment_num;
	public String time;
	public int fw_num;
	public MicroBlogAttach attachment;
	public int fav_num;
	public int belittle;
	public JsonObject thumbnail;
	public String content;
	public int attachment_type;
	public int praise;
	public String intv;
	public int client_id;
	public int is_visible;
	public Program.Tag tag;
	/**
	 * Declared long, unlike the int flags around it.
	 */
	public long is_top;
	public Album album_info;

	public int is_famous; //1 名人 0 普通用户
	public Section section_info;
	/**
	 * Praise, favourite and belittle flags held as ints.
	 */
	public RelationshipStatus rel_status;
	public String title;

}
