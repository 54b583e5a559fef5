/*
 * Integer flags for whether a post is praised, favourited or belittled.
 */
package com.telrotro.jinghan.dto.microblog;

public class RelationshipStatus {
	public int is_praised;
	public int is_fav;
	public int is_belittled;
}
