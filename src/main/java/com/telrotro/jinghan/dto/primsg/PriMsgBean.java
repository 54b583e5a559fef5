/*
 * Describes one private message: sender, receiver, status, a ContentData payload, and an int type
 * code.
 */
package com.telrotro.jinghan.dto.primsg;

public class PriMsgBean {

    /**
     * Codes 0 to 5 for type, in the order given by the comment on type below.
     */
    public static final int PRIMSG_TYPE_PLAIN_TXT = 0;
    public static final int PRIMSG_TYPE_IMAGE = 1;
    public static final int PRIMSG_TYPE_AUDIO = 2;
    public static final int PRIMSG_TYPE_SHOW = 3;
    public static final int PRIMSG_TYPE_PROGRAM = 4;
    public static final int PRIMSG_TYPE_SECTION = 5;
	
	public int unread;
	public String time;
	public String time_tag;
	/**
	 * Same ContentData payload class that LatestPrimsg uses.
	 */
	public ContentData data;
	public int sender_id;
	public int status;
	public String sender_name;
	public int receiver_id;
	public String receiver_name;
	public int id;
	public int msg_id;
	public int owner_id;
	public int type;  // 0文字，1图片，2声音，3秀，4节目，5片段

	public String share_info;
	public String sender_thumbnail;
	public String receiver_thumbnail;

}
