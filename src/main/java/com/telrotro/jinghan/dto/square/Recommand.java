/*
 * Holds one Activity together with a list of recommended groups.
 */
package com.telrotro.jinghan.dto.square;

import com.telrotro.jinghan.dto.DTOBase;
import com.telrotro.jinghan.dto.activity.Activity;

import java.util.List;

public class Recommand extends DTOBase {
	public Activity activity;
	public List<RecommendGroupInfoItem> recommend_group_list;

}
