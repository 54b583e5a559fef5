/*
 * Holds a sign-in result: a code, message and id, plus a CompleteBean with totals and a nested
 * SignData. Both nested classes are static, so they can be created without a StudySignResult.
 */
package com.telrotro.jinghan.dto.study;

import com.google.gson.JsonObject;

public class StudySignResult {

	public int code;
	public String msg;
	public int id;
	public CompleteBean complete;

	public static class CompleteBean {

		/**
		 * total_days and last_days are strings, unlike the int counters in SignData, so they must
		 * be parsed before any arithmetic.
		 */
		public String total_days;
		public String last_days;
		public int get_coin; // 用户coin数
		public int learn_mins;
		public SignData sign_data;

	}

	public static class SignData {

		public int user_id;
		public String date; // 中文格式 8.18
		public int learn_second; // 累计学习秒数
		public int c_count; // 累计（连续）签到数
		public int gender; // 男 1/女 0
		public int score; // 用户积分/经验
		public int score_level; // 积分对应等级数 2/3/4/...
		public int level_score; // 积分对应等级的最低积分score
		public int upgrade_score; // 积分距离升级等级所需积分
		public int get_score; // 当前新获得的积分
		public String score_title; // 积分对应title称号
		public JsonObject photo;
		public String message; // 提示消息
		/**
		 * get_coin and learn_mins appear both here and in CompleteBean. The two copies are
		 * separate fields that are filled independently.
		 */
		public int get_coin;// 当前新获得的coin数
		public int learn_mins;
		public int sign_in_count;

	}

}
