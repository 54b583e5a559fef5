/*
 * Same count-plus-list shape as MicroBlogList, also holding MicroBlogDetail posts.
 */
package com.telrotro.jinghan.dto.microblog;

import java.util.List;

public class MicroBlogWrapper {
	public int count;
	public List<MicroBlogDetail> list;
}
