/*
 * Holds square content like Square, but ads, albums, banners and articles each sit in an
 * RxBaseData of their element type rather than a bare list. Activities stay a plain list beside
 * activity_position.
 */
package com.telrotro.jinghan.dto.square;

import com.telrotro.jinghan.dto.DTOBase;
import com.telrotro.jinghan.dto.activity.Activity;
import com.telrotro.jinghan.dto.card.Album;
import com.telrotro.jinghan.dto.home.Ads;
import com.telrotro.jinghan.dto.home.BannerItem;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.ui.rx.RxBaseData;

import java.util.List;

public class Square_8_0 extends DTOBase {
	public int activity_position;
	public List<Activity> activity;
	public RxBaseData<Ads> ads;
	public RxBaseData<Album> albums;
	public RxBaseData<BannerItem> banners;
	public RxBaseData<MicroBlogDetail> articles;
}
