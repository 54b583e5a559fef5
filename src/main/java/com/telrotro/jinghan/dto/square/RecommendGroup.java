/*
 * Holds a list of recommended groups with a count alongside.
 */
package com.telrotro.jinghan.dto.square;

import java.util.List;

public class RecommendGroup {
	public List<RecommendGroupInfoItem> list;
	public int count;
}
