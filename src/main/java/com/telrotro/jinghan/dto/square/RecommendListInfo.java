/*
 * Holds a list of MicroBlogDetail entries with a count alongside it.
 */
package com.telrotro.jinghan.dto.square;

import com.telrotro.jinghan.dto.DTOBase;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;

import java.util.List;

public class RecommendListInfo  extends DTOBase {
	public int count;
	public List<MicroBlogDetail> list;
}
