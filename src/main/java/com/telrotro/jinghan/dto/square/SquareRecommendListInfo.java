/*
 * Holds a list of RecommendMsgInfoItem entries with a count.
 */
package com.telrotro.jinghan.dto.square;

import com.telrotro.jinghan.dto.DTOBase;

import java.util.List;

public class SquareRecommendListInfo  extends DTOBase {
	public int count;
	public List<RecommendMsgInfoItem> list;
}
