/*
 * Describes one course comment: author id and UserInfo, text, star value, visibility flag and time
 * string.
 */
package com.telrotro.jinghan.dto.study;

import com.telrotro.jinghan.dto.UserInfo;

public class StudyComment {
	
	public int id;
	public int course_id;
	public int user_id;
	public int is_visible;
	public UserInfo user_info;
	public String content;
	public int star;
	public String time;

}
