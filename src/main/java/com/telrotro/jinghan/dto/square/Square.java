/*
 * Holds square page content as four lists: ads, activities, album rows and banners.
 * activity_position is an int kept beside the activity list.
 */
package com.telrotro.jinghan.dto.square;

import com.telrotro.jinghan.dto.DTOBase;
import com.telrotro.jinghan.dto.activity.Activity;
import com.telrotro.jinghan.dto.home.Ads;
import com.telrotro.jinghan.dto.home.BannerItem;
import com.telrotro.jinghan.dto.home.HorizentalList;

import java.util.List;

public class Square extends DTOBase {
	public List<Ads>	ads;
	public int	activity_position;
	public List<Activity>	activity;
	public List<HorizentalList>	album_list;
	public List<BannerItem>	banner_list;
}
