/*
 * Describes one recommended group by id, title, description and text content, with its thumbnail
 * kept as a raw JSON object.
 */
package com.telrotro.jinghan.dto.square;

import com.google.gson.JsonObject;
import com.telrotro.jinghan.dto.DTOBase;

public class RecommendGroupInfoItem extends DTOBase {
	public int recommend_group_id;
	public String title;
	public String description;
	public JsonObject thumbnail;
	public String content;
}
