/*
 * Static account settings shared process-wide, null until assigned; AliPay reads ali_partner,
 * WxPay reads weixin_appId.
 */
package com.gallabex.me.mpay.module;

public class KeyLibs {
	public static String ali_partner = null;
	public static String ali_sellerId = null;
	public static String ali_privateKey = null;

	public static String weixin_appId = null;
	public static String weixin_mchId = null;

}
