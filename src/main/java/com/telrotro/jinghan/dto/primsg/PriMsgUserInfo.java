/*
 * Basic user info for private messages, with photo strings kept in a String-to-String HashMap.
 */
package com.telrotro.jinghan.dto.primsg;

import java.util.HashMap;

public class PriMsgUserInfo {
	public int id;
	public String name;
	public HashMap<String, String> photo;
	public int fans_count;
	public int gender;
	public int mofunshow_count;

}
