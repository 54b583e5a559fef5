/*
 * Describes one section's video item: ids, media links with byte sizes, text, counters, flags,
 * tags, roles, and MediaDetail entries for an mp4 and an aac file. RelStatus and MediaDetail are
 * non-static inner classes, so each instance needs an enclosing SectionItem.
 */
package com.telrotro.jinghan.dto.section;

import com.google.gson.JsonObject;

import java.util.List;

public class SectionItem
{
	public static final int SECTION_DOWNLOAD_UNKNOWN = 0;
	public static final int SECTION_DOWNLOAD_START = 1;
	public static final int SECTION_DOWNLOAD_COMPLETE = 2;

	public long id;
	public long course_id;
	public long owner_id;
	public long section_id;
	public String video; //url to video
	public long video_byte; //size in byte
	public long bg_audio_byte;
	public String create_time;
	public String bg_audio_file; // url to bg_audio
	public String movie_name;
	public String course_name;
	public String name;
	public String intro;
	public int credit;
	public int view_count;
	public int preview_count;
	/**
	 * is_fav exists here and again inside rel_status. They are separate fields, and nothing here
	 * keeps them equal.
	 */
	public int is_fav;
	public int download_state;
	public int difficulty;
	
	public int is_free;
	public int has_bg_audio;
	public int has_multi_role;
	public int has_card;
	public int sn;	         //section sequence number
	public int is_visible;
	public int difficulty_level; //video difficulty level
	public long time_length;
	public JsonObject thumbnail;
	public List<String> tags;
	public RelStatus rel_status;
	public MediaDetail  video_mp4;
	public MediaDetail  bg_audio_aac;

	public List<MofunshowRole> role_list;

	public class RelStatus {
		public int is_fav;
	}
	
	public class MediaDetail {
		public long size;
		public String file;
		public long time_length;
	}

}
