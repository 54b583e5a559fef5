/*
 * Describes the latest private message of a dialog: both users, owner, times, unread count,
 * ContentData payload and a numeric type.
 */
package com.telrotro.jinghan.dto.primsg;

public class LatestPrimsg {

	public PriMsgUserInfo receiver;
	public PriMsgUserInfo sender;
	public int owner_id;
	public int id;
	public String time;
	public String dialog_time;
	public int unread;

	public ContentData data;
	public int type;  // 0文字，1图片，2声音，3电视秀，4节目, 5 展示片段

}
