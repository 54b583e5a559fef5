/*
 * Collects playback statistics for one video view. It records client, version and model strings,
 * the user and item ids, an IP string, and timestamps from initialization through buffering to
 * play completion. It also keeps a buffering count and the video URL, length and size. Every field
 * is private and reached through a plain getter and setter pair with no checks, so any value,
 * including zero or null, is stored exactly as given.
 */
package com.telrotro.jinghan.dto.statistics;

public class StatVideo {
	
	/**
	 * Two distinct codes, 1 and 2. Nothing in this class reads them, and no field is checked
	 * against them.
	 */
	public static final int SECTION_SHOW  = 1;
	public static final int DUBBING_SHOW  = 2;
	
	private String client;
	private String version;
	private String model;
	private int user_id;
	private String ip;
	private int item_id;
	/**
	 * These five timestamps are independent longs, and no setter orders them. Code that subtracts
	 * one from another must not assume that an end value is at or after its start.
	 */
	private long init_timestamp;
	private long buffer_begin_timestamp;
	private long buffer_complete_timestamp;
	private long play_timestamp;
	private long play_complete_timestamp;
	private long video_length;
	/**
	 * A plain counter that the class never increments itself. Callers set the whole value through
	 * setBuffer_times.
	 */
	private int buffer_times;
	private String video_url;
	/**
	 * Stored as a float, unlike the long video_length, so it keeps only about seven significant
	 * digits.
	 */
	private float video_size;

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getItem_id() {
		return item_id;
	}

	public void setItem_id(int item_id) {
		this.item_id = item_id;
	}

	public long getInit_timestamp() {
		return init_timestamp;
	}

	public void setInit_timestamp(long init_timestamp) {
		this.init_timestamp = init_timestamp;
	}

	public long getBuffer_begin_timestamp() {
		return buffer_begin_timestamp;
	}

	public void setBuffer_begin_timestamp(long buffer_begin_timestamp) {
		this.buffer_begin_timestamp = buffer_begin_timestamp;
	}

	public long getBuffer_complete_timestamp() {
		return buffer_complete_timestamp;
	}

	public void setBuffer_complete_timestamp(long buffer_complete_timestamp) {
		this.buffer_complete_timestamp = buffer_complete_timestamp;
	}

	public long getPlay_timestamp() {
		return play_timestamp;
	}

	public void setPlay_timestamp(long play_timestamp) {
		this.play_timestamp = play_timestamp;
	}

	public long getPlay_complete_timestamp() {
		return play_complete_timestamp;
	}

	public void setPlay_complete_timestamp(long play_complete_timestamp) {
		this.play_complete_timestamp = play_complete_timestamp;
	}

	public long getVideo_length() {
		return video_length;
	}

	public void setVideo_length(long video_length) {
		this.video_length = video_length;
	}

	public int getBuffer_times() {
		return buffer_times;
	}

	public void setBuffer_times(int buffer_times) {
		this.buffer_times = buffer_times;
	}

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	public float getVideo_size() {
		return video_size;
	}

	public void setVideo_size(float video_size) {
		this.video_size = video_size;
	}

	

}
