/*
 * Holds a list of private messages together with a JsonObject of user entries.
 */
package com.telrotro.jinghan.dto.primsg;

import com.google.gson.JsonObject;

import java.util.List;

public class PrimsgDetailWrapper {
	public List<PriMsgBean> primsg_list;
	public JsonObject user_list; // cast into HashMap<String, UserInfo>
}
