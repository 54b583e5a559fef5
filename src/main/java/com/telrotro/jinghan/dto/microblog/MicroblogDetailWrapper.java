/*
 * Wraps one feed entry that can hold a dubbing post, an explanation program or a user
 * recommendation. The three MOYO_CIRCLE constants equal the names of the dub, expl and recommend
 * fields, and type is a string to match against them.
 */
package com.telrotro.jinghan.dto.microblog;

import com.telrotro.jinghan.dto.card.Program;
import com.telrotro.jinghan.dto.search.User;

import java.util.List;

public class MicroblogDetailWrapper {

	public static final String MOYO_CIRCLE_RECOMMEND = "recommend";
	public static final String MOYO_CIRCLE_EXPL = "expl";
	public static final String MOYO_CIRCLE_DUB = "dub";



    public MicroBlogDetail dub;
	public Program expl;
	public Recommend recommend;
	public String type;

	/**
	 * Non-static inner class, so each instance needs an enclosing MicroblogDetailWrapper.
	 */
	public class Recommend {
		public boolean need_tag;
		public List<User> user_recommend;
	}


}
