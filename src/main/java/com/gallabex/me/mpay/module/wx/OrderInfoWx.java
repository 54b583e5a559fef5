/*
 * WeChat payment fields; WxPay copies each non-empty one into the matching PayReq field.
 */
package com.gallabex.me.mpay.module.wx;

import com.gallabex.me.mpay.module.OrderInfo;

public class OrderInfoWx extends OrderInfo{

	public String appid;
	public String partnerid;
	public String prepayid;
	public String noncestr;
	public String timestamp;
	public String packagevalue;
	public String sign;

}
