/*
 * Describes one recommended message. It wraps the message as a MicroBlogDetail, together with two
 * ids, text, a time string, and the editor's id and UserInfo.
 */
package com.telrotro.jinghan.dto.square;

import com.telrotro.jinghan.dto.DTOBase;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;

public class RecommendMsgInfoItem  extends DTOBase {
	public int msg_id;	
	public int id;
	public String content;
	public String time;
	public MicroBlogDetail msg_info;
	public int editor_id;
	public UserInfo editor_info;
}
